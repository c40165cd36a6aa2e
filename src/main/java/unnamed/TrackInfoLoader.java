/*
 * Fills the gallery controller with data for one track on its own thread. It sets the track's
 * artist, album and tags, the file names already in the cover art directory, the playlist root
 * folder, the search name and the track file, then calls onTrackLoaded. When the repository has no
 * track for the id, nothing is set and onTrackLoaded is not called.
 */
package unnamed;

import com.bridenex.gui.coverart.GalleryController;
import com.bridenex.playback.idl.PlaylistModel;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class TrackInfoLoader extends Thread {
  final long playlistId;

  final long trackId;

  final GalleryController controller;

  public TrackInfoLoader(GalleryController controller, String name, long i, long i1) {

    super(name);
    this.controller = controller;
    trackId = i;
    playlistId = i1;
  }

  @Override
  public void run() {
    // load track data
    Track track = TrackRepository.getInstance().getTrack(trackId);

    if (track != null) {

      GalleryController.setArtist(controller, track.getArtist());
      GalleryController.setAlbum(controller, track.getAlbum());
      // Tags, and below them the local cover names, go into HashSets, so duplicates collapse.
      GalleryController.setTags(controller, new HashSet(Arrays.asList(track.getTags())));

      // load all local cover arts
      GalleryController.setLocalCovers(controller, new HashSet(Arrays.asList(MediaUtils
          .listMediaFiles(new File(AppConstants.COVER_ART_DIR), false))));

      // load current playlist data
      PlaylistModel playlist = PlaylistManager.getInstance().getPlaylist(playlistId);
      // The playlist folder is kept only if its root exists on disk; otherwise it is reset to
      // null, and cover loading then skips the "c_" source.
      if ((playlist != null) && (playlist.getRoot() != null)) {
        GalleryController.setPlaylistFolder(controller, new File(playlist.getRoot()));
        if (GalleryController.getPlaylistFolder(controller).exists()) {
          GalleryController.setSearchName(controller, GalleryController.getPlaylistFolder(controller).getName());
        }
        else {
          GalleryController.setPlaylistFolder(controller, (File) null);
        }
      }

      // cover search name
      GalleryController.setSearchName(controller, MediaUtils.toSystemCharset(GalleryController.getQueryName(controller)));
      if (!StringUtils.isBlank(track.path)) {
        File trackFile = new File(track.path);
        // The track file and file name are set only for a non-blank path that exists.
        if (trackFile.exists()) {

          GalleryController.setTrackFile(controller, trackFile);

          GalleryController.setFileName(controller, StorageUtils.stripExtension(trackFile.getName()));
          GalleryController.setFileName(controller, MediaUtils.toSystemCharset(GalleryController.getSearchName(controller)));
        }
      }

      GalleryController.onTrackLoaded(controller);
    }
  }
}
