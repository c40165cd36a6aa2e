/*
 * Builds a preference screen with three download choices: a checkbox for new episodes, a number
 * picker for the last N episodes and a plain entry for downloading all. The fields are public and
 * unbound, so callers read and wire them after construction.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;

public class DownloadPreferences {

   public PreferenceScreen screen;
   public CheckBoxPreference downloadNew;
   public NumberPickerPreference downloadLast;
   public Preference downloadAll;

   public DownloadPreferences(Context c, PreferenceManager manager) {

      // The screen comes from the given PreferenceManager, so it belongs to that manager's
      // hierarchy and the caller still has to attach it.
      screen = manager.createPreferenceScreen(c);

      this.downloadNew = new CheckBoxPreference(c);
      downloadNew.setTitle(R.string.DOWNLOAD_NEW);
      downloadNew.setSummary(c.getString(R.string.DOWNLOAD_NEW_LONG));
      // LastDownload
      this.downloadLast = new NumberPickerPreference(c);
      downloadLast.setTitle(R.string.DOWNLOAD_LAST);
      // An empty dialog title leaves the picker dialog without a heading, and the EPISODES suffix
      // labels the number shown.
      downloadLast.setDialogTitle("");
      downloadLast.setUnitSuffix(c.getString(R.string.EPISODES));

      this.downloadAll = new Preference(c);
      downloadAll.setTitle(R.string.DOWNLOAD_ALL);
      downloadAll.setSummary(c.getString(R.string.DOWNLOAD_ALL_LONG));

      // The order of these calls sets the order of the rows on the screen.
      screen.addPreference(downloadNew);
      screen.addPreference(downloadLast);
      screen.addPreference(downloadAll);
   }

}
