/*
 * Builds a tree of Android preference screens and items in code and exposes every node as a public
 * field. The constructor stores the PreferenceManager and Context, then runs buildPreferences and
 * after it attachPreferences. buildPreferences creates each screen and item and sets its layout,
 * title and summary without linking any of them. attachPreferences nests the items under their
 * screens and the screens under rootScreen. That order is required because attachPreferences reads
 * the fields that buildPreferences assigns. Two screens are attached only when static flags allow
 * it, so whether they appear is decided once, at construction.
 */
package unnamed;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.dialogs.VegaListPreference;
import com.bridenex.components.options.Options;
import com.bridenex.gui.video.options.OptionsController;

/**
 * All of its work happens in the constructor; afterwards it serves only as a set of public handles
 * into the finished tree. Each instance creates its own nodes, so two instances never share a
 * screen or item, and no node is rebuilt after construction.
 */
public class SettingsPreferences
{
    /**
     * Same layout id that every screen and item built below passes to setLayoutResource, except
     * rootScreen, which gets none. The build code names the resource directly instead of reading
     * this field, so a change of row layout has to be made in both places.
     */
    public static final int    layoutResId = R.layout.preference;

    /**
     * Needed by buildPreferences to construct each item and to resolve summary strings. Only
     * construction uses it, but the reference lives as long as the instance does.
     */
    private Context            context;
    /**
     * Creates every PreferenceScreen here, rootScreen included. Check boxes, lists, number pickers
     * and plain items are constructed directly from the context instead.
     */
    private PreferenceManager  preferenceManager;

    /**
     * Top of the tree, and the node a host would show. It gets no layout, title or summary. In
     * attachPreferences it receives the top-level screens, and the order of those add calls is the
     * order the user sees.
     */
    public PreferenceScreen rootScreen;

    //High level categories
    public PreferenceScreen    generalScreen;
    /**
     * Holds the resume items, followed by the auto-rewind items; each rewind check box is added
     * directly before the number picker for its interval.
     */
    public PreferenceScreen    bookmarksScreen;
    public PreferenceScreen    coverArtScreen;
    public PreferenceScreen    tagScannerScreen;
    public PreferenceScreen    menuScreen;
    public PreferenceScreen    customButtonsScreen;
    public PreferenceScreen    notificationsScreen;
    /**
     * Always built and filled with its items. It is hung under rootScreen only when the Options
     * lock-screen flag is set and the AppConstants device check returns false; otherwise its items
     * exist but cannot be reached from rootScreen.
     */
    public PreferenceScreen    lockScreenScreen;
    public PreferenceScreen    userInterfaceScreen;
    public PreferenceScreen    headsetScreen;
    public PreferenceScreen    scrobblingScreen;
    public PreferenceScreen    playbackSpeedScreen;
    public PreferenceScreen    podcastsScreen;
    /**
     * Nested under userInterfaceScreen, not under rootScreen. It gets a title and summary but no
     * children in this code.
     */
    public PreferenceScreen    namePatternScreen;
    /**
     * Added to userInterfaceScreen only if ShakeDetector.enabled is true when attachPreferences
     * runs. A later change of that flag does not add or remove it.
     */
    public PreferenceScreen    shakeScreen;
    public PreferenceScreen    playlistsScreen;
    public PreferenceScreen    toolsScreen;
    public PreferenceScreen    backupScreen;
    public PreferenceScreen    videoScreen;

    // menu->menu
    public PreferenceScreen    playlistMenuScreen;
    /**
     * Both menu sub-screens hang under menuScreen after its two pie check boxes, not under
     * rootScreen. Neither gets children in this code.
     */
    public PreferenceScreen    playbackSpeedMenuScreen;

    //General
    public CheckBoxPreference showLyricsAutoPref;
    public CheckBoxPreference oneSkinPref;
    public CheckBoxPreference advancePrevBehaviourPref;
    public CheckBoxPreference longClickRepeatPref;
    public CheckBoxPreference startByHeadsetPref;
    public CheckBoxPreference beepSignalPref;

    /**
     * Declared as ListPreference but assigned a LanguagePreference, so members specific to that
     * subclass need a cast through this field.
     */
    public ListPreference     languagePref;
    /**
     * Gets a title but no summary, and no entries are set here. A ListPreference must have entries
     * before its selection dialog can be shown.
     */
    public ListPreference     coverArtOptionsPref;
    /**
     * Plain Preference that stores no value of its own, so a click does something only through a
     * click listener set on this field.
     */
    public Preference         coverArtCurrentFilePref;
    public Preference         removeCoverArtPref;

    /**
     * A sub-screen placed first inside userInterfaceScreen. Nothing is added to it here.
     */
    public PreferenceScreen    charsetScreen;
    public ListPreference      ratingPref;
    public ListPreference doubleClickDelaysPref;
    public ListPreference longClickDelaysPref;
    public ListPreference longClickDelaysRepeatPref;
    /**
     * Created as a PreferenceScreen but declared as Preference, so screen methods such as
     * addPreference need a cast. It sits under rootScreen with no children added here.
     */
    public Preference hotkeysScreen;
    public CheckBoxPreference rememberTrackPositionPref;
    public CheckBoxPreference continuesPlayingPref;
    public CheckBoxPreference headsetPlugResumePref;
    public CheckBoxPreference autoBookmarksPref;

    // tag scanner
    public CheckBoxPreference tagScannerFixEncodingPref;
    public CheckBoxPreference useSystemScannerPref;

    //Menu
    public CheckBoxPreference pieControlPref;
    public CheckBoxPreference pieLabelsPref;

    //Cover art
    public CheckBoxPreference allowCoverArtPref;
    public CheckBoxPreference unusedTogglePref;
    public CheckBoxPreference wifiCoverPref;

    //Tools
    public Preference rescanPref;

    //Backup
    public CheckBoxPreference autoBackupPref;
    /**
     * List placed on backupScreen after autoBackupPref. Its title goes through
     * Strings.getResource, and no entries are set for it here.
     */
    public ListPreference backupRotationPref;
    public Preference backupRotationInfoPref;

    //Notifications
    public CheckBoxPreference pauseIconPref;
    /**
     * The skip check boxes are declared in the same order in which attachPreferences adds them to
     * notificationsScreen, after pauseIconPref and before showModesHintPref.
     */
    public CheckBoxPreference skipRemoveSubscriptionPref;
    public CheckBoxPreference skipExitConfirmationPref;
    public CheckBoxPreference skipExitHideConfirmationPref;
    public CheckBoxPreference skipDeleteSdCardConfirmationPref;
    public CheckBoxPreference skipRestartConfirmationPref;
    public CheckBoxPreference skipDeleteHotkeyPref;
    public CheckBoxPreference skipDeleteStaleBookmarksPref;
    public CheckBoxPreference skipDeleteAllBookmarksPref;
    public CheckBoxPreference skipHotkeyConflictPref;
    public CheckBoxPreference skipPlaylistDeletingPref;
    public CheckBoxPreference showModesHintPref;

    //Lock Screen
    public CheckBoxPreference activateLockScreenPref;
    /**
     * The five font-size lists are split: trackInfo and systemInfo go on lockScreenScreen, while
     * playlist, header and lyric go on userInterfaceScreen.
     */
    public ListPreference trackInfoFontSizePref;
    public ListPreference playlistFontSizePref;
    public ListPreference headerFontSizePref;
    public ListPreference lyricFontSizePref;
    public ListPreference systemInfoFontSizePref;
    /**
     * Plain, valueless item on lockScreenScreen. Like the reset items, it acts only through a
     * click listener.
     */
    public Preference goToActionsPref;
    public Preference resetLockScreenActionsPref;
    public Preference resetSkinButtonsPref;

    //User Interface
    public NumberPickerPreference forwardRewindIntervalPref;
    public CheckBoxPreference autoRewindAfterCallPref;
    public NumberPickerPreference afterCallRewindIntervalPref;
    public CheckBoxPreference autoRewindLongPausePref;
    public NumberPickerPreference longPauseDelayPref;
    public NumberPickerPreference longPauseIntervalPref;
    public CheckBoxPreference autoRewindOpeningBookmarkPref;
    public NumberPickerPreference openingBookmarkIntervalPref;
    public CheckBoxPreference activateFlipPref;

    //Custom Buttons
    public CheckBoxPreference activateCustomButtonsPref;

    //Astro LockScreen+
    public CheckBoxPreference drawTextLockScreenPref;
    public CheckBoxPreference customLockScreenHomePref;

    // Video Settings
    public CheckBoxPreference subtitlesPref;

    /**
     * Together with subtitlesPref, this and the next two lists are the whole of videoScreen, in
     * that order.
     */
    public CheckBoxPreference backgroundVideoPref;
    /**
     * Its entries and entry values are the same tap option labels, so the value saved for a choice
     * is the label shown for it.
     */
    public ListPreference tapScreenSettingsPref;
    public ListPreference backButtonSettingsPref;

    /**
     * Builds the full tree right away, so every public field that the build code assigns is ready
     * once the constructor returns. Both arguments are stored before init runs because each build
     * step reads them.
     */
    public SettingsPreferences(PreferenceManager preferenceManager, Context context)
    {
        this.context = context;
        this.preferenceManager = preferenceManager;
        init();
    }

    /**
     * buildPreferences must come first: attachPreferences passes the fields it assigns to
     * addPreference, and running the attach step earlier would hand it null fields.
     */
    private void init()
    {
        buildPreferences();
        attachPreferences();
    }

    /**
     * Creates each node on its own and links none of them, so the order of creation inside this
     * method does not affect the tree; attachPreferences alone decides placement and order. Each
     * item follows one pattern: construct it, set the shared row layout, set a title by resource
     * id or by text, and usually set a summary string.
     */
    private void buildPreferences()
    {
        // Sub-screens come from preferenceManager rather than a constructor call, since it is the
        // platform's factory for screens made in code. This one is added to rootScreen first but
        // gets no children here.
        generalScreen = preferenceManager.createPreferenceScreen(context);
        generalScreen.setLayoutResource(R.layout.preference);
        generalScreen.setTitle(R.string.GENERAL);
        // Summary strings are resolved once, at construction, from the context's resources. This
        // class never refreshes them afterwards.
        generalScreen.setSummary(context.getString(R.string.GENERAL_DESCRIPTION));

        // No item built here is given a key. A Preference persists its value only when it has a
        // key, so these check boxes store nothing until one is assigned.
        showLyricsAutoPref = new CheckBoxPreference(context);
        showLyricsAutoPref.setLayoutResource(R.layout.preference);
        showLyricsAutoPref.setTitle(R.string.SHOW_LYRICS_AUTOMATICLY_TITLE);
        showLyricsAutoPref
                .setSummary(context.getString(R.string.SHOW_LYRICS_AUTOMATICLY_DESCRIPTION));


        oneSkinPref = new CheckBoxPreference(context);
        oneSkinPref.setLayoutResource(R.layout.preference);
        oneSkinPref.setTitle(R.string.ONESKIN);
        oneSkinPref.setSummary(context.getString(R.string.ONESKIN_DESCRIPTION));

        advancePrevBehaviourPref = new CheckBoxPreference(context);
        advancePrevBehaviourPref.setLayoutResource(R.layout.preference);
        advancePrevBehaviourPref.setTitle(R.string.ADVANCE_PREV_BEHAVIOUR_TITLE);
        advancePrevBehaviourPref
                .setSummary(context.getString(R.string.ADVANCE_PREV_BEHAVIOUR_DESCRIPTION));

        longClickRepeatPref = new CheckBoxPreference(context);
        longClickRepeatPref.setLayoutResource(R.layout.preference);
        longClickRepeatPref.setTitle(R.string.LONG_CLICK_REPEAT_TITLE);
        longClickRepeatPref.setSummary(context.getString(R.string.LONG_CLICK_REPEAT_DESCRIPTION));

        startByHeadsetPref = new CheckBoxPreference(context);
        startByHeadsetPref.setLayoutResource(R.layout.preference);
        startByHeadsetPref.setTitle(R.string.START_BY_HEADSET_TITLE);
        startByHeadsetPref.setSummary(context.getString(R.string.START_BY_HEADSET_DESCRIPTION));
        
        beepSignalPref = new CheckBoxPreference(context);
        beepSignalPref.setLayoutResource(R.layout.preference);
        // This title is the resolved string run through Strings.getResource instead of the plain
        // resource id. Several later titles use the same two-step form, and each must still
        // resolve to text.
        beepSignalPref.setTitle(Strings.getResource(context.getString(R.string.BEEP_SIGNAL)));
        beepSignalPref.setSummary(context.getString(R.string.BEEP_SIGNAL_DESCRIPTION));

        // The language subclass is created here. The field's ListPreference type hides which class
        // it is.
        languagePref = new LanguagePreference(context);
        languagePref.setLayoutResource(R.layout.preference);
        languagePref.setTitle(R.string.LANGUAGE_TITLE);
        languagePref.setSummary(context.getString(R.string.LANGUAGE_DESCRIPTION));
        
        // Each list built with VegaListPreference is the project's own ListPreference subclass,
        // but it is stored in a plain ListPreference field.
        coverArtOptionsPref = new VegaListPreference(context);
        coverArtOptionsPref.setLayoutResource(R.layout.preference);
        coverArtOptionsPref.setTitle(R.string.CUSTOM_COVER_ART_OPTIONS_TITLE);

        coverArtCurrentFilePref = new Preference(context);
        coverArtCurrentFilePref.setLayoutResource(R.layout.preference);
        coverArtCurrentFilePref.setTitle(R.string.CUSTOM_COVER_ART_CURRENTFILE_TITLE);
        
        removeCoverArtPref = new Preference(context);
        removeCoverArtPref.setLayoutResource(R.layout.preference);
        removeCoverArtPref.setTitle(R.string.REMOVE_COVER_ART);
        
        // Created as a screen, so picking it opens a nested page rather than a dialog. That page
        // stays empty unless other code adds items to charsetScreen.
        charsetScreen = preferenceManager.createPreferenceScreen(context);
        charsetScreen.setLayoutResource(R.layout.preference);
        charsetScreen.setTitle(R.string.CHARSET_LIST_TITLE);
        charsetScreen.setSummary(context.getString(R.string.CHARSET_LIST_DESCRIPTION));

        ratingPref = new VegaListPreference(context);
        ratingPref.setLayoutResource(R.layout.preference);
        ratingPref.setTitle(R.string.MUSICVIEW_RATING_TITLE);
        ratingPref.setSummary(context.getString(R.string.MUSICVIEW_RATING_DESCRIPTION));

        // This list and the next two end up on headsetScreen, between longClickRepeatPref and
        // startByHeadsetPref, in the order built here.
        doubleClickDelaysPref = new VegaListPreference(context);
        doubleClickDelaysPref.setLayoutResource(R.layout.preference);
        doubleClickDelaysPref.setTitle(R.string.DOUBLE_CLICK_DELAYS_TITLE);
        doubleClickDelaysPref.setSummary(context.getString(R.string.DOUBLE_CLICK_DELAYS_DESCRIPTION));

        longClickDelaysPref = new VegaListPreference(context);
        longClickDelaysPref.setLayoutResource(R.layout.preference);
        longClickDelaysPref.setTitle(R.string.LONG_CLICK_DELAYS_TITLE);
        longClickDelaysPref.setSummary(context.getString(R.string.LONG_CLICK_DELAYS_DESCRIPTION));

        longClickDelaysRepeatPref = new VegaListPreference(context);
        longClickDelaysRepeatPref.setLayoutResource(R.layout.preference);
        longClickDelaysRepeatPref.setTitle(R.string.LONG_CLICK_DELAYS_REPEAT_TITLE);
        longClickDelaysRepeatPref.setSummary(context.getString(R.string.LONG_CLICK_DELAYS_REPEAT_DESCRIPTION));

        coverArtScreen = preferenceManager.createPreferenceScreen(context);
        coverArtScreen.setLayoutResource(R.layout.preference);
        coverArtScreen.setTitle(R.string.COVERART_DOWNLOAD);
        coverArtScreen.setSummary(context.getString(R.string.COVERART_DOWNLOAD_DESCRIPTION));

        tagScannerScreen = preferenceManager.createPreferenceScreen(context);
        tagScannerScreen.setLayoutResource(R.layout.preference);
        tagScannerScreen.setTitle(R.string.TAGSCANNER_SETTINGS);
        tagScannerScreen.setSummary(context.getString(R.string.TAGSCANNER_SETTINGS_DESCRIPTION));

        tagScannerFixEncodingPref = new CheckBoxPreference(context);
        tagScannerFixEncodingPref.setLayoutResource(R.layout.preference);
        tagScannerFixEncodingPref.setTitle(R.string.TAGSCANNER_FIX_ENCODING);
        tagScannerFixEncodingPref
                .setSummary(context.getString(R.string.TAGSCANNER_FIX_ENCODING_DESCRIPTION));

        useSystemScannerPref = new CheckBoxPreference(context);
        useSystemScannerPref.setLayoutResource(R.layout.preference);
        useSystemScannerPref.setTitle(R.string.USE_SYSTEM_SCANNER);
        useSystemScannerPref
                .setSummary(context.getString(R.string.USE_SYSTEM_SCANNER_DESCRIPTION));

        // Its contents are the four resume check boxes below and the rewind items built further
        // down; attachPreferences interleaves them into one list.
        bookmarksScreen = preferenceManager.createPreferenceScreen(context);
        bookmarksScreen.setLayoutResource(R.layout.preference);
        bookmarksScreen.setTitle(R.string.BOOKMARKS_AND_RESUMING);
        bookmarksScreen.setSummary(context.getString(R.string.BOOKMARKS_AND_RESUMING_DESCRIPTION));

        rememberTrackPositionPref = new CheckBoxPreference(context);
        rememberTrackPositionPref.setLayoutResource(R.layout.preference);
        rememberTrackPositionPref.setTitle(R.string.REMEMBER_TRACK_POSITION_TITLE);
        rememberTrackPositionPref
                .setSummary(context.getString(R.string.REMEMBER_TRACK_POSITION_DESCRIPTION));

        continuesPlayingPref = new CheckBoxPreference(context);
        continuesPlayingPref.setLayoutResource(R.layout.preference);
        continuesPlayingPref.setTitle(R.string.CONTINUES_PLAYING_TITLE);
        continuesPlayingPref.setSummary(context.getString(R.string.CONTINUES_PLAYING_DESCRIPTION));

        headsetPlugResumePref = new CheckBoxPreference(context);
        headsetPlugResumePref.setLayoutResource(R.layout.preference);
        headsetPlugResumePref.setTitle(R.string.HEADSET_PLUG_RESUME_TITLE);
        headsetPlugResumePref.setSummary(context.getString(R.string.HEADSET_PLUG_RESUME_DESCRIPTION));
        
        // Its title goes through Strings.getResource, as beepSignalPref's does, while its summary
        // is a plain resolved string.
        autoBookmarksPref = new CheckBoxPreference(context);
        autoBookmarksPref.setLayoutResource(R.layout.preference);
        autoBookmarksPref.setTitle(Strings.getResource(context.getString(R.string.AUTO_BOOKMARKS)));
        autoBookmarksPref.setSummary(context.getString(R.string.AUTO_BOOKMARKS_DESCRIPTION));
        
        // Made by the screen factory even though the field type is Preference. addPreference
        // accepts it either way, since a screen is a Preference.
        hotkeysScreen = preferenceManager.createPreferenceScreen(context);
        hotkeysScreen.setLayoutResource(R.layout.preference);
        hotkeysScreen.setTitle(R.string.HOTKEYS_AND_ACTIONS);
        hotkeysScreen.setSummary(context.getString(R.string.HOTKEYS_AND_ACTIONS_DESCRIPTION));

        //Menu
        menuScreen = preferenceManager.createPreferenceScreen(context);
        menuScreen.setLayoutResource(R.layout.preference);
        menuScreen.setTitle(R.string.MENU_CONFIGURATION);
        menuScreen.setSummary(context.getString(R.string.MENU_CONFIGURATION_DESCRIPTION));

        // menu->subscreens
        playlistMenuScreen = preferenceManager.createPreferenceScreen(context);
        playlistMenuScreen.setLayoutResource(R.layout.preference);
        playlistMenuScreen.setTitle(Strings.getResource(context.getString(R.string.PLAYLIST_MENU)));
        playlistMenuScreen.setSummary(context.getString(R.string.PLAYLIST_MENU_CONFIGURATION_DESCRIPTION));

        playbackSpeedMenuScreen = preferenceManager.createPreferenceScreen(context);
        playbackSpeedMenuScreen.setLayoutResource(R.layout.preference);
        playbackSpeedMenuScreen.setTitle(Strings.getResource(context.getString(R.string.PLAYBACK_SPEED_MENU)));
        playbackSpeedMenuScreen.setSummary(context.getString(R.string.PLAYBACK_SPEED_MENU_CONFIGURATION_DESCRIPTION));
        
        // menu->general
        pieControlPref = new CheckBoxPreference(context);
        pieControlPref.setLayoutResource(R.layout.preference);
        pieControlPref.setTitle(R.string.MAIN_MENU_PIE_CONTROL);
        pieControlPref.setSummary(context.getString(R.string.MAIN_MENU_PIE_CONTROL_DESCRIPTION));

        pieLabelsPref = new CheckBoxPreference(context);
        pieLabelsPref.setLayoutResource(R.layout.preference);
        pieLabelsPref.setTitle(R.string.MAIN_MENU_PIE_LABELS_ENABLED);
        pieLabelsPref.setSummary(context.getString(R.string.MAIN_MENU_PIE_LABELS_ENABLED_DESCRIPTION));

        notificationsScreen = preferenceManager.createPreferenceScreen(context);
        notificationsScreen.setLayoutResource(R.layout.preference);
        notificationsScreen.setTitle(R.string.NOTIFICATIONS);
        notificationsScreen.setSummary(context.getString(R.string.NOTIFICATIONS_DESCRIPTION));

        lockScreenScreen = preferenceManager.createPreferenceScreen(context);
        lockScreenScreen.setLayoutResource(R.layout.preference);
        lockScreenScreen.setTitle(R.string.CUSTOM_LOCK_SCREEN);
        lockScreenScreen.setSummary(context.getString(R.string.CUSTOM_LOCK_SCREEN_DESCRIPTION));
        
        customButtonsScreen = preferenceManager.createPreferenceScreen(context);
        customButtonsScreen.setLayoutResource(R.layout.preference);
        customButtonsScreen.setTitle(R.string.CUSTOM_BUTTONS_SETTINGS_SCREEN);
        customButtonsScreen.setSummary(context.getString(R.string.CUSTOM_BUTTONS_SETTINGS_SCREEN_DESCRIPTION));

        userInterfaceScreen = preferenceManager.createPreferenceScreen(context);
        userInterfaceScreen.setLayoutResource(R.layout.preference);
        userInterfaceScreen.setTitle(R.string.USER_INTERFACE);
        userInterfaceScreen.setSummary(context.getString(R.string.USER_INTERFACE_DESCRIPTION));
        
        headsetScreen = preferenceManager.createPreferenceScreen(context);
        headsetScreen.setLayoutResource(R.layout.preference);
        headsetScreen.setTitle(R.string.HEADSET_TITLE);
        headsetScreen.setSummary(context.getString(R.string.HEADSET_DESCRIPTION));

        scrobblingScreen = preferenceManager.createPreferenceScreen(context);
        scrobblingScreen.setLayoutResource(R.layout.preference);
        scrobblingScreen.setTitle(R.string.SCROBBLING_SETTINGS_TITLE);
        scrobblingScreen.setSummary(context.getString(R.string.SCROBBLING_SETTINGS_DESCRIPTION));

        playbackSpeedScreen = preferenceManager.createPreferenceScreen(context);
        playbackSpeedScreen.setLayoutResource(R.layout.preference);
        playbackSpeedScreen.setTitle(R.string.PLAYBACK_SPEED);
        playbackSpeedScreen.setSummary(context.getString(R.string.PLAYBACK_SPEED_DESCRIPTION));

        podcastsScreen = preferenceManager.createPreferenceScreen(context);
        podcastsScreen.setLayoutResource(R.layout.preference);
        podcastsScreen.setTitle(R.string.PODCASTS);
        podcastsScreen.setSummary(context.getString(R.string.PODCASTS_OPTIONS_DESCRIPTION));

        namePatternScreen = preferenceManager.createPreferenceScreen(context);
        namePatternScreen.setLayoutResource(R.layout.preference);
        namePatternScreen.setTitle(R.string.NAME_PATTERN_EDITOR);
        namePatternScreen.setSummary(context.getString(R.string.NAME_PATTERN_EDITOR_DESCRIPTION));

        shakeScreen = preferenceManager.createPreferenceScreen(context);
        shakeScreen.setLayoutResource(R.layout.preference);
        shakeScreen.setTitle(Strings.getResource(context.getString(R.string.SHAKE_OPTIONS)));
        shakeScreen.setSummary(context.getString(R.string.SHAKE_OPTIONS_DESCRIPTION));
        
        playlistsScreen = preferenceManager.createPreferenceScreen(context);
        playlistsScreen.setLayoutResource(R.layout.preference);
        playlistsScreen.setTitle(R.string.PLAYLISTS_OPTIONS);
        playlistsScreen.setSummary(context.getString(R.string.PLAYLISTS_OPTIONS_DESCRIPTION));

        toolsScreen = preferenceManager.createPreferenceScreen(context);
        toolsScreen.setLayoutResource(R.layout.preference);
        toolsScreen.setTitle(R.string.TOOLS);
        toolsScreen.setSummary(context.getString(R.string.TOOLS_DESCRIPTION));

        backupScreen = preferenceManager.createPreferenceScreen(context);
        backupScreen.setLayoutResource(R.layout.preference);
        backupScreen.setTitle(R.string.BACKUP);
        backupScreen.setSummary(context.getString(R.string.BACKUP_DESCRIPTION));

        //Notifications:
        skipRemoveSubscriptionPref = new CheckBoxPreference(context);
        skipRemoveSubscriptionPref.setLayoutResource(R.layout.preference);
        skipRemoveSubscriptionPref.setTitle(R.string.SKIP_REMOVE_SUBSCRIPTION_CONFIRMATION_TITLE);
        skipRemoveSubscriptionPref
                .setSummary(context.getString(R.string.SKIP_REMOVE_SUBSCRIPTION_CONFIRMATION_DESCRIPTION));
        
        skipExitConfirmationPref = new CheckBoxPreference(context);
        skipExitConfirmationPref.setLayoutResource(R.layout.preference);
        skipExitConfirmationPref.setTitle(R.string.SKIP_EXIT_CONFIRMATION_TITLE);
        skipExitConfirmationPref
                .setSummary(context.getString(R.string.SKIP_EXIT_CONFIRMATION_DESCRIPTION));
        
        skipExitHideConfirmationPref = new CheckBoxPreference(context);
        skipExitHideConfirmationPref.setLayoutResource(R.layout.preference);
        skipExitHideConfirmationPref.setTitle(R.string.SKIP_EXIT_HIDE_CONFIRMATION_TITLE);
        skipExitHideConfirmationPref
                .setSummary(context.getString(R.string.SKIP_EXIT_HIDE_CONFIRMATION_DESCRIPTION));
        
        skipDeleteSdCardConfirmationPref = new CheckBoxPreference(context);
        skipDeleteSdCardConfirmationPref.setLayoutResource(R.layout.preference);
        skipDeleteSdCardConfirmationPref.setTitle(R.string.SKIP_DELETE_FROM_SD_CARD_CONFIRMATION_TITLE);
        skipDeleteSdCardConfirmationPref
                .setSummary(context.getString(R.string.SKIP_DELETE_FROM_SD_CARD_CONFIRMATION_DESCRIPTION));
        
        skipRestartConfirmationPref = new CheckBoxPreference(context);
        skipRestartConfirmationPref.setLayoutResource(R.layout.preference);
        skipRestartConfirmationPref.setTitle(R.string.SKIP_RESTART_CONFIRMATION_WHILE_RESTORING_TITLE);
        skipRestartConfirmationPref
                .setSummary(context.getString(R.string.SKIP_RESTART_CONFIRMATION_WHILE_RESTORING_DESCRIPTION));
        
        skipDeleteHotkeyPref = new CheckBoxPreference(context);
        skipDeleteHotkeyPref.setLayoutResource(R.layout.preference);
        skipDeleteHotkeyPref.setTitle(R.string.SKIP_DELETE_HOTKEY_TITLE);
        skipDeleteHotkeyPref
                .setSummary(context.getString(R.string.SKIP_DELETE_HOTKEY_DESCRIPTION));

        skipDeleteStaleBookmarksPref = new CheckBoxPreference(context);
        skipDeleteStaleBookmarksPref.setLayoutResource(R.layout.preference);
        skipDeleteStaleBookmarksPref.setTitle(R.string.SKIP_DELETE_STALE_BOOKMARKS_TITLE);
        skipDeleteStaleBookmarksPref
                .setSummary(context.getString(R.string.SKIP_DELETE_STALE_BOOKMARKS_DESCRIPTION));

        skipDeleteAllBookmarksPref = new CheckBoxPreference(context);
        skipDeleteAllBookmarksPref.setLayoutResource(R.layout.preference);
        skipDeleteAllBookmarksPref.setTitle(R.string.SKIP_DELETE_ALL_BOOKMARKS_TITLE);
        skipDeleteAllBookmarksPref
                .setSummary(context.getString(R.string.SKIP_DELETE_ALL_BOOKMARKS_DESCRIPTION));

        skipHotkeyConflictPref = new CheckBoxPreference(context);
        skipHotkeyConflictPref.setLayoutResource(R.layout.preference);
        skipHotkeyConflictPref.setTitle(R.string.SKIP_HOTKEY_CONFLICT_TITLE);
        skipHotkeyConflictPref
                .setSummary(context.getString(R.string.SKIP_HOTKEY_CONFLICT_DESCRIPTION));

        skipPlaylistDeletingPref = new CheckBoxPreference(context);
        skipPlaylistDeletingPref.setLayoutResource(R.layout.preference);
        skipPlaylistDeletingPref.setTitle(R.string.SKIP_PLAYLIST_DELETING_CONFIRMATION_TITLE);
        skipPlaylistDeletingPref
                .setSummary(context.getString(R.string.SKIP_PLAYLIST_DELETING_CONFIRMATION_DESCRIPTION));
        
        showModesHintPref = new CheckBoxPreference(context);
        showModesHintPref.setLayoutResource(R.layout.preference);
        showModesHintPref.setTitle(R.string.SHOW_MODES_HINT_TITLE);
        showModesHintPref
                .setSummary(context.getString(R.string.SHOW_MODES_HINT_DESCRIPTION));

        // rootScreen is created here, among the notification items; its position does not matter
        // because nothing is linked until attachPreferences. Unlike every other node, it gets no
        // layout, title or summary.
        rootScreen = preferenceManager.createPreferenceScreen(context);
        pauseIconPref = new CheckBoxPreference(context);
        pauseIconPref.setLayoutResource(R.layout.preference);
        pauseIconPref.setTitle(R.string.IS_PAUSE_ICON_VISIBLE);
        pauseIconPref.setSummary(context.getString(R.string.IS_PAUSE_ICON_VISIBLE_DESCRIPTION));
        
        // Cover art items are added to coverArtScreen in this order: allowCoverArtPref,
        // wifiCoverPref, the options list, then the two plain items.
        allowCoverArtPref = new CheckBoxPreference(context);
        allowCoverArtPref.setLayoutResource(R.layout.preference);
        allowCoverArtPref.setTitle(Strings.getResource(context.getString(R.string.ALLOW_COVERART_DOWNLOAD)));
        allowCoverArtPref.setSummary(context.getString(R.string.ALLOW_COVERART_DOWNLOAD_DESCRIPTION));
        
        wifiCoverPref = new CheckBoxPreference(context);
        wifiCoverPref.setLayoutResource(R.layout.preference);
        wifiCoverPref.setTitle(Strings.getResource(context.getString(R.string.WI_FI_COVER_TITLE)));
        wifiCoverPref.setSummary(context.getString(R.string.WI_FI_COVER_DESCRIPTION));
        
        rescanPref = new Preference(context);
        rescanPref.setLayoutResource(R.layout.preference);
        rescanPref.setTitle(R.string.RESCAN);
        rescanPref.setSummary( context.getString(R.string.RESCAN_DESCRIPTION));

        // backup
        autoBackupPref = new CheckBoxPreference(context);
        autoBackupPref.setLayoutResource(R.layout.preference);
        autoBackupPref.setTitle(R.string.AUTO_BACKUP);
        autoBackupPref.setSummary(context.getString(R.string.AUTO_BACKUP_DESCRIPTION));

        // Uses the same title and summary strings as backupRotationPref, built next.
        backupRotationInfoPref = new Preference(context);
        backupRotationInfoPref.setLayoutResource(R.layout.preference);
        backupRotationInfoPref.setTitle(Strings.getResource(context.getString(R.string.BACKUP_ROTATION)));
        backupRotationInfoPref.setSummary(context.getString(R.string.BACKUP_ROTATION_DESCRIPTION));
        
        backupRotationPref = new VegaListPreference(context);
        backupRotationPref.setLayoutResource(R.layout.preference);
        backupRotationPref.setTitle(Strings.getResource(context.getString(R.string.BACKUP_ROTATION)));
        backupRotationPref.setSummary(context.getString(R.string.BACKUP_ROTATION_DESCRIPTION));
        
        //LockScreen
        activateLockScreenPref = new CheckBoxPreference(context);
        activateLockScreenPref.setLayoutResource(R.layout.preference);
        activateLockScreenPref.setTitle(R.string.ACTIVATE_LOCK_SCREEN);
        activateLockScreenPref.setSummary(context.getString(R.string.ACTIVATE_LOCK_SCREEN_DESCRIPTION));

        //CustomButtons
        activateFlipPref = new CheckBoxPreference(context);
        activateFlipPref.setLayoutResource(R.layout.preference);
        activateFlipPref.setTitle(R.string.ACTIVATE_FLIP);
        activateFlipPref.setSummary(context.getString(R.string.ACTIVATE_FLIP_DESCRIPTION));
        
        // Goes on customButtonsScreen with resetSkinButtonsPref after it; these two are that
        // screen's whole content.
        activateCustomButtonsPref = new CheckBoxPreference(context);
        activateCustomButtonsPref.setLayoutResource(R.layout.preference);
        activateCustomButtonsPref.setTitle(Strings.getResource(context.getString(R.string.ACTIVATE_CUSTOM_BUTTONS)));
        activateCustomButtonsPref.setSummary(context.getString(R.string.ACTIVATE_CUSTOM_BUTTONS_DESCRIPTION));

        // Font-size lists get a title and summary but no entries here, so entries must be set
        // before any of them opens its dialog.
        trackInfoFontSizePref = new VegaListPreference(context);
        trackInfoFontSizePref.setLayoutResource(R.layout.preference);
        trackInfoFontSizePref.setTitle(R.string.TRACK_INFO_FONT_SIZE);
        trackInfoFontSizePref.setSummary(context.getString(R.string.TRACK_INFO_FONT_SIZE_DESCRIPTION));

        playlistFontSizePref = new VegaListPreference(context);
        playlistFontSizePref.setLayoutResource(R.layout.preference);
        playlistFontSizePref.setTitle(R.string.PLAYLIST_FONT_SIZE);
        playlistFontSizePref.setSummary(context.getString(R.string.PLAYLIST_FONT_SIZE_DESCRIPTION));

        headerFontSizePref = new VegaListPreference(context);
        headerFontSizePref.setLayoutResource(R.layout.preference);
        headerFontSizePref.setTitle(R.string.HEADER_FONT_SIZE);
        headerFontSizePref.setSummary(context.getString(R.string.HEADER_FONT_SIZE_DESCRIPTION));

        lyricFontSizePref = new VegaListPreference(context);
        lyricFontSizePref.setLayoutResource(R.layout.preference);
        lyricFontSizePref.setTitle(R.string.LYRIC_FONT_SIZE);
        lyricFontSizePref.setSummary(context.getString(R.string.LYRIC_FONT_SIZE_DESCRIPTION));
        
        systemInfoFontSizePref = new VegaListPreference(context);
        systemInfoFontSizePref.setLayoutResource(R.layout.preference);
        systemInfoFontSizePref.setTitle(R.string.SYSTEM_INFO_FONT_SIZE);
        systemInfoFontSizePref.setSummary(context.getString(R.string.SYSTEM_INFO_FONT_SIZE_DESCRIPTION));

        // The lock screen's three plain items are each created the same way. Only a click listener
        // on the field gives them an effect.
        goToActionsPref = new Preference(context);
        goToActionsPref.setLayoutResource(R.layout.preference);
        goToActionsPref.setTitle(R.string.GO_TO_ACTIONS);
        goToActionsPref.setSummary(context.getString(R.string.GO_TO_ACTIONS_DESCRIPTION));
        
        resetLockScreenActionsPref = new Preference(context);
        resetLockScreenActionsPref.setLayoutResource(R.layout.preference);
        resetLockScreenActionsPref.setTitle(R.string.RESET_LOCKSCREEN_ACTIONS);
        resetLockScreenActionsPref.setSummary(context.getString(R.string.RESET_LOCKSCREEN_ACTIONS_DESCRIPTION));
        
        resetSkinButtonsPref = new Preference(context);
        resetSkinButtonsPref.setLayoutResource(R.layout.preference);
        resetSkinButtonsPref.setTitle(R.string.RESET_SKIN_BUTTONS);
        resetSkinButtonsPref.setSummary(context.getString(R.string.RESET_SKIN_BUTTONS_DESCRIPTION));

        // All five interval items are NumberPickerPreference instances. No range, step or default
        // is configured here, so those come from the class itself or from later calls.
        forwardRewindIntervalPref = new NumberPickerPreference(context);
        forwardRewindIntervalPref.setLayoutResource(R.layout.preference);
        forwardRewindIntervalPref.setTitle(R.string.FORWARD_REWIND_INTERVAL_TITLE);
        forwardRewindIntervalPref.setSummary(context.getString(R.string.FORWARD_REWIND_INTERVAL_DESCRIPTION));
        
        // No dependency is set between this check box and the interval picker after it, so nothing
        // here disables the picker when the box is cleared. The same holds for the long-pause and
        // opening-bookmark pairs.
        autoRewindAfterCallPref = new CheckBoxPreference(context);
        autoRewindAfterCallPref.setLayoutResource(R.layout.preference);
        autoRewindAfterCallPref.setTitle(R.string.AUTO_REWIND_AFTER_CALL_TITLE);
        autoRewindAfterCallPref.setSummary(context.getString(R.string.AUTO_REWIND_AFTER_CALL_DESCRIPTION));
        
        afterCallRewindIntervalPref = new NumberPickerPreference(context);
        afterCallRewindIntervalPref.setLayoutResource(R.layout.preference);
        afterCallRewindIntervalPref.setTitle(R.string.AFTER_CALL_REWIND_INTERVAL_TITLE);
        afterCallRewindIntervalPref.setSummary(context.getString(R.string.AFTER_CALL_REWIND_INTERVAL_DESCRIPTION));

        autoRewindLongPausePref = new CheckBoxPreference(context);
        autoRewindLongPausePref.setLayoutResource(R.layout.preference);
        autoRewindLongPausePref.setTitle(Strings.getResource(context.getString(R.string.AUTO_REWIND_ON_LONG_PAUSE_TITLE)));
        autoRewindLongPausePref.setSummary(context.getString(R.string.AUTO_REWIND_ON_LONG_PAUSE_DESCRIPTION));
        
        // The long-pause rewind needs two pickers, a delay and an interval, and they are added to
        // bookmarksScreen in that order.
        longPauseDelayPref = new NumberPickerPreference(context);
        longPauseDelayPref.setLayoutResource(R.layout.preference);
        longPauseDelayPref.setTitle(R.string.AUTO_REWIND_ON_LONG_PAUSE_DELAY_TITLE);
        longPauseDelayPref.setSummary(context.getString(R.string.AUTO_REWIND_ON_LONG_PAUSE_DELAY_DESCRIPTION));
        
        longPauseIntervalPref = new NumberPickerPreference(context);
        longPauseIntervalPref.setLayoutResource(R.layout.preference);
        longPauseIntervalPref.setTitle(R.string.AUTO_REWIND_ON_LONG_PAUSE_INTERVAL_TITLE);
        longPauseIntervalPref.setSummary(context.getString(R.string.AUTO_REWIND_ON_LONG_PAUSE_INTERVAL_DESCRIPTION));

        autoRewindOpeningBookmarkPref = new CheckBoxPreference(context);
        autoRewindOpeningBookmarkPref.setLayoutResource(R.layout.preference);
        autoRewindOpeningBookmarkPref.setTitle(Strings.getResource(context.getString(R.string.AUTO_REWIND_ON_OPENING_BOOKMARK_TITLE)));
        autoRewindOpeningBookmarkPref.setSummary(context.getString(R.string.AUTO_REWIND_ON_OPENING_BOOKMARK_DESCRIPTION));
        
        openingBookmarkIntervalPref = new NumberPickerPreference(context);
        openingBookmarkIntervalPref.setLayoutResource(R.layout.preference);
        openingBookmarkIntervalPref.setTitle(R.string.AUTO_REWIND_ON_OPENING_BOOKMARK_INTERVAL_TITLE);
        openingBookmarkIntervalPref.setSummary(context.getString(R.string.AUTO_REWIND_ON_OPENING_BOOKMARK_INTERVAL_DESCRIPTION));

        // Both of these check boxes go on lockScreenScreen, after goToActionsPref and before
        // resetLockScreenActionsPref, with customLockScreenHomePref added first.
        drawTextLockScreenPref =  new CheckBoxPreference(context);
        drawTextLockScreenPref.setLayoutResource(R.layout.preference);
        drawTextLockScreenPref.setTitle(R.string.DRAW_TEXT_LOCK_SCREEN);
        drawTextLockScreenPref.setSummary(context.getString(R.string.DRAW_TEXT_LOCK_SCREEN_DESCRIPTION));
        
        customLockScreenHomePref = new CheckBoxPreference(context);
        customLockScreenHomePref.setLayoutResource(R.layout.preference);
        customLockScreenHomePref.setTitle(R.string.CUSTOM_LOCK_SCREEN_HOME);
        customLockScreenHomePref.setSummary(context.getString(R.string.CUSTOM_LOCK_SCREEN_HOME_DESCRIPTION));
        
        videoScreen = preferenceManager.createPreferenceScreen(context);
        videoScreen.setLayoutResource(R.layout.preference);
        videoScreen.setTitle(R.string.VIDEO);
        videoScreen.setSummary(context.getString(R.string.VIDEO_DESCRIPTION));
        
        // Only a title is set for it, so this row shows no summary text.
        subtitlesPref = new CheckBoxPreference(context);
        subtitlesPref.setLayoutResource(R.layout.preference);
        subtitlesPref.setTitle(R.string.SUBTITLES_SETTINGS_TITLE);
        
        backgroundVideoPref = new CheckBoxPreference(context);
        backgroundVideoPref.setLayoutResource(R.layout.preference);
        backgroundVideoPref.setTitle(Strings.getResource(context.getString(R.string.BACKGROUND_VIDEO_PLAYBACK_TITLE)));
        backgroundVideoPref.setSummary(context.getString(R.string.BACKGROUND_VIDEO_PLAYBACK_SUMMARY));
        
        tapScreenSettingsPref = new VegaListPreference(context);
        tapScreenSettingsPref.setLayoutResource(R.layout.preference);
        tapScreenSettingsPref.setTitle(R.string.TAP_SCREEN_SETTINGS_TITLE);
        tapScreenSettingsPref.setSummary(context.getString(R.string.TAP_SCREEN_SETTINGS_SUMMARY));
        // Entries and entry values come from two separate calls with the same context, so each
        // stored value equals its displayed label. The two arrays line up index for index only
        // while getTapOptions returns the same content on both calls.
        tapScreenSettingsPref.setEntries(VideoControlPreferences.getTapOptions(context));
        tapScreenSettingsPref.setEntryValues(VideoControlPreferences.getTapOptions(context));
        
        backButtonSettingsPref = new VegaListPreference(context);
        backButtonSettingsPref.setLayoutResource(R.layout.preference);
        backButtonSettingsPref.setTitle(R.string.BACK_BUTTON_SETTINGS_TITLE);
        // The trailing space separates the fixed summary from the label appended next. For
        // example, a fixed text "Back:" and a label "Go Home" give the summary "Back: go home".
        String backButtonSummary = context.getString(R.string.BACK_BUTTON_SETTINGS_SUMMARY) + " ";
        // Looks up the label for the current back-button setting, using its int index boxed as the
        // key, then lowercases it. The looked-up value must be non-null, since toLowerCase is
        // called on it directly. The summary shows the setting as it was at construction.
        backButtonSummary += ((String) OptionsController.createIndexToSecondLabelMap(context).get(Integer.valueOf(Options.currentBackButtonSettingsForVideoScreen))).toLowerCase();
        backButtonSettingsPref.setSummary(backButtonSummary);
        // Same pattern as the tap list: the entries double as the stored values, and the two
        // arrays come from separate calls.
        backButtonSettingsPref.setEntries(VideoControlPreferences.getBackButtonOptions(context));
        backButtonSettingsPref.setEntryValues(VideoControlPreferences.getBackButtonOptions(context));
    }

    /**
     * Links the nodes built earlier. Within each group, the order of the add calls is the display
     * order, since a PreferenceGroup orders children as they are added unless told otherwise.
     */
    private void attachPreferences()
    {
        // Top-level order shown to the user starts here. generalScreen gets no children in this
        // code.
        rootScreen.addPreference(generalScreen);
        rootScreen.addPreference(coverArtScreen);
        rootScreen.addPreference(userInterfaceScreen);
        rootScreen.addPreference(playbackSpeedScreen);
        rootScreen.addPreference(bookmarksScreen);
        rootScreen.addPreference(podcastsScreen);
        rootScreen.addPreference(videoScreen);
        rootScreen.addPreference(playlistsScreen);
        rootScreen.addPreference(scrobblingScreen);
        rootScreen.addPreference(toolsScreen);
        rootScreen.addPreference(backupScreen);
        rootScreen.addPreference(menuScreen);
        rootScreen.addPreference(hotkeysScreen);
        rootScreen.addPreference(customButtonsScreen);
        rootScreen.addPreference(notificationsScreen);
        // Both checks are read once, here. When either fails, lockScreenScreen is skipped and the
        // following screens move up one place.
        if (Options.astroLockScreen && !AppConstants.isKindle())
            rootScreen.addPreference(lockScreenScreen);
        rootScreen.addPreference(headsetScreen);
        rootScreen.addPreference(tagScannerScreen);
        
        // Tools and backup each get only the items added here; backupScreen holds exactly two.
        toolsScreen.addPreference(rescanPref);
        
        backupScreen.addPreference(autoBackupPref);
        backupScreen.addPreference(backupRotationPref);
        
        // resetSkinButtonsPref follows the activation check box, so it appears below it.
        customButtonsScreen.addPreference(activateCustomButtonsPref);
        customButtonsScreen.addPreference(resetSkinButtonsPref);

        // The resume check boxes come first. After them, each auto-rewind check box is immediately
        // followed by its number picker, so the pairs read together.
        bookmarksScreen.addPreference(rememberTrackPositionPref);
        bookmarksScreen.addPreference(continuesPlayingPref);
        bookmarksScreen.addPreference(autoBookmarksPref);
        bookmarksScreen.addPreference(autoRewindAfterCallPref);
        bookmarksScreen.addPreference(afterCallRewindIntervalPref);
        bookmarksScreen.addPreference(autoRewindLongPausePref);
        bookmarksScreen.addPreference(longPauseDelayPref);
        bookmarksScreen.addPreference(longPauseIntervalPref);
        bookmarksScreen.addPreference(autoRewindOpeningBookmarkPref);
        bookmarksScreen.addPreference(openingBookmarkIntervalPref);

        // The check boxes come before the two sub-screens, which open as nested pages when tapped.
        menuScreen.addPreference(pieControlPref);
        menuScreen.addPreference(pieLabelsPref);
        menuScreen.addPreference(playlistMenuScreen);
        menuScreen.addPreference(playbackSpeedMenuScreen);

        // The plain cover-art items sit after the options list, so they appear at the bottom of
        // the screen.
        coverArtScreen.addPreference(allowCoverArtPref);
        coverArtScreen.addPreference(wifiCoverPref);
        coverArtScreen.addPreference(coverArtOptionsPref);
        coverArtScreen.addPreference(coverArtCurrentFilePref);
        coverArtScreen.addPreference(removeCoverArtPref);

        // These are the two items of tagScannerScreen, the last screen on rootScreen.
        tagScannerScreen.addPreference(tagScannerFixEncodingPref);
        tagScannerScreen.addPreference(useSystemScannerPref);
        
        // pauseIconPref heads the list; the skip items follow in the order they were built, ending
        // with showModesHintPref.
        notificationsScreen.addPreference(pauseIconPref);
        notificationsScreen.addPreference(skipRemoveSubscriptionPref);
        notificationsScreen.addPreference(skipExitConfirmationPref);
        notificationsScreen.addPreference(skipExitHideConfirmationPref);
        notificationsScreen.addPreference(skipDeleteSdCardConfirmationPref);
        notificationsScreen.addPreference(skipRestartConfirmationPref);
        notificationsScreen.addPreference(skipDeleteHotkeyPref);
        notificationsScreen.addPreference(skipDeleteStaleBookmarksPref);
        notificationsScreen.addPreference(skipDeleteAllBookmarksPref);
        notificationsScreen.addPreference(skipHotkeyConflictPref);
        notificationsScreen.addPreference(skipPlaylistDeletingPref);
        notificationsScreen.addPreference(showModesHintPref);
        
        // These items are added even when lockScreenScreen was left off rootScreen above, so code
        // using these fields must not assume they are visible.
        lockScreenScreen.addPreference(activateLockScreenPref);
        lockScreenScreen.addPreference(trackInfoFontSizePref);
        lockScreenScreen.addPreference(systemInfoFontSizePref);
        lockScreenScreen.addPreference(goToActionsPref);
        lockScreenScreen.addPreference(customLockScreenHomePref);
        lockScreenScreen.addPreference(drawTextLockScreenPref);
        lockScreenScreen.addPreference(resetLockScreenActionsPref);

        // Mixes a sub-screen, a list, check boxes, a number picker and font lists.
        // namePatternScreen and, when allowed, shakeScreen go last.
        userInterfaceScreen.addPreference(charsetScreen);
        userInterfaceScreen.addPreference(languagePref);
        userInterfaceScreen.addPreference(showLyricsAutoPref);
        userInterfaceScreen.addPreference(oneSkinPref);
        userInterfaceScreen.addPreference(forwardRewindIntervalPref);
        userInterfaceScreen.addPreference(advancePrevBehaviourPref);
        userInterfaceScreen.addPreference(playlistFontSizePref);
        userInterfaceScreen.addPreference(headerFontSizePref);
        userInterfaceScreen.addPreference(lyricFontSizePref);
        userInterfaceScreen.addPreference(namePatternScreen);
        // Only when this is true does shakeScreen end up as the last child of userInterfaceScreen.
        if (ShakeDetector.enabled)
            userInterfaceScreen.addPreference(shakeScreen);

        // Headset items appear in this order: the repeat check box, the three delay lists, then
        // three more check boxes.
        headsetScreen.addPreference(longClickRepeatPref);
        headsetScreen.addPreference(doubleClickDelaysPref);
        headsetScreen.addPreference(longClickDelaysPref);
        headsetScreen.addPreference(longClickDelaysRepeatPref);
        headsetScreen.addPreference(startByHeadsetPref);
        headsetScreen.addPreference(beepSignalPref);
        headsetScreen.addPreference(headsetPlugResumePref);
        
        // These four items are all of videoScreen, with subtitlesPref first.
        videoScreen.addPreference(subtitlesPref);
        videoScreen.addPreference(backgroundVideoPref);
        videoScreen.addPreference(tapScreenSettingsPref);
        videoScreen.addPreference(backButtonSettingsPref);
    }
}
