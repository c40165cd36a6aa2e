/*
 * Edit text that replaces the platform context menu with a list dialog: it copies the menu's item
 * ids and titles, empties the menu, and shows the titles as options; a tap runs the matching text
 * action through onTextContextMenuItem.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.EditText;

public class ContextMenuEditText extends EditText implements DialogInterface.OnClickListener {

  int[] menuIds;

  public ContextMenuEditText(Context context) {
    super(context);
  }

  @Override
  public void createContextMenu(ContextMenu menu) {
    super.createContextMenu(menu);

    String[] options = new String[menu.size()];
    menuIds = new int[menu.size()];
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      menuIds[i] = item.getItemId();
      options[i] = item.getTitle().toString();
    }
    menu.clear();

    Dialog dialog = ToastDialogs.createListDialog(this.getContext(), null, options, this);
    dialog.show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the tapped row; menuIds is rebuilt on every menu creation in the same order as the
    // titles, so index i maps to the id of title i.
    super.onTextContextMenuItem(menuIds[which]);
  }
}
