/*
 * Context menu action that opens the tag editor for the pressed row's track, passing its track id
 * under "TRACK_ID_KEY".
 */
package unnamed;

import android.content.Intent;

import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.track.TagEditorTabHost;

class EditTagsMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	EditTagsMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		// The anchor must be a PlaylistItemView; there is no instanceof check here, so any other
		// view makes the cast throw ClassCastException.
		final PlaylistItem item = ((PlaylistItemView) menu.anchor).getItem();
		final Intent intent = new Intent(menu.fragment.activity, TagEditorTabHost.class);
		intent.putExtra("TRACK_ID_KEY", item.trackId);
		menu.fragment.activity.startActivity(intent);

	}
}
