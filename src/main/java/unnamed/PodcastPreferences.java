/*
 * Builds the podcast options screen in the same way as the account options. The constructor makes
 * a screen from the given manager, creates checkboxes and two number pickers with the shared row
 * layout, titles and summaries, then adds them. The public fields let other code reach each
 * control afterwards. Nothing here reads or stores values, and the on-screen order follows the
 * addPreference calls.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.Strings;

public class PodcastPreferences
{
    public PreferenceScreen screen;
    
    public Preference downloadFolder;
    public CheckBoxPreference sortToName;
    public CheckBoxPreference downloadWhenWifi;
    public CheckBoxPreference autoDownload;
    public CheckBoxPreference showProgress;
    public CheckBoxPreference autoRemove;
    public CheckBoxPreference showNotification;
    
    /**
     * The two number pickers share one type but differ in suffix: minutes for the interval,
     * episodes for the download count.
     */
    public NumberPickerPreference updateInterval;
    public NumberPickerPreference downloadLast;
    
    public PodcastPreferences(Context context, PreferenceManager root)
    {
        // The screen is created first because every addPreference call at the end needs it.
        screen = root.createPreferenceScreen(context);

        downloadFolder = new Preference(context);
        downloadFolder.setLayoutResource(R.layout.preference);
        downloadFolder.setTitle(R.string.PODCASTS_DOWNLOAD_FOLDER);
        
        sortToName = new CheckBoxPreference(context);
        sortToName.setLayoutResource(R.layout.preference);
        sortToName.setTitle(R.string.SORT_TO_NAME);
        // Checkbox summaries come from context.getString, while titles mostly use the resource id.
        // The auto download and auto remove titles also pass through Strings.getResource.
        sortToName.setSummary(context.getString(R.string.SORT_TO_NAME_DESCRIPTION));

        downloadWhenWifi = new CheckBoxPreference(context);
        downloadWhenWifi.setLayoutResource(R.layout.preference);
        downloadWhenWifi.setTitle(R.string.DOWNLOAD_WHEN_WIFI);
        downloadWhenWifi.setSummary(context.getString(R.string.DOWNLOAD_WHEN_WIFI_DESCRIPTION));

        autoDownload = new CheckBoxPreference(context);
        autoDownload.setLayoutResource(R.layout.preference);
        autoDownload.setTitle(Strings.getResource(context.getString(R.string.PODCAST_AUTO_DOWNLOAD)));
        autoDownload.setSummary(context.getString(R.string.PODCAST_AUTO_DOWNLOAD_DESCRIPTION));

        showProgress = new CheckBoxPreference(context);
        showProgress.setLayoutResource(R.layout.preference);
        showProgress.setTitle(R.string.SHOW_UPDATING_PROGRESS);
        showProgress.setSummary(context.getString(R.string.SHOW_UPDATING_PROGRESS_DESCRIPTION));

        autoRemove = new CheckBoxPreference(context);
        autoRemove.setLayoutResource(R.layout.preference);
        autoRemove.setTitle(Strings.getResource(context.getString(R.string.PODCAST_AUTO_REMOVE)));
        autoRemove.setSummary(context.getString(R.string.PODCAST_AUTO_REMOVE_DESCRIPTION));
        
        showNotification = new CheckBoxPreference(context);
        showNotification.setLayoutResource(R.layout.preference);
        showNotification.setTitle(R.string.SHOW_NOTIFICATION);
        showNotification.setSummary(context.getString(R.string.SHOW_NOTIFICATION_DESCRIPTION));

        updateInterval = new NumberPickerPreference(context);
        updateInterval.setLayoutResource(R.layout.preference);
        updateInterval.setTitle(R.string.PODCASTS_UPDATE_INTERVAL);
        // Here the dialog title is set by resource id, whereas the account screen passes the
        // looked-up string.
        updateInterval.setDialogTitle(R.string.PODCASTS_UPDATE_INTERVAL);
        updateInterval.setUnitSuffix(context.getString(R.string.MIN));
        
        downloadLast = new NumberPickerPreference(context);
        downloadLast.setLayoutResource(R.layout.preference);
        downloadLast.setTitle(R.string.DOWNLOAD_LAST);
        downloadLast.setDialogTitle("");
        downloadLast.setUnitSuffix(context.getString(R.string.EPISODES));

        // Sorting comes first, then the Wi-Fi, download, removal and progress checkboxes and the
        // notification checkbox, with the two pickers last.
        screen.addPreference(sortToName);
        screen.addPreference(downloadWhenWifi);
        screen.addPreference(autoDownload);
        screen.addPreference(autoRemove);
        screen.addPreference(showProgress);
        screen.addPreference(showNotification);
        screen.addPreference(updateInterval);
        screen.addPreference(downloadLast);
    }
}
