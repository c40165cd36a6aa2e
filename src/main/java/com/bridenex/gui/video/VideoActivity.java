/*
 * Builds a black full-screen frame in code and starts playing the intent's Uri at once. The frame
 * stacks the video view with a subtitle line and a controller strip, both pinned to the bottom. A
 * static instance lets other classes reach the open screen. The static choose* helpers are the
 * actions behind the options dialog, and each shows a plain item list through choose. Subtitles
 * come from the .srt file beside the video, or from one picked later in the same folder, and are
 * handed to the controller with the TextView it writes them into.
 */
package com.bridenex.gui.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.components.options.Options;
import com.bridenex.gui.video.options.OptionsController;
import com.bridenex.playback.PlayerService;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import unnamed.OptionsDialogListener;
import unnamed.PlaybackControl;
import unnamed.ResultFileTask;
import unnamed.VideoMediaController;

/**
 * Video screen: plays the intent's data in a VideoView from the extra "position" (ms), with the
 * media controller and the subtitles of the .srt file named like the video; its options dialog
 * (dialog 0) picks the audio track, the subtitle file, the aspect ratio and the decoder.
 */
public class VideoActivity extends AstroPlayerActivity {
	private static final String[] OPTIONS = {"Audio track", "Subtitles", "Aspect ratio", "Decoder"};
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the closing activity,
	 * so a newer screen's value is kept.
	 */
	private static VideoActivity instance;
	/** The video view, through which the controller's seek bar seeks */
	public PlaybackControl playbackController;
	private VideoView videoView;
	private VideoMediaController controller;
	private TextView subtitlesView;
	private String resultFilePath;
	/**
	 * Whether the video is scaled to fill its parent; it starts false and only chooseAspectRatio
	 * flips it.
	 */
	private boolean stretched;

	public static VideoActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		final FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		subtitlesView = new TextView(this);
		subtitlesView.setTextColor(Color.WHITE);
		subtitlesView.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(subtitlesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Holder handed to the controller; it is added last, so the FrameLayout draws it over the
		// subtitle line at the same bottom edge.
		final LinearLayout controllerParent = new LinearLayout(this);
		root.addView(controllerParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		controller = new VideoMediaController(this, controllerParent, root, videoView);
		videoView.setMediaController(controller);
		// The same object as videoView, exposed under the PlaybackControl type.
		playbackController = videoView;
		final Uri uri = getIntent().getData();
		videoView.setVideoURI(uri);
		// The resume point is in milliseconds, and without the extra playback starts at 0; the
		// seek is issued before startPlayback.
		videoView.seekTo(getIntent().getIntExtra("position", 0));
		videoView.startPlayback();
		// Uri.getPath can be null for some Uris; subtitleFileOf then returns an empty path, so no
		// subtitles are found.
		final String subtitles = subtitleFileOf(uri.getPath());
		// The controller always gets the path, but subtitles show at start only when the option is
		// on and a matching .srt exists.
		controller.setSubtitles(subtitlesView, subtitles, Options.subtitlesEnabled && subtitles.length() > 0);
		new ResultFileTask(this, getIntent()).run();
	}

	@Override
	protected void onDestroy() {
		// A newer VideoActivity may already have replaced the static reference; it is cleared only
		// when it still names this one.
		if (instance == this) {
			instance = null;
		}
		// Playback is stopped before the superclass tears the activity down.
		videoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * The .srt file next to the video with the video's name, or "" if there is none.
	 */
	private static String subtitleFileOf(String videoPath) {
		// With no dot there is no extension to swap, so no subtitle file is looked for.
		if (videoPath == null || videoPath.lastIndexOf('.') < 0) {
			return "";
		}
		// Example: /sdcard/Movies/clip.mp4 becomes /sdcard/Movies/clip.srt; isFile also rejects a
		// directory that has that name.
		final File srt = new File(videoPath.substring(0, videoPath.lastIndexOf('.')) + ".srt");
		return srt.isFile() ? srt.getPath() : "";
	}

	/**
	 * Keeps the screen on while the video plays.
	 */
	public void setPlaying(boolean playing) {
		// FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible; clearing
		// it restores the normal screen timeout.
		if (playing) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void openSettings() {
		startActivity(new Intent(this, OptionsController.class));
	}

	public void toggleSubtitleMenu() {
		controller.showSubtitles();
	}

	public static void setResultFilePath(VideoActivity activity, String path) {
		activity.resultFilePath = path;
	}

	public static boolean hasResultFile(VideoActivity activity) {
		return activity.resultFilePath != null && new File(activity.resultFilePath).exists();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same four-row list; OptionsDialogListener receives the clicked
		// row index, in the order of OPTIONS.
		return new AlertDialog.Builder(this).setItems(OPTIONS, new OptionsDialogListener(this)).create();
	}

	/**
	 * Lets the user pick one of the video's audio tracks.
	 */
	public static void chooseAudioTrack(VideoActivity activity) {
		// Tracks come from PlayerService's shared player, cast to MediaPlayer for getTrackInfo and
		// selectTrack, not from the VideoView.
		final MediaPlayer player = (MediaPlayer) PlayerService.player;
		final MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
		final List<String> names = new ArrayList<String>();
		final List<Integer> indexes = new ArrayList<Integer>();
		// Only audio tracks are listed, numbered from 1, while indexes keeps each one's position
		// among all tracks. Example: [video, audio en, text, audio de] lists "1 en" and "2 de"
		// with indexes [1, 3], so row 1 selects track 3.
		for (int i = 0; i < tracks.length; i++) {
			if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				names.add((indexes.size() + 1) + " " + tracks[i].getLanguage());
				indexes.add(i);
			}
		}
		choose(activity, names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				player.selectTrack(indexes.get(which));
			}
		});
	}

	/**
	 * Lets the user pick a subtitle (.srt) file of the video's folder.
	 */
	public static void chooseSubtitleTrack(final VideoActivity activity) {
		// Matches .srt case-insensitively in the video's folder; listFiles returns null when the
		// folder can't be read, and that gives an empty list.
		final File[] files = new File(activity.getIntent().getData().getPath()).getParentFile().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".srt");
			}
		});
		final String[] names = new String[files == null ? 0 : files.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = files[i].getName();
		}
		choose(activity, names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A picked file is shown at once, whatever the subtitles option says; the captured
				// files array maps the row back to its path.
				activity.controller.setSubtitles(activity.subtitlesView, files[which].getPath(), true);
			}
		});
	}

	/**
	 * Switches between the video's own aspect ratio and stretching it over the screen.
	 */
	public static void chooseAspectRatio(VideoActivity activity) {
		final View video = activity.videoView;
		final View screen = (View) video.getParent();
		// Toggles, but stretching turns on only once the view has a laid-out size; a zero width or
		// height keeps it off and avoids dividing by zero.
		activity.stretched = !activity.stretched && video.getWidth() > 0 && video.getHeight() > 0;
		// Example: a 1440x1080 view in a 1920x1080 parent gets scale 1.333 by 1.0 and fills the
		// parent; turning it off sets both factors back to 1.
		video.setScaleX(activity.stretched ? (float) screen.getWidth() / video.getWidth() : 1f);
		video.setScaleY(activity.stretched ? (float) screen.getHeight() / video.getHeight() : 1f);
	}

	/**
	 * Videos play on the platform's decoder, the only one there is.
	 */
	public static void chooseDecoder(VideoActivity activity) {
		// A one-row list with no listener; picking the row only dismisses the dialog.
		choose(activity, new String[] {"System"}, null);
	}

	private static void choose(VideoActivity activity, String[] items, DialogInterface.OnClickListener listener) {
		// Builds and shows the list at once; an empty items array still shows a dialog, with no
		// rows.
		new AlertDialog.Builder(activity).setItems(items, listener).show();
	}
}
