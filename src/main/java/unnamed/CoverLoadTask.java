/*
 * Gathers candidate covers for the current track on a background thread and reports each through
 * the trigger, bracketed by loading-state codes 6 and 7. Art embedded in the track file comes
 * first, under key "a". Unless the track is a video, the task goes on to saved covers, track
 * covers, covers in the track folder and in a different playlist folder, and finally downloads
 * when the options allow. All inputs are read through static accessors on the gallery controller,
 * and every result goes out through the trigger.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.components.options.Options;
import com.bridenex.gui.coverart.GalleryController;

import java.io.File;

public class CoverLoadTask implements Runnable {
  final int coverSize;

  final int alternativesCoverSize;

  final Trigger coverProcessor;

  final GalleryController controller;

  public CoverLoadTask(GalleryController controller, Trigger coverProcessor2, int coverSize1,
      int alternativesCoverSize2) {
    this.controller = controller;
    coverProcessor = coverProcessor2;
    coverSize = coverSize1;
    alternativesCoverSize = alternativesCoverSize2;
  }

  @Override
  public void run() {
    Thread.currentThread().setName("CoverArt loading thread");

    // A lone Integer is the loading-state form the result handler recognizes; 6 marks the start.
    coverProcessor.trigger(6);

    boolean skipRest = false;
    if (GalleryController.getTrackFile(controller) != null) {

      Bitmap track = MediaUtils.loadCoverArt(GalleryController.getTrackFile(controller), coverSize);

      // Arguments are key, bitmap, whether the cover set already holds "a", and false so the
      // handler saves no file; a null bitmap fails the handler's instanceof check and the call is
      // dropped.
      coverProcessor.trigger("a", track, GalleryController.containsCover("a", GalleryController.getCoverSet(controller)),
          false);
      // For a video only the embedded art is offered; every other source is skipped, but state 7
      // is still sent.
      skipRest = MediaFileTypes.isVideoFile(GalleryController.getTrackFile(controller).getPath());
    }

    if (!skipRest) {
      GalleryController.loadSavedCovers(coverSize, coverProcessor, GalleryController.getCoverSet(controller));
      GalleryController.loadTrackCovers(controller, coverSize, coverProcessor);

      // Folder sources need the track file; without it only saved covers, track covers and
      // downloads are tried.
      if (GalleryController.getTrackFile(controller) != null) {
        final File parentFolder = GalleryController.getTrackFile(controller).getParentFile();
        // b_ is the folder of the track
        GalleryController.loadFolderCovers(parentFolder, coverSize, alternativesCoverSize, coverProcessor, "b_",
            GalleryController.getCoverSet(controller));

        // c_ is the playlist folder, if it differs from the track folder
        if ((GalleryController.getPlaylistFolder(controller) != null)
            && (!GalleryController.getPlaylistFolder(controller).equals(GalleryController.getTrackFile(controller).getParentFile()))) {
          GalleryController.loadFolderCovers(GalleryController.getPlaylistFolder(controller), coverSize, alternativesCoverSize, coverProcessor,
              "c_", GalleryController.getCoverSet(controller));
        }
      }

      if (Options.coverDownloadFlag) {
        // With the Wi-Fi-only option off, downloads run on any connection; with it on, only when
        // IoUtils reports an allowed Wi-Fi.
        if (!Options.onlyWiFiCoverDownload || IoUtils.isOnAllowedWifi(controller)) {
          String query = CoverArtLoader.buildSearchQuery(
              TrackRepository.getInstance().getTrack(GalleryController.getTrackId(controller)), GalleryController.getSearchName(controller),
              GalleryController.getQueryName(controller));
          GalleryController.downloadCovers(controller, query, coverSize, alternativesCoverSize, coverProcessor);
        }
      }
    }
    // The end marker is sent on every normal return, the video case included.
    coverProcessor.trigger(7);
  }
}
