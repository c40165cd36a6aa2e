/*
 * Fetches the small MINI_KIND MediaStore thumbnail for a video row id, decoded with the given
 * BitmapFactory options.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

public class VideoThumbnails {
    public static Bitmap getThumbnail(ContentResolver cr, int videoId, BitmapFactory.Options options) {
        return MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
    }
}
