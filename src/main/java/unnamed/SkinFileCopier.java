/*
 * Copies bundled skin images and two skin info files from raw resources into a directory. Each
 * name array is parallel to a resource-id array: entry i of skinResourceIds is written as
 * skinsDirectory plus skinFileNames[i], and the info pair works the same way. Both arrays of a
 * pair must keep the same order, and the name array must be at least as long, because the loop
 * runs by the id array's length. skinsDirectory is prefixed exactly as given. An exception ends
 * that copy loop and is reported through ExceptionReporter, so later files in the list are not
 * written.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

import java.io.FileOutputStream;
import java.io.InputStream;

public class SkinFileCopier {

    /**
     * Output names; entry i must name the resource at the same index in skinResourceIds.
     */
    private static String[] skinFileNames = new String[]{
            "midori_btn_next_press.png",
            "midori_btn_next.png",
            "midori_btn_pause_press.png",
            "midori_btn_pause.png",
            "midori_btn_play_press.png",
            "midori_btn_play.png",
            "midori_btn_prev_press.png",
            "midori_btn_prev.png",
            "midori_btn_repeat_on_1.png",
            "midori_btn_repeat_on.png",
            "midori_btn_repeat.png",
            "midori_btn_shuffle_on.png",
            "midori_btn_shuffle.png",
            "midori_btn_top_eq_press.png",
            "midori_btn_top_eq.png",
            "midori_progress_center1.png",
            "midori_progress_left1.png",
            "midori_progress_right1.png",
            "midori_select_song.png",
            "midori_skin_bottom1.png",
            "midori_skin_shadow_low_2.png",
            "midori_small_pb_bg.png",
            "midori_small_pb_fg.png",
            "midori_transparent.png",
            "midori_btn_edit_playlist.png",
            "midori_btn_edit_playlist_press.png",
            "midori_btn_lyrics.png",
            "midori_btn_add.png",
            "midori_btn_bookmark.png",
            "midori_btn_playlists.png",
            "midori_btn_lyrics_press.png",
            "midori_btn_add_press.png",
            "midori_btn_bookmark_press.png",
            "midori_btn_playlists_press.png",
            "midori_btn_custom.png",
            "midori_btn_custom_press.png"
    };

    /**
     * Output names for infoResourceIds, matched by index: R.raw.description is written as
     * "description.xml" and R.raw.midori_preview as "preview.png".
     */
    private static String[] infoFileNames = new String[]{
            "description.xml", "preview.png"
    };

    /**
     * Resource ids in the same order as skinFileNames; adding a skin file means adding to both
     * arrays at the same position.
     */
    private static int[] skinResourceIds = new int[]{
            R.raw.midori_btn_next_press,
            R.raw.midori_btn_next,
            R.raw.midori_btn_pause_press,
            R.raw.midori_btn_pause,
            R.raw.midori_btn_play_press,
            R.raw.midori_btn_play,
            R.raw.midori_btn_prev_press,
            R.raw.midori_btn_prev,
            R.raw.midori_btn_repeat_on_1,
            R.raw.midori_btn_repeat_on,
            R.raw.midori_btn_repeat,
            R.raw.midori_btn_shuffle_on,
            R.raw.midori_btn_shuffle,
            R.raw.midori_btn_top_eq_press,
            R.raw.midori_btn_top_eq,
            R.raw.midori_progress_center1,
            R.raw.midori_progress_left1,
            R.raw.midori_progress_right1,
            R.raw.midori_select_song,
            R.raw.midori_skin_bottom1,
            R.raw.midori_skin_shadow_low_2,
            R.raw.midori_small_pb_bg,
            R.raw.midori_small_pb_fg,
            R.raw.midori_transparent,
            R.raw.midori_btn_edit_playlist,
            R.raw.midori_btn_edit_playlist_press,
            R.raw.midori_btn_lyrics,
            R.raw.midori_btn_add,
            R.raw.midori_btn_bookmark,
            R.raw.midori_btn_playlists,
            R.raw.midori_btn_lyrics_press,
            R.raw.midori_btn_add_press,
            R.raw.midori_btn_bookmark_press,
            R.raw.midori_btn_playlists_press,
            R.raw.midori_btn_custom,
            R.raw.midori_btn_custom_press
    };

    private static int[] infoResourceIds = new int[]{
            R.raw.description, R.raw.midori_preview
    };

    /**
     * For each resource, opens the raw stream, reads it into a buffer sized by available() with
     * one read call, closes it, and writes the buffer to the target file in one call.
     * FileOutputStream replaces any existing file of that name.
     */
    public static void copySkinFiles(Context context, String skinsDirectory) {
        try {
            for (int i = 0; i < skinResourceIds.length; i++) {
                InputStream is = context.getResources().openRawResource(skinResourceIds[i]);

                byte[] buffer = new byte[is.available()];
                is.read(buffer);

                is.close();
                // Plain concatenation: "skins/" plus "midori_btn_next.png" gives
                // "skins/midori_btn_next.png", but "skins" without the slash gives
                // "skinsmidori_btn_next.png".
                FileOutputStream fos = new FileOutputStream(skinsDirectory + skinFileNames[i]);
                fos.write(buffer);
                fos.close();
            }

        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * Same steps as copySkinFiles, for the description and preview pair.
     */
    public static void copyInfoFiles(Context context, String skinsDirectory) {
        try {
            for (int i = 0; i < infoResourceIds.length; i++) {
                InputStream is = context.getResources().openRawResource(infoResourceIds[i]);

                byte[] buffer = new byte[is.available()];
                is.read(buffer);

                is.close();
                FileOutputStream fos = new FileOutputStream(skinsDirectory + infoFileNames[i]);
                fos.write(buffer);
                fos.close();
            }

        } catch (Exception e) {
            ExceptionReporter.handleException(e);
        }
    }
}
