/*
 * Records which hotkey row was tapped on the controller, then either reports a special key at once
 * or shows the controller's action dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bridenex.gui.options.hotkeysconfiguration.HotkeysConfigurationController;

public class HotkeyItemClickListener 
          implements AdapterView.OnItemClickListener {
    
    final HotkeysConfigurationController controller;
    
    public HotkeyItemClickListener(HotkeysConfigurationController listener) {
        this.controller = listener;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        controller.clickTypeIndex = index;
        // Positions map straight to enum ordinals because the adapter lists HotkeyKey.values() in
        // order, so index 0 gives keyShake, a special key.
        HotkeyKey key = HotkeyKey.values()[controller.clickTypeIndex];
        if (HotkeyUtils.isSpecialKey(key)) {
            controller.onActionChosen("", false);
        } else {
            AppUtils.showDialogSafely(controller.listView.getDialog());
        }
    }
}
