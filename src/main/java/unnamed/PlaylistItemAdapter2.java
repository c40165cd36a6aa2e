/*
 * Adapter that shows each entry of a shared playlist as a row with its text and a drag handle.
 * Recycled rows are reused by updating only their text. The list is the same one
 * ListReorderListener rearranges, so after a redraw the rows follow its current order.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.playback.idl.PlaylistItem;

import java.util.List;

class PlaylistItemAdapter2 extends BaseAdapter {
    final ReorderableList owner;
    final List items;
	final Context context;

	PlaylistItemAdapter2( ReorderableList owner, List items, Context context ) {
		super();
		this.owner = owner;
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem( int position ) {
		return items.get( position );
	}

	public long getItemId( int position ) {
		// The position doubles as the id, so ids change when entries move.
		return position;
	}

	public View getView( 
			int position, View convertView, ViewGroup parent ) {
		LinearLayout layout;
		if ( convertView == null ) {   
			layout = new LinearLayout(context);
			layout.setGravity( Gravity.BOTTOM );
			TextView textView = new TextView(context);
			
			ViewFactory.assignId( textView );
			ViewFactory.assignId( layout);
			ImageView handle = new ImageView(context);
			// Same fixed id as the move icon in DraggableCheckRow.
			handle.setId(123123123);
			handle.setImageResource(R.drawable.ic_mp_move);
	        // Every row shares the owner's two LayoutParams objects, so changing them affects all
	        // rows.
	        textView.setLayoutParams( owner.itemParams );
	        handle.setLayoutParams(owner.handleParams);
	        // Replaces the BOTTOM gravity set when the row was created.
	        layout.setGravity(Gravity.LEFT);
	        layout.addView(textView);
	        layout.addView(handle);
	        textView.setText(((PlaylistItem) items.
					get(position)).toString());
		}else{
			layout = (LinearLayout) convertView;
			// Relies on the text view being added before the handle, which makes it child 0.
			// Entries must be PlaylistItem instances, or the cast fails.
			TextView t = (TextView) layout.getChildAt( 0 );
			t.setText(((PlaylistItem) items.get(position)).toString());
		}
		return layout;
	}
}
