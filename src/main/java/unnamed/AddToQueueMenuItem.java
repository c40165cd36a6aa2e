/*
 * Adds the long-pressed row's track to the playback queue through the adapter's model, then shows
 * a short toast confirming it.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class AddToQueueMenuItem extends NamedAction
{
	private final ContextMenuBuilder menu;

	AddToQueueMenuItem(final ContextMenuBuilder menu, final String name)
	{
		super(name);
		this.menu = menu;
	}

	public void run()
	{
		menu.fragment.adapter.getModel().addToPlaylistQueue(menu.position);
		Toast.makeText(menu.fragment.appContext, R.string.ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
	}
}
