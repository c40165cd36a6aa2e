/*
 * List preference that, after the user confirms a language choice, shows an indeterminate loading
 * dialog and restarts the media browser activity with an extra marking the language change; a
 * cancelled dialog only runs the base handling.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridenex.R;
import com.bridenex.components.dialogs.VegaListPreference;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

public class LanguagePreference extends VegaListPreference {

  Context context;

  public LanguagePreference(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);
    Log.v("ASTROPLAYER", "Language changes :" + positiveResult);
    if (positiveResult) {


      ProgressDialog dialog = new ProgressDialog(context);
      dialog.setTitle(context.getString(R.string.LOADING_TITLE));
      dialog.setMessage(context.getString(R.string.LOADING_LANG_MESSAGE));
      dialog.setIndeterminate(true);
      dialog.show();

      Intent startMain = new Intent(getContext(), MediaBrowserTabActivity.class);
      // CLEAR_TOP removes activities stacked above an existing browser instance, and NEW_TASK lets
      // the start work from a non-activity context.
      startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startMain.putExtra("language changed", true);
      getContext().startActivity(startMain);
    }
  }
}
