/*
 * Stores the covers the user picked and records them for a chosen scope. For each cover key it
 * makes sure a file exists in the cover art directory. "d_" keys are downloaded from the URL after
 * the prefix, "b_" and "c_" keys are copied from the track folder, and "a" is re-extracted from
 * the track as a PNG. A key whose file already exists is used as is. Names of non-empty files are
 * joined with "|" and written as cover arts and a flag mask for a track, album, folder or
 * playlist, and then the repository cache is cleared.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bridenex.MainActivity;
import com.bridenex.gui.coverart.GalleryController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

public class SaveCoverArtsTask implements Runnable {

  final int changeScope;

  /**
   * Raw list, read as cover key strings.
   */
  final List covers;

  final GalleryController coverArtLoader;

  public SaveCoverArtsTask(GalleryController coverArtLoader, List list, int i) {
    this.coverArtLoader = coverArtLoader;
    covers = list;
    changeScope = i;
  }

  @Override
  public void run() {
    Thread.currentThread().setName("Cover arts saving thread");
    if (covers != null) {
      StringBuilder resultStringBuilder = new StringBuilder();
      for (String cover : (List<String>) covers) {
        // The random suffix keeps a new file from taking an existing name; "d_" keys replace this
        // name with one from buildCoverFileName.
        String uuid = UUID.randomUUID().toString();
        File coverCreatedFile = new File(AppConstants.COVER_ART_DIR, cover);
        if (!coverCreatedFile.exists()) {
          coverCreatedFile = new File(AppConstants.COVER_ART_DIR, cover + uuid);
          OutputStream coverOutputStream = null;
          if (cover.startsWith("d_")) {
            String url = cover.substring("d_".length());
            coverCreatedFile = new File(AppConstants.COVER_ART_DIR, GalleryController.buildCoverFileName(url,
                GalleryController.getArtist(coverArtLoader), GalleryController.getAlbum(coverArtLoader),
                GalleryController.getSearchName(coverArtLoader)));
            // Success is judged only afterwards, by the file existing with nonzero length.
            MediaUtils.downloadToFile(url, coverCreatedFile, null);
          }
          else if (cover.startsWith("b_")) {
            String path = GalleryController.getTrackFile(coverArtLoader).getParent() + "/"
                + cover.substring("b_".length());
            GalleryController.copyCover(coverArtLoader, path, coverCreatedFile);
          }
          else if (cover.startsWith("c_")) {
            String path = GalleryController.getTrackFile(coverArtLoader).getParent() + "/"
                + cover.substring("c_".length());
            GalleryController.copyCover(coverArtLoader, path, coverCreatedFile);
          }
          else if (cover.equals("a")) {
            boolean saved = false;
            Bitmap bitmap = MediaUtils.loadCoverArt(GalleryController.getTrackFile(coverArtLoader), -1);
            try {
              if (!coverCreatedFile.exists()) {
                IoUtils.ensureFile(coverCreatedFile);
              }
              coverOutputStream = new FileOutputStream(coverCreatedFile);
              saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, coverOutputStream);
            }
            catch (Exception e) {
            }
            finally {
              if (coverOutputStream != null) {
                try {
                  coverOutputStream.close();
                }
                catch (IOException e) {
                }
              }

              // A failed compress deletes the partial file, so it is left out of the result.
              if (!saved) {
                if (coverCreatedFile.exists()) {
                  coverCreatedFile.delete();
                }
              }
            }
          }
        }
        // Zero-length files are deleted and not recorded, whether just created or already present.
        if (coverCreatedFile.exists()) {

          if (coverCreatedFile.length() != 0) {

            if (resultStringBuilder.length() == 0) {
              resultStringBuilder.append(coverCreatedFile.getName()).append("|");
            }
            resultStringBuilder.append(coverCreatedFile.getName()).append("|");
          }
          else {
            coverCreatedFile.delete();
          }
        }
      }

      // Only the fields for the chosen scope get values; the rest stay -1 or null, and an unknown
      // scope sets none.
      long trackId = -1;
      String album = null;
      String artist = null;
      String path = null;
      long playlistId = -1;
      // 1: track, 2: album, 3: folder, 4: playlist
      switch (changeScope) {
        case 1:
          trackId = GalleryController.getTrackId(coverArtLoader);
          break;
        case 2:
          album = GalleryController.getAlbum(coverArtLoader);
          artist = GalleryController.getArtist(coverArtLoader);
          break;
        case 3:
          path = GalleryController.getTrackFile(coverArtLoader).getParent();
          break;
        case 4:
          playlistId = GalleryController.getPlaylistId(coverArtLoader);
          break;
      }

      // selected is true when at least one file was recorded, and the trailing "|" is then
      // removed.
      boolean selected = false;
      int length = resultStringBuilder.length();
      if (length > 0) {
        selected = true;
        resultStringBuilder.delete(length - 1, length);
      }

      TrackRepository.getInstance().updateCoverArts(resultStringBuilder.toString(), trackId, album, artist, path, playlistId);
      TrackRepository.getInstance().updateFlagMask(resultStringBuilder.toString(), trackId, album, artist, path,
          playlistId, 1, selected);
      // Cleared after both updates, so data cached before them is dropped.
      TrackRepository.getInstance().clearCache();

      // The static activity instance can be null, and then this step is skipped.
      if (MainActivity.instance != null) {
        MainActivity.instance.hideActions();
      }

    }
  }
}
