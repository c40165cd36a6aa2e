/*
 * List adapter over the playlist items held by PlaylistAdapter. It reuses a PlaylistItemView row
 * when one is recycled, otherwise creates one, then marks the row that holds currentItem and
 * refreshes it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridenex.playback.idl.PlaylistItem;
import com.bridenex.playback.idl.PlaylistModel;

public class PlaylistItemAdapter extends PlaylistAdapter {
	
	public PlaylistItemAdapter(PlaylistModel model, Context context, ListView rootLayout) {
		super(model, context, rootLayout);
	}
	
	/**
	 * Reuses or creates the row view and marks the current item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		PlaylistItemView playlistItemView = null;
		// With no model or an empty model, the ListView itself is returned in place of a row.
		if (this.model == null || this.model.size() == 0) {
			return this.rootLayout;
		}
		// A recycled view is only rebound when it is a PlaylistItemView and the position is in
		// range; any other convertView is discarded.
		if (convertView instanceof PlaylistItemView &&
				position >= 0 && position < items.size()) {
			playlistItemView = (PlaylistItemView)convertView;
			playlistItemView.bind((PlaylistItem)items.get(position), position);
			itemView = playlistItemView;
		}
		if (itemView == null) {
			if (position >= 0 && position < items.size()) {
				playlistItemView = new PlaylistItemView(this.context, (PlaylistItem)items.get(position), position, true);
				itemView = playlistItemView;
			}
		}
		if (position >= 0 && position < items.size()) {
			// This is an identity check, so only the very object held as currentItem is marked.
			if (this.items.get(position) == this.currentItem) {
				playlistItemView.setCurrent(true);
			}
		}
		if (itemView != null) {
			playlistItemView.refresh();
		}
		// For an out-of-range position, no row is built and null is returned.
		return itemView;
	}	
}
