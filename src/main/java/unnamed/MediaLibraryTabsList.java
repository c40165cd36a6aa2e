/*
 * Builds a draggable list of four media-library tab rows whose order and visibility are decoded
 * from the packed Options.mediaLibraryVisibility value. Each row is put at its decoded slot, and
 * the slots are copied into a growable list that TabsAdapter shows. On a drag, TabsReorderListener
 * moves entries in that list and notifies the registered TabOrderListener.
 */
package unnamed;

import android.content.Context;
import android.widget.ListAdapter;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.components.TouchInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaLibraryTabsList extends TouchInterceptor{
    TabOrderListener tabListener;
    public DraggableCheckRow allTab, userTab, folderTab, androidTab;
    public MediaLibraryTabsList( final Context context ){
        super( context, null );
        // The four two-bit order fields must name slots 0 to 3 once each. A repeated slot lets a
        // later tab overwrite an earlier one and leaves another slot null.
        DraggableCheckRow[] tabs = new DraggableCheckRow[4];
        // bits 4-11 hold each tab's position, bits 0-3 whether it is visible
        int allTabOrder = (Options.mediaLibraryVisibility & 0xc00) >> 10;
        tabs[allTabOrder] = allTab = new DraggableCheckRow( getContext(), 
                " "+context.getString( R.string.ML_ALL_TAB_NAME ),
                ( Options.mediaLibraryVisibility & 8 ) > 0 );
        int userTabOrder = (Options.mediaLibraryVisibility & 0x300) >> 8;
        
        tabs[userTabOrder] = userTab = new DraggableCheckRow( getContext(), 
                " "+context.getString( R.string.ML_USER_TAB_NAME ),
                ( Options.mediaLibraryVisibility & 4 ) > 0 );
        int folderTabOrder = (Options.mediaLibraryVisibility & 0xc0) >> 6;
        
        tabs[folderTabOrder] = folderTab = new DraggableCheckRow( getContext(), 
                " "+context.getString( R.string.ML_FOLDER_TAB_NAME ),
                ( Options.mediaLibraryVisibility & 2 ) > 0 );
        int androidTabOrder = (Options.mediaLibraryVisibility & 0x30) >> 4;
        
        tabs[androidTabOrder] = androidTab = new DraggableCheckRow( getContext(), 
                " "+context.getString( R.string.ML_ANDROID_TAB_NAME ),
                ( Options.mediaLibraryVisibility & 1 ) > 0 );
        // Copied into an ArrayList because the list from Arrays.asList cannot grow or shrink, and
        // reordering removes and re-adds entries.
        this.tabs = new ArrayList(4);
        this.tabs.addAll( Arrays.asList( tabs ));
        PageChangeListener reorderListener = new TabsReorderListener( this );
       
        ListAdapter adapter = new TabsAdapter( this );
        setAdapter( adapter );
        setPageChangeListener( reorderListener );
    }

    List tabs;
    public List getTabs() {
        return tabs;
    }

    public void setTabListener( TabOrderListener tabListener ) {
        this.tabListener = tabListener;
        
    }

}
