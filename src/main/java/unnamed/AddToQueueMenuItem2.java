/*
 * Track menu entry that passes the pressed row's position to the model's playlist queue and then
 * shows a short "added to queue" toast.
 */
package unnamed;

import android.widget.Toast;

import com.bridenex.R;

class AddToQueueMenuItem2 extends NamedAction {
    final TrackListMenu menu;

    AddToQueueMenuItem2(TrackListMenu menu, String name) {
        super(name);
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.view.adapter.model.addToPlaylistQueue(menu.position);
        Toast.makeText(menu.view.context, R.string.ADDED_TO_QUEUE, Toast.LENGTH_SHORT).show();
    }
}
