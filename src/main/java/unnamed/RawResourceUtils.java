/*
 * Copies a fixed set of bundled raw image resources to files under a target directory, and reads a
 * version attribute from a raw XML resource. The copy loop walks rawIds and takes the file name at
 * the same index, so the two arrays must keep the same length and order.
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

import java.io.FileOutputStream;
import java.io.InputStream;

public class RawResourceUtils {
	
	/**
	 * Target file names, matching rawIds by index
	 */
	private static  String[] fileNames = new String[]{
		"cold_light_btn_funct_add.png",
		"cold_light_btn_funct_bookmark.png",
		"cold_light_btn_funct_lyrics.png",
		"cold_light_btn_funct_playlists.png",
		"cold_light_btn_funct_press1.png",
		"cold_light_btn_funct1.png",
		"cold_light_btn_next_press.png",
		"cold_light_btn_next.png",
		"cold_light_btn_pause_press.png",
		"cold_light_btn_pause.png",
		"cold_light_btn_play_press.png",
		"cold_light_btn_play.png",
		"cold_light_btn_prev_press.png",
		"cold_light_btn_prev.png",
		"cold_light_btn_repeat_on_1.png",
		"cold_light_btn_repeat_on.png",
		"cold_light_btn_repeat.png",
		"cold_light_btn_shuffle_on.png",
		"cold_light_btn_shuffle.png",
		"cold_light_btn_top_cover_press.png",
		"cold_light_btn_top_cover.png",
		"cold_light_btn_top_eq_press.png",
		"cold_light_btn_top_eq.png",
		"cold_light_progress_center1.png",
		"cold_light_progress_left1.png",
		"cold_light_progress_right1.png",
		"cold_light_select_song.png",
		"cold_light_skin_bottom1.png",
		"cold_light_skin_shadow_low_2.png",
		"cold_light_skin_top.png",
		"cold_light_small_pb_bg.png",
		"cold_light_small_pb_fg.png",
		"cold_light_transparent.png",
		"cold_light_preview.png"
	};
	
	/**
	 * Raw resource ids, matching fileNames by index
	 */
	private static int[] rawIds = new int[]{
		R.raw.cold_light_btn_funct_add, 
		R.raw.cold_light_btn_funct_bookmark, 
		R.raw.cold_light_btn_funct_lyrics, 
		R.raw.cold_light_btn_funct_playlists, 
		R.raw.cold_light_btn_funct_press1, 
		R.raw.cold_light_btn_funct1, 
		R.raw.cold_light_btn_next_press, 
		R.raw.cold_light_btn_next, 
		R.raw.cold_light_btn_pause_press, 
		R.raw.cold_light_btn_pause, 
		R.raw.cold_light_btn_play_press, 
		R.raw.cold_light_btn_play, 
		R.raw.cold_light_btn_prev_press, 
		R.raw.cold_light_btn_prev, 
		R.raw.cold_light_btn_repeat_on_1, 
		R.raw.cold_light_btn_repeat_on, 
		R.raw.cold_light_btn_repeat, 
		R.raw.cold_light_btn_shuffle_on, 
		R.raw.cold_light_btn_shuffle, 
		R.raw.cold_light_btn_top_cover_press, 
		R.raw.cold_light_btn_top_cover, 
		R.raw.cold_light_btn_top_eq_press, 
		R.raw.cold_light_btn_top_eq, 
		R.raw.cold_light_progress_center1, 
		R.raw.cold_light_progress_left1, 
		R.raw.cold_light_progress_right1, 
		R.raw.cold_light_select_song, 
		R.raw.cold_light_skin_bottom1, 
		R.raw.cold_light_skin_shadow_low_2, 
		R.raw.cold_light_skin_top, 
		R.raw.small_pb_bg, 
		R.raw.small_pb_fg, 
		R.raw.transparent,
		R.raw.default_preview
	};
	
	
	
	/**
	 * targetPath is joined directly to the file name, so it must end with a separator: "skins/"
	 * with index 29 gives "skins/cold_light_skin_top.png".
	 */
	public static void extractRawFiles(Context context, String targetPath) {
		try {
			InputStream inputStream = null;
			byte[] buffer = null;
			
			for (int i=0; i<rawIds.length; i++) {
				// Each resource is copied whole into memory before its file is written.
				inputStream = context.getResources().openRawResource(rawIds[i]); // get input stream object
				// The buffer is sized from available() and filled by one read call, so each file
				// gets at most that many bytes.
				buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
				// An existing file of the same name is overwritten.
				FileOutputStream fos = new FileOutputStream(targetPath + fileNames[i]);
				fos.write(buffer);
				fos.close();
			}
			
		} catch (Exception e){
			// The first failure stops the loop; files already written stay in place.
			ExceptionReporter.handleException(e);
		}
	}

	/**
	 * Reads the specified raw resource and retrieves the "version" attribute
	 * @return Version as string, empty string if attribute was not found
	 */
	public static String readVersion(Context context, int resId) {
		// Stays empty when the attribute is missing or any step throws.
		String version = "";
		try {
			InputStream inputStream = context.getResources().openRawResource(resId);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			// Bytes are decoded with the platform default charset.
			String xml = new String(buffer);
			final String attr = "version=\"";
			// An XML declaration is skipped: its version is the XML version, not the resource's.
			int start = xml.indexOf(attr, xml.startsWith("<?xml") ? xml.indexOf("?>") + 2 : 0);
			if(start >= 0) {
				// Moves past the name, '=' and the opening quote: for version="1.2", the start
				// lands on '1'.
				start += attr.length();
				// If the closing quote is missing, end is -1 and substring throws; the catch
				// reports it and version stays empty.
				int end = xml.indexOf("\"", start);
				version = xml.substring(start, end);
			}
		} catch (Exception e) {
			ExceptionReporter.handleException(e);
		}
		return version;
	}

}
