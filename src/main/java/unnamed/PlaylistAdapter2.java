/*
 * List adapter that turns each PlaylistEntry into a new PlaylistRowView. The generic
 * createItemView casts to PlaylistEntry, so the list must hold only those entries.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

class PlaylistAdapter2 extends AbstractListAdapter {
	
	PlaylistFragment2 nullParent;

	PlaylistAdapter2(PlaylistFragment2 nullParent, Context context,
			List entries) {
		super(context, entries);
		this.nullParent = nullParent;
	}
	
	@Override
	public View createItemView(Object o) {
		return createItemView((PlaylistEntry) o);
	}
	
	public View createItemView(PlaylistEntry entry) {
		return new PlaylistRowView(getContext(), entry);
	}

}
