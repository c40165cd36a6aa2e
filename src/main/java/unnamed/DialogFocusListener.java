/*
 * Focus listener that, whenever the watched view gains focus, sets the dialog's window to keep the
 * soft keyboard visible; losing focus changes nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

final class DialogFocusListener implements View.OnFocusChangeListener {

  final Dialog dialog;

  DialogFocusListener(Dialog pDialog) {
    dialog = pDialog;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {

    if (hasFocus) {
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }
}
