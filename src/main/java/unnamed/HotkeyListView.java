/*
 * A list of the hotkey keys that can also build a list dialog for picking an action and hand it
 * out through getDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

public class HotkeyListView extends ListView {
    
    private Context context;
    Dialog dialog;
    
    public void showDialog(String title, 
                           String[] items,
                           DialogInterface.OnClickListener listener) {
        
        // Only creates and stores the dialog; showing it is left to whoever calls getDialog.
        this.dialog = ToastDialogs.createListDialog(context, 
                                                    title, 
                                                    items, 
                                                    listener);
        
    }
    
    /**
     * Null until showDialog has run once.
     */
    public Dialog getDialog() {
        return dialog;
    }
    
    public HotkeyListView(Context c, HotkeyUtils translator) {
        super(c, null);
        this.context = c;
        setAdapter(new HotkeyListAdapter(this, c));
    }

}
