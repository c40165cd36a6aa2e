/*
 * Gallery screen fed by a chain of background work. onCreate starts the track-info loader,
 * onTrackLoaded starts loading the candidates, and candidates reach the grid through the trigger
 * and addCover, which posts to the UI thread. The static accessors let those helper tasks read and
 * fill the screen's fields. The adapter holds keys, bitmaps and the checked set, and Back hands
 * the checked keys and the chosen scope to a save task. The static helpers at the end build cover
 * file names and load each kind of candidate.
 */
package com.bridenex.gui.coverart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AddCoverTask;
import unnamed.AppConstants;
import unnamed.CoverArtLoader;
import unnamed.CoverLoadTask;
import unnamed.CoverResultHandler;
import unnamed.ExceptionReporter;
import unnamed.ImageSearch;
import unnamed.IoUtils;
import unnamed.MediaUtils;
import unnamed.RefreshGalleryTask;
import unnamed.SaveCoverArtsTask;
import unnamed.SelectCoverTask;
import unnamed.StringUtils;
import unnamed.Track;
import unnamed.TrackInfoLoader;
import unnamed.TrackRepository;
import unnamed.Trigger;

/**
 * Cover gallery of one track (extras "trackId", "playlistId"): shows the candidates - the cover
 * embedded in the file ("a"), saved covers, images of the track folder ("b_") and of the playlist
 * folder ("c_") and found on the web ("d_" + url) - the track's own covers checked. A tap checks
 * or unchecks a cover; Back asks whether the checked covers go to the track, its album, its folder
 * or its playlist, and saves them.
 */
public class GalleryController extends AstroPlayerActivity implements AdapterView.OnItemClickListener {

	/** Loading states sent through the cover trigger. */
	private static final int STATE_LOADING = 6;

	private long trackId;
	private long playlistId;
	private String artist;
	private String album;
	private String searchName;
	private String fileName;
	private File trackFile;
	private File playlistFolder;
	/** File names of the track's covers. */
	private Set tags = new HashSet();
	/** File names of all saved covers. */
	private Set localCovers = new HashSet();
	private CoverAdapter coverAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be, so that setLoadingState can
		// show the title-bar spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// A missing extra leaves -1.
		trackId = getIntent().getLongExtra("trackId", -1);
		playlistId = getIntent().getLongExtra("playlistId", -1);
		coverAdapter = new CoverAdapter();
		GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		// A third of the screen width, e.g. 240 px on a 720 px screen; the grid fits as many such
		// columns as it can.
		grid.setColumnWidth(getCoverSize());
		grid.setAdapter(coverAdapter);
		grid.setOnItemClickListener(this);
		setContentView(grid);
		new TrackInfoLoader(this, "Track info loading thread", trackId, playlistId).start();
	}

	private int getCoverSize() {
		return getResources().getDisplayMetrics().widthPixels / 3;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Runs at once on the UI thread, not on a new thread.
		new SelectCoverTask(this, position).run();
	}

	/**
	 * Back asks for the scope of the checked covers, saves them there and closes the gallery.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle(R.string.MENU_GALLERY)
				.setItems(new CharSequence[] { getString(R.string.TRACKS), getString(R.string.ALBUMS), getString(R.string.ML_FOLDER_TAB_NAME), getString(R.string.CURRENT_PLAYLIST) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog index runs from 0 to 3, so the task gets 1 for tracks
								// through 4 for the current playlist. The checked keys are taken
								// now, and the save goes on after the screen finishes.
								new Thread(new SaveCoverArtsTask(GalleryController.this, coverAdapter.getCheckedKeys(), which + 1)).start();
								finish();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of the dialog closes the gallery without saving.
						finish();
					}
				}).show();
	}

	// ---- accessors for the loading and saving tasks

	public static String getArtist(GalleryController c) {
		return c.artist;
	}

	public static void setArtist(GalleryController c, String artist) {
		c.artist = artist;
	}

	public static String getAlbum(GalleryController c) {
		return c.album;
	}

	public static void setAlbum(GalleryController c, String album) {
		c.album = album;
	}

	public static String getSearchName(GalleryController c) {
		return c.searchName;
	}

	public static void setSearchName(GalleryController c, String searchName) {
		c.searchName = searchName;
	}

	public static void setFileName(GalleryController c, String fileName) {
		c.fileName = fileName;
	}

	/** The name searched for: the playlist folder's name when set, else the track's file name. */
	public static String getQueryName(GalleryController c) {
		// A blank search name with the file name "song.mp3" makes the query "song.mp3".
		return !StringUtils.isBlank(c.searchName) ? c.searchName : c.fileName;
	}

	public static File getTrackFile(GalleryController c) {
		return c.trackFile;
	}

	public static void setTrackFile(GalleryController c, File trackFile) {
		c.trackFile = trackFile;
	}

	public static File getPlaylistFolder(GalleryController c) {
		return c.playlistFolder;
	}

	public static void setPlaylistFolder(GalleryController c, File playlistFolder) {
		c.playlistFolder = playlistFolder;
	}

	public static void setTags(GalleryController c, HashSet tags) {
		c.tags = tags;
	}

	public static void setLocalCovers(GalleryController c, HashSet localCovers) {
		c.localCovers = localCovers;
	}

	public static Set getCoverSet(GalleryController c) {
		return c.tags;
	}

	public static long getTrackId(GalleryController c) {
		return c.trackId;
	}

	public static long getPlaylistId(GalleryController c) {
		return c.playlistId;
	}

	public static CoverAdapter getCoverAdapter(GalleryController c) {
		return c.coverAdapter;
	}

	public static void setLoadingState(final GalleryController c, final int state) {
		c.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The spinner shows only for STATE_LOADING; any other state hides it.
				c.setProgressBarIndeterminateVisibility(state == STATE_LOADING);
			}
		});
	}

	public static void addCover(GalleryController c, String key, Bitmap bitmap, boolean checked) {
		// The adapter change is posted to the UI thread, so loaders may call this from their own
		// threads.
		c.runOnUiThread(new AddCoverTask(c, key, bitmap, checked));
	}

	/** Starts loading the candidates once the track's data is in. */
	public static void onTrackLoaded(GalleryController c) {
		// The task gets the cover size and half of it, e.g. 240 and 120 px.
		new Thread(new CoverLoadTask(c, new CoverResultHandler(c), c.getCoverSize(), c.getCoverSize() / 2)).start();
	}

	public static void copyCover(GalleryController c, String path, File destination) {
		try {
			// The parent folder is made first; any I/O failure is reported, not thrown.
			IoUtils.ensureDirectory(destination.getParentFile());
			IoUtils.copyFileChecked(new File(path), destination, true, false);
		} catch (IOException e) {
			ExceptionReporter.handleException(e);
		}
	}

	/** Saved covers made for the same artist and album (or search name) that the track lacks. */
	public static void loadTrackCovers(GalleryController c, int coverSize, Trigger trigger) {
		String prefix = coverFilePrefix(c.artist, c.album, c.searchName);
		for (Object cover : c.localCovers) {
			String name = ((File) cover).getName();
			// Covers already in tags are skipped because loadSavedCovers sends those checked; the
			// rest arrive unchecked.
			if (name.startsWith(prefix) && !c.tags.contains(name)) {
				sendCover(trigger, name, CoverArtLoader.loadBitmap((File) cover, coverSize), false);
			}
		}
	}

	/** Images found on the web for the query, downloaded into the cover folder. */
	public static void downloadCovers(GalleryController c, String query, int coverSize, int alternativesCoverSize, Trigger trigger) {
		// No web search is made for a blank query, and a null result sends nothing.
		List urls = StringUtils.isBlank(query) ? null : ImageSearch.search(query, 20, Trigger.renew());
		if (urls != null) {
			for (Object url : urls) {
				File file = new File(AppConstants.COVER_ART_DIR, buildCoverFileName((String) url, c.artist, c.album, c.searchName));
				// An existing file is reused without downloading, and a failed download is
				// skipped. The cover is checked when its file name is among the track's covers.
				if (file.exists() || MediaUtils.downloadToFile((String) url, file, null)) {
					// Keyed by "d_" plus the url, while the check uses the file name.
					sendCover(trigger, "d_" + url, CoverArtLoader.loadBitmap(file, alternativesCoverSize), c.tags.contains(file.getName()));
				}
			}
		}
	}

	// ---- helpers shared with CoverArtLoader and BaseMainController

	/**
	 * File name in the cover folder for a downloaded cover: artist and album (else the search
	 * name), then a hash of the url.
	 */
	public static String buildCoverFileName(String url, String artist, String album, String searchName) {
		// The same url always maps to the same name, which is what lets a url found again reuse
		// its earlier download. For artist "A" and album "B", the name is the sanitized "A - B"
		// plus "_", then the hash in hex (8 digits when negative), then ".png".
		return coverFilePrefix(artist, album, searchName) + Integer.toHexString(url.hashCode()) + ".png";
	}

	private static String coverFilePrefix(String artist, String album, String searchName) {
		// The search name is used only when artist and album are both blank; with just one blank,
		// the pair is still used.
		String name = StringUtils.isBlank(artist) && StringUtils.isBlank(album) ? searchName : artist + " - " + album;
		return StringUtils.sanitizeFileName(String.valueOf(name)) + "_";
	}

	/** Whether the cover key is one of the track's covers (saved names may carry a suffix). */
	public static boolean containsCover(String key, Set coverSet) {
		for (Object name : coverSet) {
			// A prefix test, so any cover name that begins with the key counts as a match.
			if (((String) name).startsWith(key)) {
				return true;
			}
		}
		return false;
	}

	/** The track's saved covers, all checked. */
	public static void loadSavedCovers(int coverSize, Trigger trigger, Set coverSet) {
		for (Object name : coverSet) {
			sendCover(trigger, (String) name, CoverArtLoader.loadBitmap(new File(AppConstants.COVER_ART_DIR, (String) name), coverSize), true);
		}
	}

	/** The images of a folder, under keys of the given prefix. */
	public static void loadFolderCovers(File folder, int coverSize, int alternativesCoverSize, Trigger trigger, String prefix, Set coverSet) {
		for (File image : MediaUtils.listMediaFiles(folder, false)) {
			// A folder image is checked when its prefixed key begins one of the track's cover
			// names.
			sendCover(trigger, prefix + image.getName(), CoverArtLoader.loadBitmap(image, alternativesCoverSize), containsCover(prefix + image.getName(), coverSet));
		}
	}

	private static void sendCover(Trigger trigger, String key, Bitmap bitmap, boolean checked) {
		// A null bitmap is dropped instead of being sent.
		if (bitmap != null) {
			trigger.trigger(key, bitmap, checked, false);
		}
	}

	/**
	 * Whether a cover may be downloaded for the track: cover download is on (on an allowed Wi-Fi
	 * if so set) and its covers were not chosen in the gallery.
	 */
	public static boolean canDownloadCover(long trackId) {
		Track track = TrackRepository.getInstance().getTrack(trackId);
		// The checks short-circuit: a missing track gives false, and the Wi-Fi test runs only when
		// onlyWiFiCoverDownload is set.
		return track != null && !track.isSelected() && Options.coverDownloadFlag
				&& (!Options.onlyWiFiCoverDownload || IoUtils.isOnAllowedWifi(AppConstants.getContext()));
	}

	/**
	 * The gallery's covers: key, image and whether it is checked.
	 */
	public class CoverAdapter extends BaseAdapter {
		/**
		 * keys and bitmaps are parallel lists, index for index; checked holds the keys of the
		 * checked covers.
		 */
		private final List<String> keys = new ArrayList<String>();
		private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		private final Set<String> checked = new HashSet<String>();

		public void addCover(String key, Bitmap bitmap, boolean isChecked) {
			// A key already present is ignored, so it keeps its first bitmap and check state.
			if (!keys.contains(key)) {
				keys.add(key);
				bitmaps.add(bitmap);
				if (isChecked) {
					checked.add(key);
				}
				notifyDataSetChanged();
			}
		}

		/** Checks or unchecks the cover at the position. */
		public void select(int position) {
			String key = keys.get(position);
			// remove returns false when the key was unchecked, so the key is added instead; each
			// tap therefore toggles.
			if (!checked.remove(key)) {
				checked.add(key);
			}
			refresh();
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		/** Checked keys in gallery order. */
		List<String> getCheckedKeys() {
			List<String> result = new ArrayList<String>();
			// Walks keys rather than the set, so the result follows gallery order.
			for (String key : keys) {
				if (checked.contains(key)) {
					result.add(key);
				}
			}
			return result;
		}

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public Object getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled ImageView is reused; any other convertView is replaced with a new
			// ImageView.
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(GalleryController.this);
			view.setLayoutParams(new GridView.LayoutParams(getCoverSize(), getCoverSize()));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageBitmap(bitmaps.get(position));
			// Unchecked covers are dimmed to 40% opacity.
			view.setAlpha(checked.contains(keys.get(position)) ? 1f : 0.4f);
			return view;
		}
	}
}
