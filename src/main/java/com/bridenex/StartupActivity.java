/*
 * Launcher routing: after the shared startup loading, a fixed order of checks picks one intent and
 * starts it. The launcher then closes, so it never stays in the back stack. Launches that carry
 * data or a playlist name skip the restore and help screens. isIntentHandled lets the receiving
 * screen tell these forwarded intents apart.
 */
package com.bridenex;

import android.content.Intent;
import android.os.Bundle;

import com.bridenex.components.options.Options;
import com.bridenex.gui.about.StartHelpActivity;
import com.bridenex.gui.backup.AutoRestoreActivity;
import com.bridenex.gui.mediabrowser.MediaBrowserTabActivity;

import java.io.File;

import unnamed.AppConstants;
import unnamed.BackupFileLocator;
import unnamed.BundledSkinInstaller;
import unnamed.LanguageManager;
import unnamed.MenuConfig;
import unnamed.OptionsStore;

/**
 * The launcher. It loads the options, languages and menus and unpacks the bundled skins, then
 * hands the starting intent on: a file or playlist to open goes to the player screen, marked as
 * handled; a plain launch goes to the restore offer (fresh install with a backup found), the start
 * help (first run) or the home screen.
 */
public class StartupActivity extends AstroPlayerActivity {

	private static final String EXTRA_HANDLED = "com.bridenex.StartupActivity.handled";

	/**
	 * Whether the intent came through the launcher, so the player screen opens what it names.
	 */
	public static boolean isIntentHandled(Intent intent) {
		// A null intent, or one without the marker extra, yields false.
		return intent != null && intent.getBooleanExtra(EXTRA_HANDLED, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tested before the loading steps below run; a missing settings file is what marks a fresh
		// install.
		boolean freshInstall = !new File(AppConstants.SETTINGS_FILE).exists();
		OptionsStore.ensureLoaded();
		LanguageManager.initLanguages(this);
		MenuConfig.initMenus(this);
		BundledSkinInstaller.installBundledSkins(this);

		Intent start = getIntent();
		Intent next;
		if (start.getData() != null || start.hasExtra(AppConstants.PLAYLIST_NAME_KEY)) {
			// Copies the incoming intent with its data and extras and only changes its target, so
			// the player gets the same file or playlist name plus the handled marker.
			next = new Intent(start).setClass(this, MainActivity.class).putExtra(EXTRA_HANDLED, true);
		} else if (freshInstall && !BackupFileLocator.getBackupPaths().isEmpty()) {
			next = new Intent(this, AutoRestoreActivity.class);
		} else if (Options.showStartHelpGallery) {
			next = new Intent(this, StartHelpActivity.class);
		} else {
			next = new Intent(this, MediaBrowserTabActivity.class);
		}
		startActivity(next);
		finish();
	}
}
