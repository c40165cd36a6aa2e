/*
 * Builds the account options screen. The constructor creates a preference screen from the given
 * manager, then creates each checkbox, plain, edit-text and number-picker preference with the
 * shared layout, a title and often a summary, and finally adds them to the screen. Nothing here
 * reads or stores a value. The public fields are the handles other code uses afterwards: for
 * example, the list context menus read and rewrite the black and white Wi-Fi list text through
 * them. The controls appear in the order of the addPreference calls, not the order in which they
 * are built.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.Strings;

public class DarFmPreferences
{
    /**
     * Created from the PreferenceManager passed in. Every control below is added to it, and
     * nothing here attaches it anywhere else.
     */
    public PreferenceScreen screen;

    public CheckBoxPreference darFmAccount;
    public Preference downloadFolder;

    /**
     * The white and black list fields hold free text. The list context menus read that text
     * through getEditText, test it for whole entries, and write back an SSID joined with a single
     * space.
     */
    public EditTextPreference whiteWifiList;
    public EditTextPreference blackWifiList;
    public CheckBoxPreference podcastClicks;
    public CheckBoxPreference darFmMode;
    public CheckBoxPreference downloadWhenWifi;
    public CheckBoxPreference autoDownload;
    public CheckBoxPreference showProgress;
    public CheckBoxPreference autoRemove;
    public CheckBoxPreference autoSync;
    public CheckBoxPreference showNotification;
    public CheckBoxPreference persistentDownloading;
    public Preference logout;

    /**
     * Number picker for the update interval, shown with the minutes suffix that the constructor
     * sets.
     */
    public NumberPickerPreference updateInterval;

    public DarFmPreferences(Context context, PreferenceManager root)
    {
        // The screen must exist before the addPreference calls at the end, and every preference is
        // built with the same context.
        screen = root.createPreferenceScreen(context);

        darFmAccount = new CheckBoxPreference(context);
        // Each preference gets the shared preference row layout, so all rows on this screen look
        // alike.
        darFmAccount.setLayoutResource(R.layout.preference);
        darFmAccount.setTitle(R.string.DAR_FM_ACCOUNT_TITLE);
        darFmAccount.setSummary(context.getString(R.string.DAR_FM_ACCOUNT_SUMMARY));

        downloadFolder = new Preference(context);
        downloadFolder.setLayoutResource(R.layout.preference);
        downloadFolder.setTitle(R.string.DARFM_DOWNLOAD_FOLDER);

        logout = new Preference(context);
        logout.setLayoutResource(R.layout.preference);
        logout.setTitle(R.string.LOGOUT);

        whiteWifiList = new EditTextPreference(context);
        whiteWifiList.setLayoutResource(R.layout.preference);
        // The list titles pass the looked-up string through Strings.getResource, while most
        // checkboxes set the resource id directly.
        whiteWifiList.setTitle(Strings.getResource(context.getString(R.string.WHITE_WIFI_LIST)));
        whiteWifiList.setDialogTitle(Strings.getResource(context.getString(R.string.WHITE_WIFI_LIST)));

        blackWifiList = new EditTextPreference(context);
        blackWifiList.setLayoutResource(R.layout.preference);
        blackWifiList.setTitle(Strings.getResource(context.getString(R.string.BLACK_WIFI_LIST)));
        blackWifiList.setDialogTitle(Strings.getResource(context.getString(R.string.BLACK_WIFI_LIST)));

        podcastClicks = new CheckBoxPreference(context);
        podcastClicks.setLayoutResource(R.layout.preference);
        podcastClicks.setTitle(R.string.SWITCH_PODCAST_CLICKS);

        darFmMode = new CheckBoxPreference(context);
        darFmMode.setLayoutResource(R.layout.preference);
        darFmMode.setTitle(R.string.DAR_FM_MODE_TITLE);
        darFmMode.setSummary(context.getString(R.string.DAR_FM_MODE_SUMMARY));

        downloadWhenWifi = new CheckBoxPreference(context);
        downloadWhenWifi.setLayoutResource(R.layout.preference);
        downloadWhenWifi.setTitle(R.string.DOWNLOAD_WHEN_WIFI);
        downloadWhenWifi.setSummary(context.getString(R.string.DARFM_DOWNLOAD_WHEN_WIFI_DESCRIPTION));

        autoDownload = new CheckBoxPreference(context);
        autoDownload.setLayoutResource(R.layout.preference);
        autoDownload.setTitle(R.string.DARFM_AUTO_DOWNLOAD);
        autoDownload.setSummary(context.getString(R.string.DARFM_AUTO_DOWNLOAD_DESCRIPTION));

        showProgress = new CheckBoxPreference(context);
        showProgress.setLayoutResource(R.layout.preference);
        showProgress.setTitle(R.string.SHOW_UPDATING_PROGRESS);
        showProgress.setSummary(context.getString(R.string.SHOW_UPDATING_PROGRESS_DESCRIPTION));

        autoRemove = new CheckBoxPreference(context);
        autoRemove.setLayoutResource(R.layout.preference);
        autoRemove.setTitle(Strings.getResource(context.getString(R.string.DARFM_AUTO_REMOVE)));
        autoRemove.setSummary(context.getString(R.string.DARFM_AUTO_REMOVE_DESCRIPTION));

        autoSync = new CheckBoxPreference(context);
        autoSync.setLayoutResource(R.layout.preference);
        autoSync.setTitle(R.string.DARFM_AUTOSYNC);
        autoSync.setSummary(context.getString(R.string.DARFM_AUTOSYNC_SUMMARY));

        showNotification = new CheckBoxPreference(context);
        showNotification.setLayoutResource(R.layout.preference);
        showNotification.setTitle(R.string.SHOW_NOTIFICATION);
        showNotification.setSummary(context.getString(R.string.DARFM_SHOW_NOTIFICATION_DESCRIPTION));

        persistentDownloading = new CheckBoxPreference(context);
        persistentDownloading.setLayoutResource(R.layout.preference);
        persistentDownloading.setTitle(R.string.PERSISTENT_DOWNLOADING);
        persistentDownloading.setSummary(context.getString(R.string.PERSISTENT_DOWNLOADING_DESCRIPTION));

        updateInterval = new NumberPickerPreference(context);
        updateInterval.setLayoutResource(R.layout.preference);
        updateInterval.setTitle(R.string.DARFM_UPDATE_INTERVAL);
        updateInterval.setDialogTitle(context.getString(R.string.DARFM_UPDATE_INTERVAL));
        // The suffix is the localized minutes string, so the picker value is read as a number of
        // minutes.
        updateInterval.setUnitSuffix(context.getString(R.string.MIN));

        // The order of the addPreference calls fixes the on-screen order: account and folder come
        // first, then the behaviour checkboxes and the interval, then the Wi-Fi lists, with logout
        // last.
        screen.addPreference(darFmAccount);
        screen.addPreference(downloadFolder);
        screen.addPreference(podcastClicks);
        screen.addPreference(darFmMode);
        screen.addPreference(downloadWhenWifi);
        screen.addPreference(autoDownload);
        screen.addPreference(autoRemove);
        screen.addPreference(showProgress);
        screen.addPreference(autoSync);
        screen.addPreference(showNotification);
        screen.addPreference(updateInterval);

        screen.addPreference(blackWifiList);
        screen.addPreference(whiteWifiList);
        screen.addPreference(persistentDownloading);

        // Logout gets only a layout and a title here, with no summary or listener.
        screen.addPreference(logout);

    }
}
