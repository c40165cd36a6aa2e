/*
 * Static media helpers. They cover HTTP downloads into a stream, file or byte array that a Trigger
 * can cancel, bitmap downscaling, and charset re-decoding. They also cover MediaStore video
 * lookup, cover-art loading from video thumbnails or ID3v2 picture frames, listing of image files
 * and directories, and emptying the cover-art directory. downloadToFile and downloadToBytes
 * delegate the transfer to downloadToStream. loadCoverArt uses getVideoId and scaleBitmap, and the
 * listing methods join their results with concatArrays.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

public class MediaUtils {
    /**
     * Returns true only for a complete, uncancelled download into file. Exceptions are reported
     * through ExceptionReporter, not thrown.
     */
    public static boolean downloadToFile(String url, File file, Trigger downloadTrigger) {
        boolean success = false;
        FileOutputStream fos = null;

        try {
            if (!file.exists()) {
                IoUtils.ensureFile(file);
            }

            fos = new FileOutputStream(file);
            boolean downloadSuccess = downloadToStream(url, fos, downloadTrigger);
            fos.flush();

            // With a trigger, success is true only if it has not fired and the stream reported
            // success.
            if (downloadTrigger != null) {
                success = !downloadTrigger.hasFired();
                success &= downloadSuccess;
            }
            else {
                success = downloadSuccess;
            }
        }
        catch (Exception ex) {
            ExceptionReporter.handleException(ex);
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException ioe) { /* Ignore */ }
        }

        // Runs after the stream is closed; it also deletes a file that existed before the call
        // when this download failed, so no partial file remains.
        if (!success && file.exists()) {
            file.delete();
        }

        return success;
    }

    /**
     * Buffers the whole response in memory, and returns null instead of partial bytes when
     * downloadToStream reports failure.
     */
    public static byte[] downloadToBytes(String url, Trigger downloadTrigger) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        if (downloadToStream(url, os, downloadTrigger)) {
            return os.toByteArray();
        }

        return null;
    }

    /**
     * Copies the body at url into os in 2048-byte chunks, stopping early once downloadTrigger
     * fires. os is flushed but not closed, so the caller owns it. The result is false on
     * cancellation, on an unknown host or missing resource (both silent), and on other exceptions,
     * which are reported.
     */
    public static boolean downloadToStream(String url, OutputStream os, Trigger downloadTrigger) {
        boolean success = false;
        InputStream is = null;

        try {
            byte[] buffer = new byte[2048];
            URL page = new URL(url);
            URLConnection urlConnection = page.openConnection();
            is = urlConnection.getInputStream();

            int bytesRead;
            // The trigger is checked after each read, so a chunk read once it has fired is not
            // written.
            while ((bytesRead = is.read(buffer)) > 0 &&
                    !(downloadTrigger != null && downloadTrigger.hasFired())) {
                os.write(buffer, 0, bytesRead);
            }

            os.flush();
            // A trigger that fired after the last write still makes the result false.
            success = downloadTrigger == null || !downloadTrigger.hasFired();
        }
        catch (UnknownHostException uhe) { /* Ignore */ }
        catch (FileNotFoundException fnfe) { /* Ignore */ }
        catch (Exception ex) {
            ExceptionReporter.handleException(ex);
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ioe) { /* Ignore */ }
        }

        return success;
    }

    /**
     * Shrinks bitmap to fit within maxWidth by maxHeight, keeping its aspect ratio, or returns it
     * unchanged if it already fits. When a new bitmap is made the input is recycled, so callers
     * must use only the returned one.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        Bitmap ret;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        if (srcWidth > maxWidth || srcHeight > maxHeight) {
            double scaledWidth, scaledHeight;
            double widthDifference = (double) srcWidth / (double) maxWidth;
            double heightDifference = (double) srcHeight / (double) maxHeight;

            // The larger ratio picks the side that must shrink most. Example: 800x600 into 400x400
            // gives ratios 2.0 and 1.5, so width wins and the result is 400x300.
            if (widthDifference > heightDifference) {
                // The width is the dominant dimension
                scaledWidth = maxWidth;
                scaledHeight = ((double) maxWidth / (double) srcWidth) * srcHeight;
            }
            else {
                // The height is the dominant dimension
                scaledWidth = ((double) maxHeight / (double) srcHeight) * srcWidth;
                scaledHeight = maxHeight;
            }

            // A very thin image could scale a side below one pixel, so each side is kept at least
            // 1 before the int cast.
            if (scaledWidth < 1) {
                scaledWidth = 1;
            }

            if (scaledHeight < 1) {
                scaledHeight = 1;
            }

            ret = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, false);
        }
        else {
            ret = bitmap;
        }

        if (bitmap != ret) {
            bitmap.recycle();
        }

        return ret;
    }

    /**
     * Encodes string to bytes in the charset from getSourceCharset and decodes those bytes with
     * the platform default charset. On any error, such as an unknown charset name, the input is
     * returned unchanged.
     */
    public static String toSystemCharset(String string) {
        try {
            String encoding = getSourceCharset();
            byte[] bytes = string.getBytes(encoding);
            string = new String(bytes, Charset.defaultCharset().name());
        }
        catch (Throwable ex) {
            // Ignore
        }

        return string;
    }

    private static String getSourceCharset() {
        String encoding;

        if (Options.useSystemCharsetEncoding) {
            encoding = "ISO-8859-1";
        }
        else {
            encoding = Options.userCharsetEncoding;
        }

        return encoding;
    }

    /**
     * Queries external MediaStore video rows whose DATA column equals filePath and returns the _ID
     * of the first match. It returns -1 when nothing matches or no cursor comes back.
     */
    public static int getVideoId(Activity a, String filePath) {
        int videoId = -1;
        String where = MediaStore.Video.Media.DATA + " = ?";
        String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME };
        Cursor c = a.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, new String[] { filePath }, null);

        if (c != null) {
            if (c.moveToFirst()) {
                videoId = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
            }

            c.close();
        }

        return videoId;
    }

    /**
     * Returns cover art for file, or null. Video files, when MainActivity.instance is set, use the
     * MediaStore thumbnail, and only a positive id is looked up. All other files read the
     * COVER_ART frame of an ID3v2 tag.
     */
    public static Bitmap loadCoverArt(File file, int maxDimension) {
        Bitmap bitmap = null;

        if (MediaFileTypes.isVideoFile(file.getPath()) && MainActivity.instance != null) {
            ContentResolver cr = MainActivity.instance.getContentResolver();
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = 1;

            int videoId = MediaUtils.getVideoId(MainActivity.instance, file.getPath());

            if (videoId > 0) {
                try {
                    bitmap = VideoThumbnails.getThumbnail(cr, videoId, bitmapOptions);
                }
                catch (LinkageError le) {
                    ExceptionReporter.handleException(le);
                }
                catch (RuntimeException re) {
                    ExceptionReporter.handleException(re);
                }
            }
        }
        else {
            try {
                Id3FileReader reader = new Id3FileReader(file, LoadMode.LOAD_HEAVY_DATA_IF_UNSYN);
                AbstractId3v2Tag tag = reader.getTag();

                if (tag != null) {
                    AbstractPictureFrameBody artworkFrame = (AbstractPictureFrameBody) tag.getFrame(TagField.COVER_ART);

                    if (artworkFrame != null) {
                        // Loaded frame data is decoded from memory. Otherwise the picture is
                        // decoded from the file at the frame's data offset and length.
                        if (artworkFrame.isDataLoaded()) {
                            BitmapFactory.Options bitmapOptions = new DecodeOptions();

                            if (maxDimension > 0) {
                                bitmapOptions.outWidth = maxDimension;
                            }

                            byte[] mpjpg = artworkFrame.getRawBytes();
                            bitmap = BitmapFactory.decodeByteArray(mpjpg, 0, mpjpg.length, bitmapOptions);

                            // Only width is limited: Integer.MAX_VALUE as the height bound shrinks
                            // a bitmap wider than maxDimension to exactly that width.
                            if (bitmap != null && maxDimension > 0 && bitmap.getWidth() > maxDimension) {
                                bitmap = scaleBitmap(bitmap, maxDimension, Integer.MAX_VALUE);
                            }
                        }
                        else {
                            bitmap = CoverArtLoader.decodeBitmap(file, maxDimension, -1, artworkFrame.getDataOffset(), artworkFrame.getDataLength());
                        }
                    }
                }
            }
            catch (IOException ioe) {
                ExceptionReporter.handleException(ioe);
            }
            catch (OutOfMemoryError oome) { /* Ignore */ }
        }

        return bitmap;
    }

    /**
     * Returns files in directory whose names end with an image extension. When recursive, files
     * found by searching each directory from listDirectories come before the directory's own. A
     * null path or a non-directory gives an empty array.
     */
    public static File[] listMediaFiles(File directory, boolean recursive) {
        File[] files = new File[0];

        if (directory != null && directory.isDirectory()) {
            if (recursive) {
                File[] subdirs = listDirectories(directory, true);

                if (subdirs != null) {
                    for (File subdir : subdirs) {
                        files = (File[]) concatArrays(files, listMediaFiles(subdir, true));
                    }
                }
            }

            files = (File[]) concatArrays(files, directory.listFiles(new ExtensionFileFilter()));
        }

        return files;
    }

    /**
     * Lists subdirectories of directory, or of its parent when given a plain file. A null or
     * missing path gives an empty array.
     */
    public static File[] listDirectories(File directory, boolean recursive) {
        File[] dirs = new File[0];

        if (directory != null && directory.exists()) {
            if (!directory.isDirectory()) {
                directory = directory.getParentFile();
            }

            File[] subdirs = directory.listFiles(new DirectoryFileFilter());

            if (subdirs != null) {
                if (!recursive) {
                    for (File subdir : subdirs) {
                        dirs = (File[]) concatArrays(dirs, listDirectories(subdir, recursive));
                    }
                }

                dirs = (File[]) concatArrays(dirs, subdirs);
            }
        }

        return dirs;
    }

    /**
     * Joins two arrays with the same exact component type into a new array, with array1's elements
     * first. A null array2 returns array1 as is, and a null array1 alone returns array2 itself. A
     * non-array or mismatched types throw IllegalArgumentException. Example: File[2] and File[3]
     * give a new File[5].
     */
    public static Object concatArrays(Object array1, Object array2) {
        if (array2 != null) {
            if (array1 == null) {
                array1 = array2;
            }
            else {
                Class clazz1 = array1.getClass();
                if (!clazz1.isArray()) {
                    throw new IllegalArgumentException();
                }

                Class componentType1 = clazz1.getComponentType();
                Class clazz2 = array2.getClass();
                if (!clazz2.isArray()) {
                    throw new IllegalArgumentException();
                }

                Class componentType2 = clazz2.getComponentType();
                if (!componentType1.equals(componentType2)) {
                    throw new IllegalArgumentException();
                }

                int len1 = Array.getLength(array1);
                int len2 = Array.getLength(array2);
                Object result = Array.newInstance(componentType1, len1 + len2);
                System.arraycopy(array1, 0, result, 0, len1);
                System.arraycopy(array2, 0, result, len1, len2);
                array1 = result;
            }
        }

        return array1;
    }

    /**
     * Deletes each entry of AppConstants.COVER_ART_DIR without descending into subdirectories, and
     * returns true if that directory existed.
     */
    public static boolean clearDirectory() {
        boolean cleared = false;
        File dir = new File(AppConstants.COVER_ART_DIR);

        if (dir != null && dir.isDirectory()) {
            for (String child : dir.list()) {
                new File(dir, child).delete();
            }

            cleared = true;
        }

        return cleared;
    }
}
