/*
 * Hosts the main player screen: onCreate builds a static player controller (a Vega or button
 * variant, chosen by isVegaViewMode) or reuses one that outlived an earlier instance, shows its
 * player view, plays whatever file or named playlist the launching intent carries, and wires the
 * shared touch and click listeners. Static fields such as instance, controller, orientation,
 * customButtonsMode and the listeners are shared with other classes through static accessors.
 * onResume binds PlayerController and makes the controller the position listener and
 * ProgressSyncer target, onPause detaches both, and onDestroy unbinds and clears the controller so
 * the next onCreate builds a fresh one. File, image, playlist and contact pickers return through
 * onActivityResult by request codes 4 to 8, and slow work runs on background threads behind the
 * busy indicator. Volume keys are split into short and long presses so that each can trigger its
 * own hotkey action.
 */
package com.bridenex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bridenex.actions.ActionProcessor;
import com.bridenex.bookmark.BookmarksTabHost;
import com.bridenex.components.menu.MainMenuBuilder;
import com.bridenex.components.menu.MenuActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.customizablebuttons.CustomActionButtonsController;
import com.bridenex.gui.customizablebuttons.ImagesForCustomButton;
import com.bridenex.gui.mediabrowser.FileListActivity;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;
import com.bridenex.gui.options.playlists.SortPlaylistController;
import com.bridenex.gui.playlists.PlaylistsManagerController;
import com.bridenex.gui.playlists.PlaylistsManagerTabActivity;
import com.bridenex.gui.skin.SkinSelectorController;
import com.bridenex.gui.video.VideoActivity;
import com.bridenex.hotkeys.KeysIntentReceiver;
import com.bridenex.playback.idl.PlaylistModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.MediaFileTypes;
import unnamed.ToastDialogs;
import unnamed.SleepTimerDialog;
import unnamed.OptionsStore;
import unnamed.PlayerControlsView;
import unnamed.PlaylistManager;
import unnamed.TrackRepository;
import unnamed.StorageUtils;
import unnamed.NamedAction;
import unnamed.PlaybackSpeedAction;
import unnamed.PlaybackSpeed;
import unnamed.SelectableItem;
import unnamed.PlayerSkinView;
import unnamed.ArtworkControls;
import unnamed.BaseMainController;
import unnamed.ProgressSyncer;
import unnamed.MusicPlayerView;
import unnamed.MainButtonController;
import unnamed.VegaPlayerController;
import unnamed.VegaMusicView;
import unnamed.MenuKeySupport;
import unnamed.TrackListFragment;
import unnamed.HotkeyKey;
import unnamed.MenuBuilder;
import unnamed.MenuConfig;
import unnamed.EnablableItem;
import unnamed.SkinDescriptor;
import unnamed.BundledSkinInstaller;
import unnamed.SkinException;
import unnamed.AudioVolumeController;
import unnamed.HotkeyDispatcher;
import unnamed.PlayerController;
import unnamed.PositionListener;
import unnamed.DownloadsUpdater;
import unnamed.Track;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.AnalyticsTracker;
import unnamed.MenuCompat;
import unnamed.ActivityHelper;
import unnamed.AppConstants;
import unnamed.ExceptionReporter;
import unnamed.LyricsLookupTask;
import unnamed.ExitDialogListener;
import unnamed.DisplayModeDialogListener;
import unnamed.ActionDialogListener;
import unnamed.SleepTimePickerListener;
import unnamed.ActionListClickListener2;
import unnamed.StopPlaybackRunnable;
import unnamed.PausePlaybackRunnable;
import unnamed.ExitConfirmRunnable;
import unnamed.ReshowDialogRunnable;
import unnamed.OpenFileRunnable;
import unnamed.ShutdownRunnable;
import unnamed.ClickCountHandler;
import unnamed.PanelRefreshRunnable;
import unnamed.PanelRefreshDelayedRunnable;
import unnamed.GestureTouchListener2;
import unnamed.EditActionsMenuRunnable;
import unnamed.SkinButtonsModeRunnable;
import unnamed.PlaybackFlagRunnable;
import unnamed.RefreshControlsRunnable;
import unnamed.SetPlaylistRunnable;
import unnamed.ResultFileRunnable;
import unnamed.AddToPlaylistRunnable;
import unnamed.CancelExitClickListener;
import unnamed.ConfirmExitClickListener;
import unnamed.HideTaskClickListener;
import unnamed.FlingGestureListener2;
import unnamed.SleepTimerDialogListener;

public class MainActivity extends AstroPlayerActionBarActivity implements View.OnClickListener {
	public static IntentFilter defaultIntentFilter;
	/** The MusicPlayerView of the main screen. */
	public static BaseMainController controller;
	/** Vibrate controller */
	public static Vibrator vibrator;
	/**
	 * Built lazily by registerKeyReceiver together with keysReceiver: it matches the camera button
	 * broadcast at priority 1000.
	 */
	public static IntentFilter cameraButtonFilter;
	/** 0 = landscape, 1 = portrait */
	private static int orientation = 1;
	/**
	 * Created once and then reused, but registerKeyReceiver registers it again on every call.
	 */
	public static KeysIntentReceiver keysReceiver = null;
	public static boolean keysEnabled = false;
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Assigned in onCreate; static helpers such as openBookmarks and getCurrentDisplayMetrics
	 * reach the activity through it, and getCurrentDisplayMetrics returns null while it is unset.
	 */
	public static MainActivity instance;
	/**
	 * Toggled by menu item 34 and startCustomButtonsMode; onKeyUp leaves the mode when back or
	 * menu is released.
	 */
	public static boolean customButtonsMode = false;
	public static boolean buttonsEnabled = true;
	/**
	 * When set, onPause cancels the controller's hide timer before detaching it.
	 */
	public static boolean needsRelease = false;
	public static boolean restartPending = false;
	public long startTime;
	/**
	 * Appended to Options.customViewsFolder by loadSkinFromFile; a blank name also switches back
	 * to the music view.
	 */
	public static String selectedViewName = "";
	/**
	 * Checked in onStart, which clears it and finishes this activity.
	 */
	public static boolean exitRequested = false;
	/**
	 * Pause between passes of autoSaveLoop, ten seconds.
	 */
	private static final int SLEEP_INTERVAL_MS = 10000;
	private static Toast currentToast;

	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_ZERO = 0;

	/**
	 * -1 means no target playlist; selectPlaylistForAdd stores one before launching the picker
	 * with request code 8, and onActivityResult adds the picked tracks only when this is not -1.
	 */
	private long playlistId = -1;
	private static boolean skipFlag = false;

	private ActivityHelper helper;
	private GestureDetector gestureDetector;
	private DownloadsUpdater playbackTracker;
	/**
	 * true once the activity has been destroyed.
	 */
	private boolean destroyed;
	/**
	 * Set by onKeyDown once a volume key reports a long press, so that onKeyUp skips the
	 * short-press action for that key; volatile because it is read and written from more than one
	 * call path.
	 */
	private volatile boolean volumeKeyHeld = false;

	public static boolean getSkipFlag() {
		return skipFlag;
	}

	public static Toast getCurrentToast() {
		return currentToast;
	}

	/**
	 * Receives message 1 with a HotkeyKey when a short volume press is bound to a non-volume
	 * action (see onKeyUp).
	 */
	private static Handler messageHandler = new ClickCountHandler();

	/**
	 * The static accessors that take a MainActivity let other classes read and write this
	 * activity's private state and call its private methods.
	 */
	public static long getPlaylistId(MainActivity activity) {
		return activity.playlistId;
	}

	public static long setPlaylistId(MainActivity activity, long playlistId) {
		activity.playlistId = playlistId;
		return playlistId;
	}

	public static Toast setCurrentToast(Toast toast) {
		currentToast = toast;
		return toast;
	}

	public static void playPlaylistModel(MainActivity activity, PlaylistModel playlist) {
		activity.playPlaylistModel(playlist);
	}

	public static void setShowMusicView(MainActivity activity, boolean b) {
		activity.setShowMusicView(b);
	}

	public static void applyDefaultSkin(MainActivity activity) {
		activity.applyDefaultSkin();
	}

	public static void openFileBrowserForSkin(MainActivity activity) {
		activity.openFileBrowserForSkin();
	}

	public static void runBackgroundLoadTask(MainActivity activity) {
		activity.runBackgroundLoadTask();
	}

	public static void runBackgroundSaveTask(MainActivity activity) {
		activity.runBackgroundSaveTask();
	}

	public static ActivityHelper getHelper(MainActivity activity) {
		return activity.helper;
	}

	public static boolean setSkipFlag(boolean flag) {
		skipFlag = flag;
		return flag;
	}

	public static GestureDetector getGestureDetector(MainActivity activity) {
		return activity.gestureDetector;
	}

	public static void openImagesForButton(MainActivity activity) {
		activity.openImagesForButton();
	}

	public static void disableCustomButtonsMode(MainActivity activity) {
		activity.disableCustomButtonsMode();
	}

	/**
	 * Runs the lookup on a new thread and keeps no reference to it, so the caller cannot wait for
	 * it or cancel it.
	 */
	public static void startLyricsLookup(Activity activity) {
		new Thread(new LyricsLookupTask(activity)).start();
	}

	/**
	 * Fills a new DisplayMetrics from the default display on every call instead of returning the
	 * shared displayMetrics field.
	 */
	public static DisplayMetrics getCurrentDisplayMetrics() {
		DisplayMetrics metrics;
		if (instance == null) {
			metrics = null;
		} else {
			metrics = new DisplayMetrics();
			instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}

	@Override
	protected void applyTheme() {
		OptionsStore.ensureLoaded();
		if (MenuKeySupport.hasMenuKey(this) == false && isVegaViewMode()) {
			setTheme(R.style.TransparentActionBarTheme);
		}
	}

	private void configureActionBar() {
		// Four cases: with a menu key and the Vega view, the bar is hidden, which makes showView
		// add the player view to the content frame; in every other case the bar is made
		// transparent, and only the non-Vega cases turn on home, up and title.
		final ActionBar bar = getCompatActionBar();

		// Check if the user has a physical menu key.
		if (MenuKeySupport.hasMenuKey(this)) {
			if (isVegaViewMode()) {
				bar.hide();
			} else {
				//non-vega configuration
				bar.setBackgroundDrawable(new ColorDrawable(0));//make transparent
				bar.setStackedBackgroundDrawable(new ColorDrawable(0));//make transparent
				setTheme(R.style.ActionBarTheme);

				bar.setDisplayShowHomeEnabled(true);
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setDisplayShowTitleEnabled(true);
			}
		} else {
			bar.setBackgroundDrawable(new ColorDrawable(0));//make transparent
			bar.setStackedBackgroundDrawable(new ColorDrawable(0));//make transparent

			if (isVegaViewMode()) {
				bar.setDisplayShowHomeEnabled(false);
				bar.setDisplayShowTitleEnabled(false);
			} else {
				//non-vega configuration
				setTheme(R.style.ActionBarTheme);
				bar.setDisplayShowHomeEnabled(true);
				bar.setDisplayHomeAsUpEnabled(true);
				bar.setDisplayShowTitleEnabled(true);
			}
		}
	}

	@Override
	public boolean navigateUp() {
		// When this is the task root, the media browser is started with CLEAR_TOP and NEW_TASK
		// before finishing, so leaving this screen does not leave the task empty; in both branches
		// the method returns true.
		if (isTaskRoot()) {
			final Intent intent = new Intent(this, MediaBrowserTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
		return true;
	}


	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		// set the dialog dynamically rather than upon display
		removeDialog(id);
		onCreateDialog(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// helper is created before super.onCreate, and configureActionBar runs after it, once the
		// action bar exists; instance and the display metrics are set before the controller is
		// built, which reads the screen scale.
		Log.v("ASTROPLAYER", "Main activity onCreate");
		startTime = System.currentTimeMillis();
		helper = new ActivityHelper(this);
		super.onCreate(savedInstanceState);
		configureActionBar();
		instance = this;
		updateDisplayMetrics();
		startPlayerService();
		// A controller that survived an earlier instance (it is static) is not rebuilt: its views
		// are reinitialised and paused, shown, and marked active.
		if (controller == null) {
			ScreenUtils.getScale();
			createController();
			showView(controller.getPlayerView());
			// The intent is played and background init is started only when
			// StartupActivity.isIntentHandled accepts the intent.
			if (StartupActivity.isIntentHandled(getIntent()))
			{
				handleIntent(getIntent());
				startBackgroundInit();
			}
		} else {
			if (StartupActivity.isIntentHandled(getIntent()))
			{
				handleIntent(getIntent());
				startBackgroundInit();
			}
			controller.initViews();
			controller.onPauseView();
			showView(controller.getPlayerView());
			controller.setActive(true);
		}

		// Must come after the controller exists, because initListeners calls the controller.
		initListeners();
	}

	private void startPlayerService() {
		// 0x100000 has the value of Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; startNew is true
		// for a relaunch from recents or an intent that was not handled. The service is started
		// only if PlayerController is not already connected.
		final int FLAG_LAUNCHED_FROM_HISTORY = 0x100000;
		boolean startNew = ((getIntent().getFlags() & FLAG_LAUNCHED_FROM_HISTORY) == FLAG_LAUNCHED_FROM_HISTORY) || !StartupActivity.isIntentHandled(getIntent());

		if (!PlayerController.isConnected())
			PlayerController.startService(getApplicationContext(), this, startNew);
	}

	private void startBackgroundInit() {
		// Runs ShutdownRunnable on its own thread so that onCreate returns without waiting for it.
		Thread reloadThread = new Thread(new ShutdownRunnable(this));
		reloadThread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The guard skips configuration changes that arrive while no controller exists, for
		// example after onDestroy has cleared it; otherwise orientation is recomputed before the
		// controller is told.
		if (controller != null) {
			updateDisplayMetrics();
			controller.onOrientationChanged();
		}
	}

	/**
	 * Shows the supplied view.  Handles case when parent is already set.
	 *
	 * @param v the view to show
	 */
	public void showView(View v) {
		// A View can have only one parent and addView throws IllegalStateException otherwise, so a
		// view reused from a previous layout is detached first.
		if (v.getParent() != null && v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);

		if (getCompatActionBar().isShowing())
			setContentView(v);
		else if (isVegaViewMode()) {
			// With the Vega view and a hidden bar, the view is laid over the window's content
			// frame at full size instead of replacing the content as setContentView does.
			final FrameLayout container = ((FrameLayout) (getWindow().getDecorView().findViewById(android.R.id.content)));
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else
			setContentView(v);
	}

	private void resetHelper() {
		helper.reset();
	}

	public void createController() {
		// The choice is made only when the controller is built; changing
		// Options.newVegaViewEnabled later has no effect until a new controller is created.
		if (isVegaViewMode())
			controller = new VegaPlayerController(this);
		else {
			Log.e("ASTROPLAYER", "MAIN Controller created");
			controller = new MainButtonController(this);
		}
	}

	// Returns true if we can use the vega view
	protected boolean isVegaViewMode() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0 or later; emulator builds whose fingerprint starts with "generic" are accepted
		// whatever they report. Both the option and support are required, and they are checked
		// again on every call.
		boolean supports_vega = configurationInfo.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic");
		return Options.newVegaViewEnabled && supports_vega;
	}

	private void updateDisplayMetrics() {
		final Resources res = getResources();
		try {
			if (res != null) {
				final DisplayMetrics displaymetrics = res.getDisplayMetrics();
				// A 1280x720 screen gives 0 (landscape); a square screen counts as portrait (1).
				// ICON_SIZE is 64 dp in pixels, e.g. 96 at density 1.5.
				if (displaymetrics != null && displaymetrics.heightPixels < displaymetrics.widthPixels)
					orientation = 0;
				else
					orientation = 1;
				ScreenUtils.scale = displaymetrics.density;
				ScreenUtils.ICON_SIZE = (int) (64 * displaymetrics.density);
			}
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Make sure hardware key exists
		boolean hasKey = MenuKeySupport.hasMenuKey(this);
		// The method returns false, so no menu is shown, only in one case: hardware key, Vega view
		// and pie menu all enabled; every other path fills the menu and returns true.
		boolean supportsVega = false;
		if (hasKey) {
			if (isVegaViewMode()) {
				// With the pie menu enabled no options menu is shown
				if (Options.menuMainPieViewEnabled == false) {
					populateMenu(menu);
					supportsVega = true;
				}
			} else {
				populateMenu(menu);
				supportsVega = true;
			}
		} else {
			if (isVegaViewMode()) {
				if (Options.menuMainPieViewEnabled == false) {
					populateMenu(menu);
					supportsVega = true;
				} else {
					// Only a single item that opens the pie menu
					menu.clear();
                    // Id 62 is the id that handleMenuItem maps to openMainMenu, so this single
                    // action-bar item opens the pie menu.
                    final MenuItem item = menu.add(0, 62, 0, R.string.MENU);
                    MenuCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_vega_overflow);
					supportsVega = true;
				}
			} else {
				populateMenu(menu);
				supportsVega = true;
			}

		}

		return supportsVega;
	}

	private void populateMenu(Menu menu) {
		// Cleared first because onPrepareOptionsMenu runs each time the menu opens, and items
		// would otherwise pile up.
		menu.clear();
		MenuBuilder.addEditMenuItems(this, menu, isVegaViewMode());
	}

	public boolean handleMenuItem(int item) {
		// Ids 62, 16, 34 and 35 are handled here and always return true; any other id goes to the
		// helper, whose answer is returned.
		boolean result = true;
		switch (item) {
			case 62:
				openMainMenu();
				break;

			case 16:
				helper.refreshState();
				break;

			case 34:
				// toggles the button customization mode
				if (customButtonsMode)
					disableCustomButtonsMode();
				else
					startCustomButtonsMode();
				break;
			case 35:
				helper.openTrack(PlayerController.getPlaylistId(), PlayerController.getCurrentTrack());
				break;
			default:
				result = helper.handleMenuItem(item);
		}

		return result;
	}

	public void openMainMenu() {
		// Invalidates the options menu before launching MenuActivity with a MainMenuBuilder.
		supportInvalidateOptionsMenu();
		final Intent intent = new Intent(this, MenuActivity.class);
		intent.putExtra(MenuActivity.EXTRA_MENU_BUILDER, new MainMenuBuilder());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int item = menuItem.getItemId();
		return handleMenuItem(item);
	}

	public void restartPlayback() {
		helper.restartPlayback();
	}

	public void openMediaBrowser() {
		final Intent intent = new Intent(this, MediaBrowserTabActivity.class);
		// The parentTag extra names TrackListFragment for the browser; CLEAR_TOP reuses an
		// existing browser instead of stacking a new one.
		intent.putExtra("parentTag", TrackListFragment.class.getSimpleName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void seekTo(long current, long target) {
		helper.openTrack(current, target);
	}

	public void updateActions() {
		helper.updateActions();
	}

	public void setPointerScale(float xScale, float yScale) {
		helper.setPointerScale(xScale, yScale);
	}

	public void refreshControls() {
		helper.refreshControls();
	}

	private void setShowMusicView(final boolean b) {
		// Each skin or view switch in this class ends with initViews and then onPauseView on the
		// controller, so the layout is rebuilt in the new mode.
		Options.showMusicView = b;
		getController().initViews();
		getController().onPauseView();
	}

	private void openFileBrowserForSkin() {
		// the picked skin is shown instead of the music view
		Options.showMusicView = false;

		// Request code 5 brings the picked path back to onActivityResult; the picker shows only
		// the XML extensions.
		startActivityForResult(new Intent(FileListActivity.ACTION_PICK_FILE, null, this, FileListActivity.class)
				.putExtra("fileFilter", MediaFileTypes.XML_EXTENSIONS),
				5
		);
	}

	private void applyDefaultSkin() {
		// Sets only the portrait skin; the landscape skin file is left as it was.
		Options.customViewFileNamePortrait = AppConstants.APP_DIR + "/skins/NewDesign.xml";
		Options.showMusicView = true;
		getController().initViews();
		getController().onPauseView();
	}

	public void loadSkinFromFile() {
		// A blank selectedViewName gives the folder path plus a separator. A load failure is
		// reported and the refresh still runs; the refresh is posted to the UI thread so this can
		// be called from a background thread.
		Options.customViewFileNamePortrait = Options.customViewsFolder + File.separator + selectedViewName;
		try {
			SkinSelectorController.applySkin(SkinDescriptor.loadCustomFromPath(Options.customViewFileNamePortrait));
		} catch (FileNotFoundException e) {
			ExceptionReporter.handleException(e);
		} catch (SkinException e) {
			ExceptionReporter.handleException(e);
		}

		if (StringUtils.isBlank(selectedViewName)) {
			Options.showMusicView = true;
		}

		if (instance != null) instance.runOnUiThread(new RefreshControlsRunnable(this));
	}

	public static void openBookmarks() {
		// Relies on the static instance, so it works only after an onCreate has set it.
		final Intent bookIntent = new Intent(instance, BookmarksTabHost.class);
		bookIntent.putExtra("com.bridenex.BookmarksTabHost", 0);
		instance.startActivity(bookIntent);
	}


	public void setActionMode0() {
		helper.setActionMode(0);
	}

	public void setActionMode1() {
		helper.setActionMode(1);
	}

	public void hideActions() {
		helper.hideActions();
	}

	public void refreshMenu() {
		invalidateOptionsMenu();
		helper.refreshMenu();
	}

	public boolean hasController() {
		return getController() != null;
	}

	public static BaseMainController getController() {
		return controller;
	}

	private void handleIntent(Intent intent) {
		int flags = intent.getFlags();
		final int FLAG_LAUNCHED_FROM_HISTORY = 0x100000;
		intent.getExtras();
		if ((flags & FLAG_LAUNCHED_FROM_HISTORY) == 0) {
			String filePath = null;

			Uri uri;
			uri = intent.getData();
			if (uri != null) {
				// Try to get path from uri
				if (uri.toString().startsWith("content://")) {
					filePath = getPathFromUri(uri);
				} else
					filePath = uri.getPath();
			}

			if (!StringUtils.isBlank(filePath)) {
				playFile(filePath);
			} else {
				// With no usable file path, the named playlist is looked up by the last segment of
				// PlayList_Name plus Playlist_Root, and a toast reports a name that cannot be
				// found.
				if (intent.hasExtra("PlayList_Name")) {
					final String playlistName = intent.getStringExtra("PlayList_Name");
					final String playlistRoot = intent.getStringExtra("Playlist_Root");

					final PlaylistModel playlist = PlaylistManager.getInstance().getPlaylistByNameAndRoot(StringUtils.lastPathSegment(playlistName), playlistRoot);
					if (playlist != null) {
						playPlaylistModel(playlist);
					} else {
						Toast.makeText(this, getString(R.string.COULD_NOT_LOAD_PLAYLITS) + " " + playlistName,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void playPlaylistModel(PlaylistModel playlist) {
		// Runs SetPlaylistRunnable through PlayerController.runInService instead of on this
		// thread.
		PlayerController.runInService(new SetPlaylistRunnable(this, playlist));
	}

	public void runMainAction() {
		helper.runMainAction();
	}

	public void runAltAction() {
		helper.runAltAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 4 track screen, 5 skin file, 6 contact, 7 button image, 8 playlist for
		// adding; super is called afterwards for every code.
		switch (requestCode) {
			case 4:
				// Re-reads the current track from the repository and pushes it to the controller
				// only if it is still found.
				final Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
				if (track != null)
					controller.setTrack(track);
				break;

			case 5:
				// skin file picked
				if (resultCode == Activity.RESULT_OK && data.hasExtra("resultFilePath")) {
					//get the resulting file
					final String resultFile = data.getStringExtra("resultFilePath");
					if (resultFile != null) {
						// The picked skin is stored for the orientation in use, landscape when
						// getOrientation is 0, and the views are rebuilt at once.
						if (getOrientation() == 0)
							Options.customViewFileNameLandscape = resultFile;
						else
							Options.customViewFileNamePortrait = resultFile;
						getController().initViews();
						getController().onPauseView();
					}
				}
				// falls through to the contact check

			case 6:

				// handle contact results
				if (resultCode == RESULT_OK && data.hasExtra("CONTACT_TO_ASSIGN")) {
					ToastDialogs.postToast("2131493431" + data.getStringExtra("CONTACT_TO_ASSIGN"), getApplicationContext());
				}
				break;

			case 8:
				// A playlistId of -1 means selectPlaylistForAdd set no target, so the result is
				// dropped.
				if (playlistId != -1) {
					if (resultCode == RESULT_OK && data != null) {
						showBusyIndicator();

						// The busy indicator is shown before the add runs on its own thread with
						// the returned intent.
						Thread addThread = new Thread(new AddToPlaylistRunnable(this, data));
                        addThread.start();
					}
				}
				break;
			case 7:
				// The picked image is handled by ResultFileRunnable on a new thread after the busy
				// indicator is shown.
				if (resultCode == Activity.RESULT_OK && data.hasExtra("resultFilePath")) {
					showBusyIndicator();

					//get the resulting file
					new Thread(new ResultFileRunnable(this, data)).start();
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void selectPlaylistForAdd(long playlistId) {
		// Stores the target before the picker starts, because the result for code 8 is matched
		// against it.
		this.playlistId = playlistId;
		Intent intent = new Intent(this, PlaylistsManagerTabActivity.class);
		intent.putExtra(PlaylistsManagerController.EXTRA_ADD_TO_PLAYLIST, true);
		startActivityForResult(intent, 8);
	}


	@Override
	public void onDestroy() {
		// destroyed ends autoSaveLoop, and clearing the static controller makes the next onCreate
		// build a new one instead of reusing this one.
		super.onDestroy();
		logMessage("onDestroy()");
		destroyed = true;

		if (PlayerController.isConnected()) {
			PlayerController.unbind(getApplicationContext());
		}

		controller = null;
	}

	public void clearCacheAndRefresh() {
		// Deleting the cache folder also removes any file that copyUriToCache placed there.
		clearCache();
		controller.refreshUi(true);
	}

	/**
	 * Creates the dialog.
	 *
	 * @param id ID of the dialog
	 * @return dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		// The label arrays are rebuilt on every call. Ids 4 and 7 are list dialogs, 3 and 2 are
		// exit confirmations, 5 is the sleep timer and 6 is the speed list; any other id goes to
		// the superclass.
		final String[] contextMenu = {getString(R.string.UNDO), getString(R.string.REDO), getString(R.string.BOOKMARKS), getString(R.string.HISTORY)};
		final String[] sourceDialog = {getString(R.string.LOAD_COLD_LIGHT), "Plain", "Music", "Music White", "Custom", getString(R.string.LOAD_CUSTOM_VIEW)};
		Log.v("Lang", "Options lang: " + Options.language);
		Log.v("Lang", "Exit: " + MainActivity.this.getString(R.string.EXIT_CONFIRMATION));
		switch (id) {
			case 4:
				dialog = ToastDialogs.createListDialog(this, getString(R.string.HISTORY), contextMenu, new ActionDialogListener(this));
				break;
			case 7:
				dialog = ToastDialogs.createListDialog(this, getString(R.string.SELECT_VIEW), sourceDialog, new DisplayModeDialogListener(this));
				break;

			case 3:
				final ConfirmExitClickListener confirmExitFunction = new ConfirmExitClickListener(this);
				final HideTaskClickListener HideExitFunction = new HideTaskClickListener(this);
				final ExitDialogListener headerBuildFunction = new ExitDialogListener(this);

				// Three buttons plus a check box whose initial state comes from
				// Options.skipExitHideConfirmation.
				dialog = ToastDialogs.createThreeButtonCheckBuilder(this,
						getString(R.string.CONFIRMATION),
						getString(R.string.EXIT_CONFIRMATION),
						getString(R.string.SAVE_AND_DONT_ASK_AGAIN),
						Options.skipExitHideConfirmation,
						confirmExitFunction,
						HideExitFunction,
						headerBuildFunction)
						.create();
				break;

			case 2:
				final CancelExitClickListener cancelExitFunction2 = new CancelExitClickListener(this);

				// The check box starts from Options.skipExitConfirmation, and
				// "skipExitConfirmation" is passed as the key for its choice.
				dialog = ToastDialogs.createOptionCheckDialog(this,
						getString(R.string.CONFIRMATION),
						getString(R.string.EXIT_CONFIRMATION),
						getString(R.string.DONT_ASK_AGAIN),
						Options.skipExitConfirmation,
						cancelExitFunction2,
						"skipExitConfirmation")
						.create();
				break;

			case 5:
				new SleepTimerDialogListener(this, PlayerController.getSleepTime());
				dialog = new SleepTimerDialog(this, new SleepTimePickerListener(this));

				break;

			case 6: {
				final ArrayList<PlaybackSpeedAction> speedActions = new ArrayList<PlaybackSpeedAction>();
				// Only enabled SelectableItems in MenuConfig.speedItems become actions, and titles
				// that createSpeedMenuItem does not know are skipped.
				for (EnablableItem item : (LinkedList<EnablableItem>) MenuConfig.speedItems) {
					if (item instanceof SelectableItem) {
						final SelectableItem oneItem = (SelectableItem) item;
						getApplicationContext();
						if (oneItem.isEnabled()) {
							PlaybackSpeedAction action = createSpeedMenuItem(oneItem);
							if (action != null) {
								speedActions.add(action);
							}
						}
					}
				}

				int index = 0;
				// Names are filled in the same order as speedActions, so a clicked row index
				// selects the matching action in ActionListClickListener2.
				String[] menuItems = new String[speedActions.size()];
				for (NamedAction action : speedActions) {
					menuItems[index] = action.name;
					index++;
				}

				final String[] priceStrings = menuItems;
				final String title = getString(R.string.MENU);

				// When every speed item is disabled or unknown, the break is skipped and control
				// falls into the default dialog.
				if (speedActions.size() != 0) {
					dialog = ToastDialogs.createListDialog(MainActivity.instance, title, priceStrings, new ActionListClickListener2(this, speedActions));
					break;
				}
				// no speed items: fall back to the default dialog
			}
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	public PlaybackSpeedAction createSpeedMenuItem(SelectableItem item) {
		// Maps the item's title to a PlaybackSpeed, e.g. "MENU_SET_150" gives SPEED_150; a
		// disabled item or an unmatched title returns null.
		PlaybackSpeedAction action = null;

		if (item.isEnabled()) {
			final SelectableItem speedItem = item;
			final Context context = getApplicationContext();

			if (speedItem.title.equals("MENU_SET_600"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_600, context);
			else if (speedItem.title.equals("MENU_SET_500"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_500, context);
			else if (speedItem.title.equals("MENU_SET_400"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_400, context);
			else if (speedItem.title.equals("MENU_SET_300"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_300, context);
			else if (speedItem.title.equals("MENU_SET_250"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_250, context);
			else if (speedItem.title.equals("MENU_SET_200"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_200, context);
			else if (speedItem.title.equals("MENU_SET_175"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_175, context);
			else if (speedItem.title.equals("MENU_SET_150"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_150, context);
			else if (speedItem.title.equals("MENU_SET_135"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_135, context);
			else if (speedItem.title.equals("MENU_SET_NORMAL"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_NORMAL, context);
			else if (speedItem.title.equals("MENU_SET_FASTER"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_FASTER, context);
			else if (speedItem.title.equals("MENU_SET_SLOWER"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_SLOWER, context);
			else if (speedItem.title.equals("MENU_SPEED_OPTIONS"))
				action = new PlaybackSpeedAction(PlaybackSpeed.SPEED_OPTIONS, context);
		}

		return action;
	}

	private void runBackgroundLoadTask() {
		// The busy indicator is shown before StopPlaybackRunnable starts on a new thread.
		showBusyIndicator();
		Thread reloadThread = new Thread(new StopPlaybackRunnable(this));
		reloadThread.start();
	}

	private void runBackgroundSaveTask() {
		// Same pattern as runBackgroundLoadTask, with PausePlaybackRunnable.
		showBusyIndicator();
		Thread saveThread = new Thread(new PausePlaybackRunnable(this));
		saveThread.start();
	}

	public void openPlaybackSpeed() {
		ToastDialogs.postToastResource(R.string.PLAYBACK_SPEED_HINT, this);
		startActivity(new Intent(this, PlaybackSpeedOptions.class));
	}

	public void registerKeyReceiver() {
		// The receiver and filter are built only once; every call registers the receiver for the
		// camera button broadcast.
		if (keysReceiver == null) {
			keysReceiver = new KeysIntentReceiver();
			cameraButtonFilter = new IntentFilter();
			cameraButtonFilter.addAction(Intent.ACTION_CAMERA_BUTTON);
			cameraButtonFilter.setPriority(1000);
		}
		registerReceiver(keysReceiver, cameraButtonFilter);
	}

	public void unregisterKeyReceiver() {
		// Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
		// currently registered, so calls must follow a registerKeyReceiver.
		unregisterReceiver(keysReceiver);
	}

	public void openVideo(String path, int resumePosition) {
		// A blank path opens nothing; otherwise the path is parsed as a URI and the resume
		// position is passed as the "position" extra.
		if (StringUtils.isBlank(path)) return;

		final Intent intent = new Intent(MainActivity.this, VideoActivity.class);
		intent.setData(Uri.parse(path));
		intent.putExtra("position", resumePosition);
		startActivity(intent);
	}

	public void runHotkeyAction() {
		helper.runHotkeyAction();
	}

	public void showOnActivity(final Activity activity) {
		// Posts ExitConfirmRunnable to the UI thread, so this can be called from any thread.
		runOnUiThread(new ExitConfirmRunnable(this, activity));
	}

	public void runExtraAction() {
		helper.runExtraAction();
	}

	public void runOtherAction() {
		helper.runOtherAction();
	}

	public void openSortPlaylist(long playlistId) {
		Intent act = new Intent(this, SortPlaylistController.class);
		act.putExtra("PlayListId", playlistId);
		startActivity(act);
	}

	public void refreshUi() {
		// Posts ReshowDialogRunnable to the UI thread.
		runOnUiThread(new ReshowDialogRunnable(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("ASTROPLAYER", "RESETTING menus");
		// Binds every time the activity resumes; the controller becomes the ProgressSyncer target
		// and the position listener, and positionChanged pushes the current track with -1 for both
		// position values so the screen updates without waiting.
		PlayerController.bind(getApplicationContext(), this);
		OptionsStore.ensureLoaded();
		if (controller != null) {
			ProgressSyncer.setController(controller);
			controller.onResumeView();
			PlayerController.setPositionListener(controller);
			controller.positionChanged(-1, -1, PlayerController.getCurrentTrack());

			// The progress timer is restarted only while connected and playing.
			if (PlayerController.isConnected() && PlayerController.isPlaying()) {
				controller.getSyncer().startTimer();
			}

			// For the button view, the hide timer is cancelled before it is started so that only
			// one runs; the Vega GL view is resumed, and its volume bar is corrected if it differs
			// from the current volume.
			if (controller.getPlayerView() instanceof MusicPlayerView) {
				controller.refreshControls();
				controller.cancelHideTimer();
				controller.startHideTimer();
			} else if (controller.getPlayerView() instanceof VegaMusicView && ((VegaMusicView) controller.getPlayerView()).getGlArtView() != null) {
				final VegaMusicView vegaView = (VegaMusicView) controller.getPlayerView();
				vegaView.getGlArtView().onResume();
				if (vegaView.getInnerProgressBar().getProgress() != AudioVolumeController.getVolume(this))
					vegaView.getInnerProgressBar().setProgress(AudioVolumeController.getVolume(this));
			}

			((ArtworkControls) controller.getPlayerView()).startSpin();
			((ArtworkControls) controller.getPlayerView()).stopSpin();
			((ArtworkControls) controller.getPlayerView()).refresh();

		}
		Log.v("ASTROPLAYER", "MainActivity: onResume time = " + (System.currentTimeMillis() - startTime) + " ms");
	}

	@Override
	protected void onPause() {
		// Undoes what onResume attached, so a paused screen gets no position updates; any
		// exception is reported instead of being thrown.
		super.onPause();
		logMessage("onPause()");
		try {
			if (controller != null) {
				if (needsRelease) controller.cancelHideTimer();
				ProgressSyncer.clearController(controller);
				PlayerController.setPositionListener((PositionListener) null);
				if (PlayerController.isConnected() && PlayerController.isPlaying()) {
					controller.getSyncer().resetTimer();
				}
				if (controller.getPlayerView() instanceof VegaMusicView && ((VegaMusicView) controller.getPlayerView()).getGlArtView() != null) {
					((VegaMusicView) controller.getPlayerView()).getGlArtView().onPause();
				}
			}

		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// If other activities finished using finish() and we are still active, we need
		// to terminate now
		if (exitRequested) {
			exitRequested = false;
			finish();
		}

		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		AnalyticsTracker.getInstance(this).activityStop(this);
	}


	private void playFile(String filePath) {
		// Only an existing regular file is opened, and any other path is ignored without a
		// message; the open runs on a new thread after the busy indicator is shown.
		if (new File(filePath).isFile()) {
			if (!filePath.startsWith("content://")) {
				showBusyIndicator();

				Thread openThread = new Thread(new OpenFileRunnable(this, filePath));
				openThread.start();
			}
		}
	}

	public String getPathFromUri(Uri data) {
		// Falls back to copying the content into the cache when StorageUtils cannot give a file
		// path.
		String filePath = StorageUtils.getPathFromUri(data, getApplicationContext());
		if (filePath == null)
			filePath = copyUriToCache(data);
		return filePath;
	}

	private String copyUriToCache(Uri uri) {
		// Returns null when the URI has no display name or the copy throws IOException. The whole
		// cache is cleared first, so only the latest copy exists and any earlier copied path stops
		// being valid.
		final ContentResolver resolver = getApplicationContext().getContentResolver();
		final String name = StorageUtils.getDisplayName(uri, getApplicationContext());
		String resultPath = null;
		if (name != null) {
			final String cacheDir = AppConstants.CACHE_DIR;
			try {
				clearCache();
				new File(cacheDir).mkdirs();
				// only the last path segment, so the copy stays inside the cache folder
				resultPath = AppConstants.CACHE_DIR + "/" + new File(name).getName();
				final File temployFile = new File(resultPath);
				final FileOutputStream oStream = new FileOutputStream(temployFile);
				StorageUtils.copyChannel(Channels.newChannel(resolver.openInputStream(uri)), Channels.newChannel(oStream));
			} catch (IOException e) {
				e.fillInStackTrace();
				resultPath = null;
			}
		}
		return resultPath;
	}

	private void clearCache() {
		final String cacheDir = AppConstants.CACHE_DIR;
		StorageUtils.deleteRecursively(new File(cacheDir));
	}

	public void refreshPlayerState() {
		// Resets the helper and installs the bundled skins before the skin selector opens, so they
		// can appear in it.
		resetHelper();
		BundledSkinInstaller.installBundledSkins(getApplicationContext());
		startActivity(new Intent(this, SkinSelectorController.class));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// An exception from restoring saved state is only logged, and the activity carries on
		// without that state.
		logMessage("onRestoreInstanceState()");
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			logMessage("change orientation exception on vega skin");
		}
	}

	private Message obtainMessage(int what, Object obj) {
		return messageHandler.obtainMessage(what, obj);
	}

	private boolean isVolumeAction(HotkeyKey key, String suffix) {
		// True when the action bound to the key with this suffix has a name ending in
		// "ActionVolumeUp" or "ActionVolumeDown"; such bindings are treated like no binding, and
		// the key changes the volume.
		if (ActionProcessor.getAction(key, suffix) != null && ActionProcessor.getAction(key, suffix).getName().endsWith("ActionVolumeUp") ||
				ActionProcessor.getAction(key, suffix) != null && ActionProcessor.getAction(key, suffix).getName().endsWith("ActionVolumeDown")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// In non-lite builds, back returns to the media browser when this is the task root;
		// otherwise the superclass handles it.
		if (AppConstants.isLiteBuild() == false && keyCode == KeyEvent.KEYCODE_BACK) {
			// Use the back button to return to the music browser
			if (isTaskRoot()) {
				final Intent intent = new Intent(this, MediaBrowserTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			HotkeyKey key;
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				key = HotkeyKey.keyVolumeUp;
			else
				key = HotkeyKey.keyVolumeDown;

			// Holding volume up: the first down event is not long and volumeKeyHeld is false, so
			// case 0 just clears the flag. A later repeat reporting a long press takes case 1,
			// sets the flag, and either changes the volume or runs the "Long" action; each further
			// repeat takes case 1 again.
			final boolean actionLong = isLongPress(event);
			switch (actionLong || volumeKeyHeld ? 1 : 0) {
				case 1:
					volumeKeyHeld = true;
					if (ActionProcessor.getAction(key, "Long") == null || isVolumeAction(key, "Long")) {
						adjustVolume(keyCode);
					} else {
						ActionProcessor.runAction(key, "Long");
					}
					break;

				case 0:
					volumeKeyHeld = false;
					break;
			}
		} else {

			// Keys the dispatcher takes return true; all others go to the superclass.
			if (HotkeyDispatcher.handleKeyDown(keyCode, event, this)) {
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Checks run in order: menu key in Vega pie mode, back with an open panel, leaving custom
		// buttons mode, back in non-lite builds, volume keys, then the hotkey dispatcher.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_MENU && isVegaViewMode() && Options.menuMainPieViewEnabled) {
			openMainMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && controller != null && controller.hasOpenPanel()) {
			controller.closePanel();
		} else if (customButtonsMode && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
			disableCustomButtonsMode();
		} else if (AppConstants.isLiteBuild() == false && keyCode == KeyEvent.KEYCODE_BACK) {
			handled = super.onKeyUp(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			HotkeyKey key;
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				key = HotkeyKey.keyVolumeUp;
			else
				key = HotkeyKey.keyVolumeDown;

			// The short-press action runs only if no long press was seen; a missing or volume
			// binding changes the volume, and any other binding is handed to messageHandler. The
			// flag is then reset for the next press.
			if (volumeKeyHeld == false) {
				if (ActionProcessor.getAction(key, "") == null || isVolumeAction(key, ""))
					adjustVolume(keyCode);
				else
					messageHandler.sendMessage(obtainMessage(1, key));
			}

			volumeKeyHeld = false;
		} else {
			handled = (HotkeyDispatcher.handleKeyUp(keyCode));
			if (handled == false)
				handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	private void adjustVolume(int keyCode) {
		// In the Vega view, volume goes through AudioVolumeController by one step and the panel is
		// refreshed on the UI thread; otherwise the system music stream is raised or lowered with
		// its volume UI shown. Other key codes change nothing.
		final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (Options.newVegaViewEnabled && controller.getPlayerView() instanceof VegaMusicView) {
					final VegaMusicView musicView = (VegaMusicView) controller.getPlayerView();
					AudioVolumeController.adjustVolume(this, 1);
					runOnUiThread(new PanelRefreshRunnable(this, musicView));
				} else
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (Options.newVegaViewEnabled && controller.getPlayerView() instanceof VegaMusicView) {
					final VegaMusicView musicView = (VegaMusicView) controller.getPlayerView();
					AudioVolumeController.adjustVolume(this, -1);
					runOnUiThread(new PanelRefreshDelayedRunnable(this, musicView));
				} else
					audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
		}
	}

	private boolean isLongPress(KeyEvent event) {
		// KeyEvent.isLongPress is called through reflection; if it cannot be found or invoked, the
		// error is reported and the press counts as short.
		boolean l = false;
		try {
			l = (Boolean) event.getClass().getMethod("isLongPress").invoke(event);
		} catch (NoSuchMethodException e) {
			ExceptionReporter.handleException(e);
		} catch (InvocationTargetException e) {
			ExceptionReporter.handleException(e);
		} catch (IllegalAccessException e) {
			ExceptionReporter.handleException(e);
		}
		return l;
	}


	public static boolean canShowCustomView() {
		// True only when PlayerSkinView.layoutDirty is set and a custom skin is the visible view.
		boolean result = false;
		result = PlayerSkinView.layoutDirty && isCustomViewVisible();
		return result;
	}

	public static boolean isCustomViewVisible() {
		// False when the music view or the Vega view is on, or when the skin file for the current
		// orientation is "Plain"; e.g. portrait with customViewFileNamePortrait "Plain" gives
		// false.
		boolean result = false;
		final boolean isLandscape = getOrientation() == 0;
		if (Options.showMusicView || Options.newVegaViewEnabled ||
				(isLandscape && Options.customViewFileNameLandscape.equals("Plain")) ||
				(!isLandscape && Options.customViewFileNamePortrait.equals("Plain"))) {
		} else {
			result = true;
		}
		return result;
	}

	public static int getOrientation() {
		return orientation;
	}

	private static void logMessage(String str) {
		Log.d("ASTROPLAYER", "MainActivity: " + str);
	}

	private void autoSaveLoop() {
		// Runs until destroyed is set; an interrupt only cuts a sleep short, and a missing
		// playlist is logged through the caught NullPointerException.
		while (!destroyed) {
			try {
				Thread.sleep(SLEEP_INTERVAL_MS);
			} catch (InterruptedException ignored) {
				// ignore
			}

			try {
				final String currentPlaylistName = PlayerController.getPlaylistName();
				if (currentPlaylistName != null) {
					this.playbackTracker.addToPlaylist(currentPlaylistName);
				}
			} catch (NullPointerException e) {
				ExceptionReporter.logException(e, false, "NullPointerException: No active playlist");
			}
		}
	}

	private void initListeners() {
		// The listeners are static, so getTouchListener and getClickListener return null before
		// the first onCreate and the latest instance's listeners afterwards.
		clickListener = this;
		gestureDetector = new GestureDetector(new FlingGestureListener2(this));
		touchListener = new GestureTouchListener2(this);
		getController().onViewShown();
		getController().onViewHidden();
	}

	public static View.OnTouchListener getTouchListener() {
		return touchListener;
	}

	public static View.OnClickListener getClickListener() {
		return clickListener;
	}

	private static View.OnTouchListener touchListener;


	private static View.OnClickListener clickListener;

	public void openCustomButtons() {
		startActivity(new Intent(this, CustomActionButtonsController.class));
	}

	public void assignCustomButton(ImageButton view, String category) {
		// Stores the target button and category in static fields of the two button screens before
		// EditActionsMenuRunnable runs on the UI thread.
		cancelToast();

		CustomActionButtonsController.buttonView = view;
		ImagesForCustomButton.targetButton = view;
		CustomActionButtonsController.selectedTitle = category;

		final EditActionsMenuRunnable buttonTask = new EditActionsMenuRunnable(this);
		instance.runOnUiThread(buttonTask);
	}

	public void openFileChooser() {
		// Request code 7 brings the picked image back to onActivityResult.
		startActivityForResult(new Intent(FileListActivity.ACTION_PICK_FILE, null, this, FileListActivity.class)
				.putExtra("fileFilter", MediaFileTypes.IMAGE_EXTENSIONS),
				7
		);
	}


	public static void startCustomButtonsMode() {
		// Does nothing unless Options.enableCustomButtonsMode is on; it disables the buttons and
		// runs SkinButtonsModeRunnable on a new thread.
		if (Options.enableCustomButtonsMode) {
			customButtonsMode = true;
			MainActivity.buttonsEnabled = false;
			final Runnable task = new SkinButtonsModeRunnable();

			final Thread buttonThread = new Thread(task);
			buttonThread.start();
		}
	}

	private void disableCustomButtonsMode() {
		// Clears the mode and replaces any visible toast with the exit hint.
		customButtonsMode = false;
		cancelToast();
		ToastDialogs.postToastResource(R.string.EXIT_CUSTOMIZE_BUTTONS_MODE, this);
	}

	private void openImagesForButton() {
		startActivity(new Intent(this, ImagesForCustomButton.class));
	}

	private void cancelToast() {
		if (currentToast != null)
			currentToast.cancel();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Loads the playlist data for the given playlist.
	 *
	 * @param playLoud whether to automatically play
	 */
	public void loadPlaylistItems(final boolean playLoud) {
		final PlaylistManager manager = PlaylistManager.getInstance();
		// Runs only when more than one playlist exists; with exactly one, nothing happens and no
		// busy indicator appears.
		if (manager.getAllPlaylists().size() > 1) {
			showBusyIndicator();
			final Runnable task = new PlaybackFlagRunnable(this, playLoud);

			final Thread saveThread = new Thread(task);
			saveThread.start();
		}
	}


	public void runAdditionalAction() {
		helper.runAdditionalAction();
	}

	/** The confirmed exit of the exit dialogs. */
	public void runActionL() {
		// Same effect as exitApplication: both end in helper.exit.
		helper.exit();
	}

	public void exitApplication() {
		helper.exit();
	}

	/**
	 * Hides the busy indicator and refreshes the player once a background job has finished; may
	 * be called off the UI thread.
	 */
	/** Shows the given controls as the player screen's content. */
	public void setViewHolder(PlayerControlsView view) {
		showView(view);
	}

	public void updateUi() {
		// Hides the progress indicator and fully refreshes the controller on the UI thread, so
		// background jobs can call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setSupportProgressBarIndeterminateVisibility(false);
				controller.refreshUi(true);
			}
		});
	}

	/** Opens the pie menu centred on the given point. */
	public void showPieMenu(float centerX, float centerY) {
		// The centre coordinates are cut to whole pixels, e.g. 120.7 becomes 120.
		startActivity(new Intent(this, MenuActivity.class)
				.putExtra(MenuActivity.EXTRA_MENU_BUILDER, new MainMenuBuilder())
				.putExtra(MenuActivity.EXTRA_CENTER_X, (int) centerX)
				.putExtra(MenuActivity.EXTRA_CENTER_Y, (int) centerY));
	}
}
