/*
 * Cover viewer for the playing track. onCreate builds the layout and listeners and loads the track
 * on a worker thread. showCover fetches the bitmap at the index held in indexHolder and posts it
 * to the UI thread, and each click starts a navigation task on a new thread. The static accessors
 * let those helper tasks reach the layout and the index holder.
 */
package com.bridenex.gui.coverart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.bridenex.AstroPlayerActivity;

import unnamed.ClickListenerInstaller;
import unnamed.CoverArtLayout;
import unnamed.CoverArtLoader;
import unnamed.CoverImageUpdater;
import unnamed.CoverIndexHolder;
import unnamed.NavigationClickTask;
import unnamed.PlayerController;
import unnamed.Track;
import unnamed.TrackLoader;
import unnamed.Trigger;

/**
 * Full-screen cover art of the current track: a tap toggles the buttons, previous and next step
 * through the track's covers, and the gallery button returns the shown cover's index as
 * "coverNumber".
 */
public class CoverArtController extends AstroPlayerActivity implements View.OnClickListener {

	/** The screen while it exists, used as a Context by AppConstants. */
	public static CoverArtController instance;

	private CoverArtLayout layout;
	private final CoverIndexHolder indexHolder = new CoverIndexHolder();
	private Track track;

	public static CoverArtLayout getLayout(CoverArtController controller) {
		return controller.layout;
	}

	public static CoverIndexHolder getIndexHolder(CoverArtController controller) {
		return controller.indexHolder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		layout = new CoverArtLayout(this);
		setContentView(layout);
		new ClickListenerInstaller(this).run();
		new Thread(new TrackLoader(this, PlayerController.getCurrentTrack())).start();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, so a newer screen's registration is not wiped.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads the track's cover at the held index off the UI thread and shows it; no cover shows the
	 * no-cover image.
	 */
	public void showCover(Track track) {
		this.track = track;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The cover is requested at the screen's size in pixels.
		Bitmap cover = CoverArtLoader.getCoverForTrack(indexHolder.index, track, metrics.widthPixels, metrics.heightPixels, Trigger.renew());
		runOnUiThread(new CoverImageUpdater(this, cover));
	}

	@Override
	public void onClick(View v) {
		// The task gets the length of the track's tags, or 0 before showCover has set a track.
		new Thread(new NavigationClickTask(this, v, track == null ? 0 : track.getTags().length, track)).start();
	}
}
