/*
 * Holds the application's settings as public static fields with built-in defaults, with no
 * methods, so every part of the program reads and writes this one shared set of values directly.
 * All defaults are set once, when the class is first loaded, and fields are initialised in the
 * order they are written, so a default built from another field sees that field's value at that
 * moment. Paths are built from AppConstants and StorageUtils values. Action bindings are text
 * assembled from the toString() text of ButtonActionsFull and HotkeyKey values. Only two fields
 * are volatile; the rest give no cross-thread visibility guarantee.
 */
package com.bridenex.components.options;

import unnamed.StorageUtils;
import unnamed.ButtonActionsFull;
import unnamed.HotkeyKey;
import unnamed.AppConstants;

public class Options {

    /* Feedly account. */
    public static String feedlyAccessToken;
    /**
     * This field and the two fields around it have no initializer, so they start as Java defaults:
     * the two tokens are null and this value is 0. Code reading them must handle null before any
     * account data is stored.
     */
    public static long feedlyExpiresIn;
    public static String feedlyRefreshToken;
    public static boolean showDownloadingProgress;

    public static boolean externalVegaView = false;
    public static String  externalVegaViewName = "";

    public static boolean newVegaViewEnabled = true;
    public static boolean darFmMode = false;
    public static boolean showMusicView = true;

    /**
     * Both view paths are joined from AppConstants.APP_DIR once, at class load; a later change to
     * APP_DIR does not update them.
     */
    public static String customViewFileNamePortrait = AppConstants.APP_DIR + "/views/NewDesign.xml";
    public static String customViewFileNameLandscape = AppConstants.APP_DIR + "/views/LandscapeGraphicsDesign.xml";

    public static int seekInterval = 10;
    public static boolean coverDownloadFlag = true;
    public static boolean DARFMAutoDownload = false;
    
    /**
     * Menu pie enabled/disabled flag.
     */
    public static boolean menuMainPieViewEnabled = false;

    public static boolean sortToName = false;
    public static boolean showModesHint = true;
    /**
     * Despite its name, this is a String, not a boolean, and it starts empty.
     */
    public static String isOldVersion = "";

    public static boolean switchPodcastClicks = true;
    public static boolean autoBackup = false;
    public static long lastBackup = 0L;
    /**
     * The default rotation mode is taken from AppConstants.DAYS_SHORT when the class loads.
     */
    public static int autoBackupRotationMode = AppConstants.DAYS_SHORT;
    public static boolean darFmUse = false;
    public static boolean darFmAutoSync = true;
    public static String darFmUserName = "";
    public static String darFmPassword = "";
    
    /**
     * If podcast subscription removed, do we need to remove downloaded files?
     */
    public static boolean subscriptionRemoveFiles = false;
    /* Playback speed increment. */
    public static float playbackSpeedIncrement = 0.05f;
    /**
     * Limit for playback speed increasing.
     */
    public static float playbackMaxSpeed = 2.5f;
    /* Home dir. */
    public static String mediaFolder = "ASTROPLAYER.STORAGE.ROOT.HOME";

    /* Lyrics preference. */
    public static boolean showLyricAutomatically = false;
    public static boolean headsetPlugResume = false;
    /* Charset encoding. */
    public static boolean useSystemCharsetEncoding = true;

    public static String userCharsetEncoding = "";
    /* Skip confirmations. */
    public static boolean skipExitHideConfirmationAutoExit = false;
    public static boolean skipExitConfirmation = false;
    public static boolean skipExitHideConfirmation = false;
    public static boolean skipDeleteFromSdCardConfirmation = false;
    public static boolean skipRestartNeededConfirmation = false;
    public static boolean skipDeleteControlConfirmation = false;
    public static boolean skipDeleteStaleBookmarksConfirmation = false;
    public static boolean skipDeleteAllBookmarksConfirmation = false;
    public static boolean skipHotkeyConflictConfirmation = false;
    public static boolean skipPlaylistDeletingConfirmation = false;
    public static boolean showDefaultMusicColor = true;
    /* Sleep timer. */
    public static int sleepTime = 60;
    /* Playing modes. */
    public static boolean isRepeatShuffleButtonsVisible = false;
    public static boolean shuffle = false;
    public static int repeatType = 0;
    public static boolean rememberTrackPosition = true;
    public static boolean continuesPlaying = true;
    public static boolean scrobblingActive = false;
    public static String scrobblingType = "external";
    public static String scrobblingUser = "";
    /**
     * Only a String field, empty by default; nothing here computes or checks a digest.
     */
    public static String scrobblingPasswordMD5 = "";
    /* Voice commands. */
    public static String voiceCommandBack = "Back";
    public static String voiceCommandForward = "Forward";
    public static String voiceCommandNext = "Next";
    public static String voiceCommandPlay = "Play";
    /**
     * The pause command's default word is "Stop", not "Pause".
     */
    public static String voiceCommandPause = "Stop";
    public static String voiceCommandPrev = "Previous";
    /* Playback mode. */
    public static boolean useExperimentalPlayerMode = false;
    public static float playbackSpeed = 1.0f;
    public static boolean customViewPortrait = true;
    public static boolean customViewLandscape = true;
    public static String customViewsFolder = AppConstants.APP_DIR + "/skins";
    /**
     * -1 is the default widget id while widgetOn below is false.
     */
    public static int widgetId = -1;
    public static boolean widgetOn = false;
    
    public static boolean noTitle = true;
    public static int currentTabSettingsForVideoScreen = 0;
    public static boolean backgroundVideoPlayback = true;
    public static boolean subtitlesEnabled = true;
    public static int currentBackButtonSettingsForVideoScreen = 0;
    /* Equalizer. */
    public static String equalizerMode = "android";
    /**
     * Twenty band gain fields are declared below, but the default band count is 5.
     */
    public static int equalizerBandsNumber = 5;
    public static boolean isEqualizerEnabled = false;
    public static boolean isBassBoostEnabled = false;
    public static boolean isVirtualizerEnabled = false;
    public static String eqCustomPresetName = "";
    
    /**
     * Pre-amp and every band gain default to 1.0f.
     */
    public static float preAmp = 1.0f;
    public static float eqBand1 = 1.0f;
    public static float eqBand2 = 1.0f;
    public static float eqBand3 = 1.0f;
    public static float eqBand4 = 1.0f;
    public static float eqBand5 = 1.0f;
    public static float eqBand6 = 1.0f;
    public static float eqBand7 = 1.0f;
    public static float eqBand8 = 1.0f;
    public static float eqBand9 = 1.0f;
    public static float eqBand10 = 1.0f;
    public static float eqBand11 = 1.0f;
    public static float eqBand12 = 1.0f;
    public static float eqBand13 = 1.0f;
    public static float eqBand14 = 1.0f;
    public static float eqBand15 = 1.0f;
    public static float eqBand16 = 1.0f;
    public static float eqBand17 = 1.0f;
    public static float eqBand18 = 1.0f;
    public static float eqBand19 = 1.0f;
    public static float eqBand20 = 1.0f;
    public static String menuPositionStack = "";
    /* Menu order. */
    public static String menuOrder = "";
    /* Menu order for playlists. */
    public static String menuPlaylistOrder = "";
    /* Menu order for playback speed dialog. */
    public static String menuPlaybackSpeedOrder = "";

    /**
     * The default pattern puts an artist and a title, marked by the %artist% and %title%
     * placeholders, on either side of " - ".
     */
    public static String pattern = "%artist% - %title%";
    public static boolean onlyWiFiCoverDownload = true;
    public static boolean fixEncoding = false;

    public static boolean tagScannerFirstRun = true;
    public static boolean firstRun = true;

    public static boolean enableVolumeControls = false;
    /*
     * Action bindings: space-separated button and key names; a "Long" or "Double"
     * suffix marks a long press or a double press.
     */
    public static String actionSaveBookmark = ButtonActionsFull.buttonBookmark.toString() + " " + ButtonActionsFull.buttonLockScreenRight.toString();
    public static String actionUnlock = ButtonActionsFull.buttonLockScreenDown.toString();
    /**
     * Split on spaces, this default gives five tokens. They are the next button, the lock-screen
     * up button, volume-up with "Long", Bluetooth next, and headset with "Long". The suffix is
     * joined straight onto the key text with no space between them.
     */
    public static String actionNextTrack = ButtonActionsFull.buttonNext.toString() + " " + ButtonActionsFull.buttonLockScreenUp.toString() +
            " " + HotkeyKey.keyVolumeUp.toString() + "Long " + HotkeyKey.keyBluetoothNext.toString() + " " + HotkeyKey.keyHeadset.toString() + "Long";
    public static String actionOpenEq = ButtonActionsFull.buttonEq.toString();
    /**
     * Bluetooth next is bound here with "Long" and plainly in actionNextTrack. The same key
     * therefore gives a different action for a short press and a long press.
     */
    public static String actionFastForward = ButtonActionsFull.buttonFastForward.toString() + " " + HotkeyKey.keyBluetoothNext.toString() + "Long";
    public static String actionOpenPlaylists = ButtonActionsFull.buttonLibrary.toString() + " " + HotkeyKey.keySearch.toString() + "Long";
    public static String actionToggleScreenLyrics = ButtonActionsFull.buttonLyrics.toString();
    /**
     * The more button is bound here with "Long" and plainly in actionMusicBrowser.
     */
    public static String actionOpenFiles = ButtonActionsFull.buttonAdd.toString() + " " + ButtonActionsFull.buttonMore.toString() + "Long";
    public static String actionToggleRepeat = ButtonActionsFull.buttonRepeat.toString();
    public static String actionToggleShuffle = ButtonActionsFull.buttonShuffle.toString();
    /**
     * Here "Long" comes before the space, so it attaches to volume-down and not to the
     * Bluetooth-previous token that follows.
     */
    public static String actionPreviousTrack = ButtonActionsFull.buttonPrevious.toString() + " " + HotkeyKey.keyVolumeDown.toString() + "Long" +
            " " + HotkeyKey.keyBluetoothPrevious.toString();
    /**
     * The header button is bound long here and plainly in actionToolTipCurrentTrack.
     */
    public static String actionChangeView = ButtonActionsFull.buttonHeader.toString() + "Long";
    public static String actionOpenFullScreenCoverArt = ButtonActionsFull.buttonCover.toString();
    /**
     * The lyrics button is bound long here and plainly in actionToggleScreenLyrics.
     */
    public static String actionOpenFullScreenLyrics = ButtonActionsFull.buttonLyrics.toString() + "Long";
    /**
     * The headset key is bound plainly here and with "Long" in actionNextTrack.
     */
    public static String actionPlayPause = ButtonActionsFull.buttonPlayPause.toString() + " " + ButtonActionsFull.buttonLockScreenLeft.toString() + " " +
            HotkeyKey.keyHeadset.toString() + " " + HotkeyKey.keyBluetoothPlayPause.toString() + " " + HotkeyKey.keyBluetoothStop.toString();
    public static String actionRewind = ButtonActionsFull.buttonRewind.toString() + " " + HotkeyKey.keyBluetoothPrevious.toString() + "Long";
    /* Long click on the bookmark button. */
    public static String actionShowHistoryActionsDialog = ButtonActionsFull.buttonBookmark.toString() + "Long";
    /**
     * The play/pause button is bound long here and plainly in actionPlayPause.
     */
    public static String actionShowPlaybackSpeedScreen = ButtonActionsFull.buttonPlayPause.toString() + "Long";
    public static String actionToolTipCurrentTrack = ButtonActionsFull.buttonHeader.toString();
    /**
     * An empty string leaves an action with no binding; several actions below start that way.
     */
    public static String actionStartVoiceRecognition = "";
    public static String actionOptions = "";
    
    /**
     * The back key is bound long here and double in actionQuit.
     */
    public static String actionShowBookmarks = HotkeyKey.keyBack.toString() + "Long";
    
    public static String actionShowPodcasts = "";
    public static String actionShowHistory = "";
    public static String actionQuickHelp = "";
    public static String actionSleepTimer = "";
    public static String actionQuit = HotkeyKey.keyBack.toString() + "Double";
    public static String actionSelectSkin = "";
    public static String actionUndo = "";
    public static String actionCoverPrevious = ButtonActionsFull.buttonCoverPrevious.toString();
    public static String actionCoverNext = ButtonActionsFull.buttonCoverNext.toString();
    public static String actionRedo = "";
    /**
     * The previous button is bound long here and plainly in actionPreviousTrack.
     */
    public static String actionGoToTrackStart = ButtonActionsFull.buttonPrevious.toString() + "Long";
    
    public static String actionRenewSleepTimer = "";
    public static String actionVolumeDown = HotkeyKey.keyVolumeDown.toString();
    /**
     * Volume-up is bound plainly here and with "Long" in actionNextTrack.
     */
    public static String actionVolumeUp = HotkeyKey.keyVolumeUp.toString();
    public static String actionGoTo = "";
    public static String actionSearchSong = HotkeyKey.keySearch.toString();

    public static boolean isPauseIconVisible = true;
    /* WiFi. */
    public static String whiteWiFiList = "";
    public static String blackWiFiList = "";
    /* Podcasts. */
    public static String podcastDownloadFolder = StorageUtils.EXTERNAL_ROOT_PATH + "/astroplayerstorage";
    /**
     * Built from podcastDownloadFolder at class load. That works only because
     * podcastDownloadFolder is declared on the line above; declared after this line, it would
     * still be null here and the text would start with "null". Changing podcastDownloadFolder
     * later leaves this value as it was.
     */
    public static String DARFMDownloadFolder = Options.podcastDownloadFolder + "/DARfm";
    public static boolean podcastDownloadOnlyWhenWiFi = true;
    public static boolean podcastAutoDownload = false;
    public static boolean podcastAutoRemove = false;
    public static boolean showDownloadsNotification = false;
    public static boolean DARFMshowDownloadsNotification = false;
    public static boolean downloadPodcastArticles = false;
    public static int podcastUpdateInterval = 3600000;
    /* Lock screen. */
    public static boolean astroLockScreen = false;
    public static boolean astroUnlockHomeButton = true;
    /* Subscription monitoring. */
    public static int updateSubscriptionCount = 3;
    /**
     * Each seek and playlist action from here on is bound to a single button token and to no
     * hotkey.
     */
    public static String actionForward1min = ButtonActionsFull.button1minForward.toString();
    public static String actionRewind1min = ButtonActionsFull.button1minRewind.toString();
    public static String actionForward2min = ButtonActionsFull.button2minForward.toString();
    public static String actionRewind2min = ButtonActionsFull.button2minRewind.toString();
    public static String actionForward3min = ButtonActionsFull.button3minForward.toString();
    public static String actionRewind3min = ButtonActionsFull.button3minRewind.toString();
    public static String actionForward15sec = ButtonActionsFull.button15secForward.toString();
    public static String actionRewind15sec = ButtonActionsFull.button15secRewind.toString();
    public static String actionInputGoTo = ButtonActionsFull.buttonGoTo.toString();
    public static String actionSelectSkinFromCode = ButtonActionsFull.buttonSelectSkin.toString();
    public static String actionBookmarkContextMenu = ButtonActionsFull.buttonBookmarkContextMenu.toString();
    public static String actionStop = ButtonActionsFull.buttonStop.toString();
    public static String actionBeginPlayList = ButtonActionsFull.buttonGoToBeginPlayList.toString();
    public static String actionViewCoverArtGallery = ButtonActionsFull.buttonOpenGallery.toString();
    public static String actionNextPlayList = ButtonActionsFull.buttonNextPlaylist.toString();
    public static String actionPrevPlayList = ButtonActionsFull.buttonPrevPlaylist.toString();
    /**
     * The more button is bound plainly here and with "Long" in actionOpenFiles.
     */
    public static String actionMusicBrowser = ButtonActionsFull.buttonMusicBrowser.toString() + " " + ButtonActionsFull.buttonMore.toString();
    public static String actionSetRating = ButtonActionsFull.buttonSetRating.toString();
    public static String actionSetLike = ButtonActionsFull.buttonSetLike.toString();
    public static String actionSoundControl = ButtonActionsFull.buttonSoundControl.toString();
    public static boolean isDeleteFromSDCard = true;
    public static boolean isTrackTitleScrollable = false;
    public static boolean isAdvancedPrevBehavour = true;
    public static boolean isLongClickRepeat = true;
    /**
     * Long-press delay (500) is set above the double-click delay (300); both share whatever unit
     * their readers apply.
     */
    public static int longClickDelay = 500;
    public static int doubleClickDelay = 300;
    /* Repeat delay. */
    public static int longClickRepeatDelay = 700;
    public static boolean isStartByHeadsetClick = true;
    /* I18N. */
    public static String language = "english";
    /**
     * What must be visible at Media view. */
    public static int mediaLibraryVisibility = 447;
    public static int lockScreenTrackInfoFontSizeMedium = 14;
    public static int lockScreenSystemInfoFontSizeMedium = 34;
    /* Playlist font size. */
    public static int playlistItemFontSize = 14;
    public static int headerFontSize = 14;
    /* Rating in MusicView. */
    public static String showRatingInMusicView = "indicator";
    /* Auto bookmark. */
    public static boolean autoBookmark = false;
    public static boolean isExpandCoverArt = true;
    /* Custom cover. */
    public static String customCoverMode = "custom_nocover";
    /**
     * Defaults to AppConstants.NO_COVER_CUSTOM_FILE, read once at class load.
     */
    public static String customCoverPath = AppConstants.NO_COVER_CUSTOM_FILE;
/**
 * Shake settings:
 * shake detecting, shake sensitivity and vibration. */
    public static boolean shakeEnabled = false;
    /**
     * Shake detection is off by default, so this sensitivity and the vibration flag only take
     * effect once shakeEnabled is set.
     */
    public static float shakeSensitivity = 0.35f;
    public static boolean shakeVibration = true;
/**
 * Flip playlist view. */
    public static boolean flipPlaylistView = false;
    public static boolean enableCustomButtonsMode = true;
    /**
     * Binding text for the empty button, taken from ButtonActionsFull.buttonEmpt.
     */
    public static String actionEmpty = ButtonActionsFull.buttonEmpt.toString();
    /**
     * Explicitly null, unlike most String settings, which start as "", so readers must check for
     * null.
     */
    public static String googleReaderAccount = null;
    public static boolean shakeWorksIfPlayOnly = false;
    public static boolean rewindOnPause = false;
    /**
     * Rewind on pause is off by default. When enabled, it starts with a delay of 0 and an interval
     * of 10, which is the same interval used by the call and bookmark rewinds below.
     */
    public static int delayRewindOnPause = 0;
    public static int intervalRewindOnPause = 10;
    public static boolean rewindOnCall = true;
    public static int intervalRewindOnCall = 10;
    public static boolean rewindOnBookmark = false;
    public static int intervalRewindOnBookmark = 10;
    /**
     * Use pitch correction during the speed changing. */
    public static boolean usePitchCorrection = true;
    
    public static boolean firstRunEncoding = true;
    public static boolean changeEncoding = false;
    public static boolean drawTextInLockscreen = true; 
    
    /**
     * Stereo-to-mono converting. */
    public static volatile boolean isStereo2Mono = false;
    /**
     * Both this field and isStereo2Mono are volatile, so a write on one thread is seen by reads on
     * other threads without locking. No other field here has that guarantee.
     */
    public static volatile boolean gaplessPlayback = false;
    public static boolean menuMainPieViewLablesEnabled = true;
    public static boolean saveSkinWithOrientation = true;
    public static boolean scrobbleOnlyOnWifi = true;
    public static boolean isBeepSignal = true;
    public static int lyricFontSize = 14;
    public static String favoriteSkin = "";
    public static boolean vegaDesignVersionFirstRun = true;
    /**
     * The bass and treble levels and the treble angle start at 0, while the balance starts at 35.
     */
    public static int nativeLibBassEffectLevel = 0;
    public static int nativeLibTrebleEffectLevel = 0;
    public static int nativeLibBalance = 35;
    public static int nativeLibTrebleAngle = 0;
    public static boolean notifyMessageAboutCodecs = true;
    public static boolean showStartHelpGallery = true;
    public static boolean doNotTurnOffDownloadServiceWithoutNetwork = false;
    
    /**
     * Use the Android media scanner.
     */
    public static boolean useSystemScanner = true;
}
