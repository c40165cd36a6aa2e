/*
 * Drag-reorderable list of playlist entries. One list is handed both to the adapter that draws
 * rows and to the listener that moves entries on drag, so a drop changes the data the rows read.
 * The list must allow insert and remove by index.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.bridenex.gui.components.TouchInterceptor;

import java.util.List;

public class ReorderableList extends TouchInterceptor{
	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams( 
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
	LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams( 
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
	ListAdapter adapter = null;

	public ReorderableList(final Context context, final List items) {
		super(context, null);
		// These params are set before the adapter exists, because its rows take these very objects
		// as they are built.
		handleParams.topMargin = 1;
		handleParams.gravity = Gravity.RIGHT | Gravity.BOTTOM ;  
		handleParams.bottomMargin = 5;
		itemParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		itemParams.weight = 1;  
		itemParams.bottomMargin = 3;  
		PageChangeListener listener = new ListReorderListener( this, items );
		adapter = new PlaylistItemAdapter2( this, items, context );
		setAdapter(adapter);
		setPageChangeListener( listener );
	}
}
