/*
 * Finds, decodes, styles and downloads album cover bitmaps for tracks. A lookup tries the track's
 * stored cover tags in the cover art directory first. It then tries embedded art, images beside
 * the media file and saved downloads named after a search query, with a weakly cached custom or
 * built-in default cover as the last resort. loadCoverAsync runs this chain off the calling thread
 * through CoverLoadTask2. Internet results are decoded, saved in the same cover directory and
 * written back to the track repository and the track's tags, so the next lookup finds them
 * directly. Bitmaps are recycled eagerly, except the one held by the shared cache reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Display;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.coverart.GalleryController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoverArtLoader {
    /**
     * Intent extra flag that CoverDownloadClickListener sets to true when it opens the options
     * screen after the user agrees to cover downloads.
     */
    public static final String COVER_EXTRA_KEY = "COVER_EXTRA";
    /**
     * Shortest path segment, in characters, that getLastFolderName accepts.
     */
    private static final int MIN_WORD_LENGTH = 6;
    /**
     * Weak reference to the last cover produced by getCachedCover. recycleBitmap never recycles
     * the bitmap it points to, so the shared cover survives callers that recycle their results.
     * The garbage collector may clear it at any time, and the cover is then decoded again.
     */
    private static WeakReference cachedBitmap;

    /**
     * Returns null in "custom_all" mode or for a null track, and also when the track has tags but
     * none of them names an existing file in the cover art directory. A track without tags gets
     * the cached custom or default cover. Otherwise the first existing tag file is decoded and
     * sampled down towards the requested size.
     */
    public static Bitmap getCover(Track fullTrack, int width, int height, Context context) {
        Bitmap image = null;

        if (!Options.customCoverMode.equals("custom_all") && fullTrack != null) {
            String[] tags = fullTrack.getTags();

            if (tags == null || tags.length <= 0) {
                // check whether to use custom or default cover
                image = getCachedCover(width, height, context);

                return image;
            } else {
                File file;
                for (String tag : tags) {
                    file = new File(AppConstants.COVER_ART_DIR + File.separator + tag);

                    if (file.exists())
                        return decodeBitmap(file, width, height, -1, -1);
                }
            }
        }

        return image;
    }

    /**
     * Allocates a blank bitmap but returns null instead of throwing when memory runs out, so the
     * effect steps in scaleToFit can drop themselves.
     */
    private static Bitmap createBitmapSafe(int w, int h, Bitmap.Config config) {
        Bitmap dst = null;

        try {
            dst = Bitmap.createBitmap(w, h, config);
        } catch (OutOfMemoryError OMG) {
            ExceptionReporter.logException(OMG, true, "Unable to create bitmap - out of memory");
        }

        return dst;
    }

    /**
     * Fits the bitmap to the default display of MainActivity.instance, which must be set, and
     * applies the same effects as scaleToFit.
     */
    public static Bitmap scaleToScreen(final Bitmap toCrop) {
        Display display = MainActivity.instance.getWindowManager().getDefaultDisplay();

        double screenWidth = display.getWidth();
        double screenHeight = display.getHeight();

        return scaleToFit(toCrop, screenWidth, screenHeight);
    }

    /**
     * Scales the bitmap to fill the given area, then returns a new bitmap with faded edges and a
     * mirrored reflection a third of its height below it. The input is recycled once a scaled copy
     * or the effect canvas replaces it, unless it is the cached cover, so callers must not use it
     * afterwards. When memory runs short, steps are dropped. The result may then be the unscaled
     * input, an image without a reflection, or a reflection area holding only the upper image.
     */
    public static Bitmap scaleToFit(final Bitmap toCrop, double screenWidth, double screenHeight) {
        int width = toCrop.getWidth();
        int height = toCrop.getHeight();
        Bitmap bitmap = null;

        try {
            // Picks the limiting side with the reflection counted in, by treating the height as a
            // third larger. Example: a 1000x600 image on an 800x1200 area compares 1000/800 = 1.25
            // with (200 + 600)/1200 ≈ 0.67, so width limits and the result is 800x480.
            if (width / screenWidth > (height / 3 + height) / screenHeight) {
                bitmap = Bitmap.createScaledBitmap(toCrop, (int) screenWidth, (int) (screenWidth / width * height), false);
                // The source is recycled once a distinct scaled copy exists; on OutOfMemoryError it
                // stays alive and is reused below.
                if (bitmap != toCrop) recycleBitmap(toCrop);
            } else {
                // Here the height fills the area and the width follows the aspect ratio. Example:
                // 300x900 on 800x1200 compares 0.375 with 1.0 and becomes 400x1200.
                bitmap = Bitmap.createScaledBitmap(toCrop, (int) (screenHeight / height * width), (int) screenHeight, false);
                if (bitmap != toCrop) recycleBitmap(toCrop);
            }

        } catch (OutOfMemoryError OMG) {
            ExceptionReporter.logException(OMG, true, "couldn't scale bitmap - OutOfMemory.\n bitmap width: " + toCrop.getWidth() + "\n bitmap height: " + toCrop.getHeight());
            bitmap = toCrop;
            // continue with the unscaled bitmap
        }

        int validWidth = bitmap.getWidth();
        int validHeight = bitmap.getHeight();

        // A fresh ARGB_8888 bitmap gives the masks an alpha channel to work on and lets the scaled
        // copy be recycled right after drawing.
        Bitmap output = createBitmapSafe(validWidth, validHeight, Bitmap.Config.ARGB_8888);

        if (output != null) {            
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(bitmap, 0, 0, null);
            recycleBitmap(bitmap);

            final Paint paint = new Paint();

            // Radial gradient
            float h = (float) validHeight;
            float w = (float) validWidth;
            // The radius works out to (w²/4 + h²)/w. For a 400x300 image that is (40000 +
            // 90000)/400 = 325, so the gradient is centred at (75, 0) with radius (int)(325 ×
            // 1.92) = 624.
            float radius = ((float) validWidth * w / 4) + (float) validHeight * h;
            radius = radius / (float) validWidth;

            // With DST_IN, the inner half of the gradient keeps the image fully opaque and the
            // outer part lowers it to alpha 0xB0. The near-equal stops 0.499 and 0.511 give a
            // sharp edge between the two zones.
            if (Options.showDefaultMusicColor) {
                int colors[] = {0xFFFFFFFF, 0xFFFFFFFF, 0xB0C0C0C0, 0xB0C0C0C0};
                float stops[] = {0f, 0.499f, 0.511f, 1};

                paint.setShader(new RadialGradient(validWidth - radius, 0, (int) (radius * 1.92), colors, stops, Shader.TileMode.CLAMP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(0, 0, validWidth, validHeight, paint);
            }

            // Top & bottom gradient part
            int colors[] = {0x00FFFFFF, 0xFFFFFFFF, 0xFF000000, 0x00000000};
            // With DST_IN only the source alpha counts. The image fades in over the first 3% of
            // the axis, stays opaque up to 97% and fades out over the rest. The same arrays serve
            // the horizontal pass below.
            float stops[] = {0f, 0.030f, 0.97f, 1};

            paint.setShader(new LinearGradient(0, 0, 0, validHeight, colors, stops, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, validWidth, validHeight, paint);

            // Left & right gradient part
            paint.setShader(new LinearGradient(0, 0, validWidth, 0, colors, stops, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, 0, validWidth, validHeight, paint);

            // The reflection canvas is a third taller than the image: a 300-pixel-high image needs
            // 300 + 100 = 400 rows. Without memory for it, the faded image is returned with no
            // reflection.
            Bitmap reflectionArea = createBitmapSafe(validWidth, validHeight / 3 + validHeight, Bitmap.Config.ARGB_8888);

            if (reflectionArea == null) return output;

            canvas = new Canvas(reflectionArea);
            canvas.drawBitmap(output, 0, 0, null);

            Matrix matrix = new Matrix();
            // Flips vertically so the copied strip appears mirrored.
            matrix.preScale(1, -1);

            // Height of the mirrored strip
            int availableHeight = validHeight / 3;
            // An image under three pixels high has no strip to mirror and gets no reflection.
            if (validWidth > 0 && availableHeight > 0) {
                Bitmap mirrorImage;
                try {
                    // Copies the bottom third of the faded image, flipped. For height 300 that is
                    // rows 200 to 299, drawn from row 300 downward. On failure, the reflection
                    // area is returned with only the upper image drawn.
                    mirrorImage = Bitmap.createBitmap(output, 0, validHeight * 2 / 3, validWidth, availableHeight, matrix, false);
                } catch (OutOfMemoryError e) {
                    ExceptionReporter.logException(e, false, "OutOfMemoryError: createBitmap: applyVisualEffects");
                    return reflectionArea;
                } catch (NullPointerException e) {
                    ExceptionReporter.logException(e, false, "NullPointerException: createBitmap: applyVisualEffects");
                    return reflectionArea;
                }

                canvas.drawBitmap(mirrorImage, 0, validHeight, null);

                recycleBitmap(mirrorImage);
            }
            // The faded image now lives in the reflection area and is no longer needed.
            recycleBitmap(output);

            // Bottom part containing the reflection
            Paint gradientPaint = new Paint();
            int gradientHeight = validHeight;
            int y0 = gradientHeight;
            int y1 = validHeight / 3 + validHeight;
            int start = 0xC0FFFFFF;
            int end = 0x00FFFFFF;
            // Fades the reflection from alpha 0xC0 at the image's bottom edge to transparent at
            // the canvas bottom. The rectangle extends past the canvas and is simply clipped.
            gradientPaint.setShader(new LinearGradient(0, y0, 0, y1, start, end, Shader.TileMode.CLAMP));
            gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawRect(0, y0, validWidth, reflectionArea.getHeight() + gradientHeight, gradientPaint);

            output = reflectionArea;
        }

        // output is null only when the first allocation failed, and the scaled bitmap is then
        // returned without effects.
        return output != null ? output : bitmap;
    }

    /**
     * Skips bitmaps that are already recycled and the one held by the cover cache, which other
     * callers may still be showing. The argument must not be null.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if ((cachedBitmap == null || cachedBitmap.get() != bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Maps the index-th cover tag of the track to a file in the cover art directory. An
     * out-of-range index or a missing file gives null.
     */
    public static File getCoverFile(Track info, int index) {
        File coverFile = null;

        final String[] localCoverFiles = info.getTags();

        if (index >= 0 && index < localCoverFiles.length) {
        	coverFile = new File(AppConstants.COVER_ART_DIR, localCoverFiles[index]);
        }

        if (coverFile == null || !coverFile.exists()) {
            return null;
        }

        return coverFile;
    }

    /**
     * Tries the tagged cover file first. It falls back to findLocalCover when there is no such
     * file, when it fails to decode, or when the signal has already fired. In "custom_all" mode or
     * for a null track, both steps yield null.
     */
    public static Bitmap getCoverForTrack(int index, Track trackInfo, int requestedWidth, int requestedHeight, Trigger cancelSignal) {
        Bitmap cover = null;

        File coverFile = trackInfo == null || Options.customCoverMode.equals("custom_all") ? null : getCoverFile(trackInfo, index);

        if (coverFile != null && !cancelSignal.hasFired()) {
            cover = decodeBitmap(coverFile, requestedWidth, requestedHeight, -1, -1);
        }

        if (cover == null) {
            cover = findLocalCover(trackInfo, requestedWidth, cancelSignal);
        }

        return cover;
    }

    /**
     * Reuses the weakly cached bitmap while it is alive and not recycled. Otherwise, a width of -1
     * or unmounted storage selects the built-in default. Failing those, the custom cover file is
     * decoded, unless the new view is enabled and the custom path is the no-cover marker. Any null
     * result, including one after running out of memory, falls back to the default resource.
     */
    public static Bitmap getCachedCover(int requestedWidth, int requestedHeight, Context context) {
        Bitmap image = null;

        try {
            if (cachedBitmap != null) {
                image = (Bitmap) cachedBitmap.get();

                if (image != null && image.isRecycled()) {
                    cachedBitmap = null;
                    image = null;
                }
            }

            if (image == null) {
                if (requestedWidth != -1 && StorageUtils.isExternalStorageMounted() && (!Options.newVegaViewEnabled || !Options.customCoverPath.equals(AppConstants.NO_COVER_CUSTOM_FILE))) {
                    File coverFile;

                    coverFile = new File(Options.customCoverPath);

                    image = decodeBitmap(coverFile, requestedWidth, requestedHeight, -1, -1);
                } else {
                    image = loadDefaultCover(context);
                }

                // A null decode is cached too; the reference then reads as null, so the next call
                // loads again.
                cachedBitmap = new WeakReference(image);
            }
        } catch (OutOfMemoryError OMG) {
            ExceptionReporter.logException(OMG, true, "couldn't scale bitmap - OutOfMemory");
        }

        if (image == null) {
            image = loadDefaultCover(context);
        }

        return image;
    }

    /**
     * The newVegaViewEnabled option chooses which built-in drawable is decoded.
     */
    private static Bitmap loadDefaultCover(Context context) {
        BitmapFactory.Options options = new DecodeOptions();

        return BitmapFactory.decodeResource(context.getResources(), Options.newVegaViewEnabled ? R.drawable.des_cover_planet : R.drawable.nocover_custom_m , options);
    }

    /**
     * Returns the larger of the two original-to-requested ratios, truncated. Example: 2000x1000
     * requested at 500x500 gives 4.0 and 2.0, so 4. A requested side of zero or less contributes
     * 0, so a height of -1 lets the width decide alone. When both requested sides exceed the
     * original the result is 0, which BitmapFactory treats as no subsampling.
     */
    private static int calcSampleSize(int originalWidth, int originalHeight, int requestedWidth, int requestedHeight) {
        int sampleSize = 0;

        if (!(requestedWidth > originalWidth && requestedHeight > originalHeight)) {
            double sampleWidth = requestedWidth - 1 < 0 ? 0 : (((double) originalWidth) / requestedWidth);
            double sampleHeight = requestedHeight - 1 < 0 ? 0 : (((double) originalHeight) / requestedHeight);

            sampleWidth = sampleWidth < 0 ? 0 : sampleWidth;
            sampleHeight = sampleHeight < 0 ? 0 : sampleHeight;

            sampleSize = sampleWidth > sampleHeight ? (int) sampleWidth : (int) sampleHeight;
        }

        return sampleSize;
    }

    /**
     * When both offset and length are positive, skips to an image embedded at that offset; with -1
     * values the whole file is read. Returns null if the file cannot be opened.
     */
    private static FileInputStream openStream(File file, long imageOffset, int imageLength) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            if (imageOffset > 0 && imageLength > 0) {
                stream.skip(imageOffset);
                stream.mark(imageLength);
            }
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
        }

        return stream;
    }

    /**
     * Decodes the whole file to the given width with no height request.
     */
    public static Bitmap loadBitmap(File file, int requestedWidth) {
        return decodeBitmap(file, requestedWidth, -1, -1, -1);
    }

    /**
     * Decodes in two passes. The first reads only the bounds for the sample size; the second reads
     * pixels from a reopened stream, because the first pass consumed the old one. A result still
     * wider than requestedWidth is scaled down again. The method is synchronized on the class, so
     * only one such decode runs at a time. A null file, a directory, undecodable data or an
     * OutOfMemoryError gives null.
     */
    public synchronized static Bitmap decodeBitmap(File file, int requestedWidth, int requestedHeight, long imageOffset, int imageLength) {
        if (file == null || file.isDirectory()) return null;

        Bitmap image = null;
        FileInputStream stream = null;

        try {
            BitmapFactory.Options options = new DecodeOptions();
            stream = openStream(file, imageOffset, imageLength);

            options.inJustDecodeBounds = true;
            //noinspection ConstantConditions
            BitmapFactory.decodeStream(stream, null, options);
            IoUtils.closeQuietly(stream);

            options.inJustDecodeBounds = false;
            options.inSampleSize = calcSampleSize(options.outWidth, options.outHeight, requestedWidth, requestedHeight);

            stream = openStream(file, imageOffset, imageLength);
            image = BitmapFactory.decodeStream(stream, null, options);

            // once again we scale, if the decoded image is still wider than requested
            if (image != null && requestedWidth > 0 && image.getWidth() > requestedWidth) {
                image = MediaUtils.scaleBitmap(image, requestedWidth, Integer.MAX_VALUE);
            }
        } catch (OutOfMemoryError OMG) {
            ExceptionReporter.handleDecodeFailure(file.getPath(), OMG);
        } finally {
            IoUtils.closeQuietly(stream);
        }

        return image;
    }

    /**
     * Searches in order: art embedded in the media file, then images in its folder. It then tries
     * a cover-directory file whose name starts with "d_" plus artist plus album, and finally the
     * exact "d_" plus query file that fetchCoverFromInternet saves. The signal is checked before
     * each step, so a cancelled load stops early. A name matched by either of the last two steps
     * is stored in the repository and set as the track's only tag, so getCoverFile finds it next
     * time.
     */
    private static Bitmap findLocalCover(Track fullTrack, int width, Trigger trigger) {
        Bitmap image = null;

        StringBuilder coverName = new StringBuilder();

        if (fullTrack == null || Options.customCoverMode.equals("custom_all") || trigger.hasFired()) return null;

        File file = new File(fullTrack.getPath());

        image = MediaUtils.loadCoverArt(file, width);

        if (image == null && !trigger.hasFired()) {
            File realPath = file;

            File[] coverCandidates = MediaUtils.listMediaFiles(realPath.getParentFile(), false); // file not null, we have checked that above
            for (File cover : coverCandidates) {
                if ((image = loadBitmap(cover, width)) != null) {
                    break;
                }
            }
        }

        if (image == null && !trigger.hasFired()) {
            File[] coverCandidates = MediaUtils.listMediaFiles(new File(AppConstants.COVER_ART_DIR), false);
            for (File cover : coverCandidates) {
                // Needs artist or album to be non-blank. Example: artist "Foo" and album "Bar"
                // match any name starting with "d_FooBar".
                if ((!StringUtils.isBlank(fullTrack.getArtist()) || !StringUtils.isBlank(fullTrack.getAlbum())) && cover.getName().startsWith("d_" + fullTrack.getArtist() + fullTrack.getAlbum())) {
                    image = loadBitmap(cover, width);
                    coverName.append(cover.getName());
                    break;
                }
            }
        }

        if (image == null && !trigger.hasFired()) {
            String fileName = StorageUtils.stripExtension(fullTrack.getDisplayTitle((Context) null));
            String parentFolder = fullTrack.getFolderLabel();
            // look for a previously saved cover named after the search query
            String[] keywords = new String[] {
                    AppConstants.COVER_ART_DIR + File.separator + "d_" + buildSearchQuery(fullTrack, fileName, parentFolder)
            };

            // Trimmed the same way as the path fetchCoverFromInternet saves to, so both name the
            // same file.
            File coverCandidates = new File(keywords[0].trim());

            if (coverCandidates.exists()) {
                image = loadBitmap(coverCandidates, width);
                coverName.append(coverCandidates.getName());
            }
        }

        if (!StringUtils.isBlank(coverName.toString())) {
            TrackRepository.getInstance().updateCoverArts(coverName.toString(), fullTrack.getId(), null, null, null, null);
            fullTrack.setTags(new String[]{coverName.toString()});
            TrackRepository.getInstance().clearCache();
        }
        return image;
    }

    /**
     * Writes PNG, which is lossless, so the quality value 80 has no effect. If the file cannot be
     * created, the exception is reported and nothing is written.
     */
    private static void saveBitmap(File destination, Bitmap image) {
        if (image != null) {
            FileOutputStream fop = null;

            try {
                fop = new FileOutputStream(destination);
                image.compress(Bitmap.CompressFormat.PNG, 80, fop);
            } catch (FileNotFoundException e) {
                ExceptionReporter.handleException(e);
            } finally {
                IoUtils.flushAndClose(fop);
            }
        }
    }

    /**
     * Walks the segments from the end and returns the first with at least six characters.
     * "/music/Greatest/Rock" gives "Greatest"; "/a/bc" and null give an empty string.
     */
    public static String getLastFolderName(String folderPath) {
        if (folderPath != null) {
            String[] parts = folderPath.split(File.separator);

            for (int i = parts.length - 1; i >= 0; i--) {
                String part = parts[i];

                if (part.length() >= MIN_WORD_LENGTH) {
                    return part;
                }
            }
        }

        return "";
    }

    /**
     * Try to extract meaningful artist, album etc. info from the media file to search for
     * album covers on internet. Priority: Media tags (artist, album). Backup option: file and folder names.
     *
     * @param fullTrack      track to build the query for
     * @param fallbackArtist file name without extension, used when tags are missing
     * @param fallbackAlbum  folder label, used when no tags are present
     * @return the sanitized query
     */
    public static String buildSearchQuery(Track fullTrack, String fallbackArtist, String fallbackAlbum) {
        String query = null;

        if (fullTrack != null && (!StringUtils.isBlank(fullTrack.getArtist()) || !StringUtils.isBlank(fullTrack.getAlbum()))) {
            // An artist or album that MediaUtils2.isUnknown reports becomes empty. If either is
            // unknown, the file name is appended: artist "Foo", unknown album and file "track01"
            // give "Foo track01".
            query = (MediaUtils2.isUnknown(fullTrack.getArtist()) ? "" : fullTrack.getArtist());
            query += (MediaUtils2.isUnknown(fullTrack.getAlbum()) ? "" : " " + fullTrack.getAlbum());

            if ((MediaUtils2.isUnknown(fullTrack.getArtist()) || MediaUtils2.isUnknown(fullTrack.getAlbum())) && fallbackArtist != null) {
                // if only the artist OR the album tag is present, we need to add some parts of the file name
                // so that the query works better
                query += " " + fallbackArtist;
            }
        } else {
            // Without tags, the folder label is the query, or the file name when the label is
            // blank. If both are blank, the query is empty before sanitizing.
            if (StringUtils.isBlank(fallbackArtist)) {
                fallbackArtist = "";
            }

            if (StringUtils.isBlank(fallbackAlbum)) {
                fallbackAlbum = fallbackArtist;
            }

            query = fallbackAlbum;
        }

        // clean up from strange chars (they would cause problems when saving the file)
        query = StringUtils.sanitizeFileName(query);

        return query;
    }

    /**
     * Stores and returns the name of the first new result that downloads and decodes, without
     * changing the track's tags. Results already in the cover art directory are added to the
     * track's tag set instead. If any were new, their names joined with "|" go to the repository
     * and the set becomes the track's tags. Returns null when downloads are off, when Wi-Fi is
     * required and IoUtils.isOnAllowedWifi is false, when the query is blank, or when no new file
     * succeeds.
     */
    public static String downloadCover(Track fullTrack, int requestedWidth, Context context) {
        String coverName = null;
        boolean tagUpdated = false;

        // try to download the cover from the internet
        List urls = null;
        Bitmap internetCover = null;

        if (internetCover == null && Options.coverDownloadFlag && (!Options.onlyWiFiCoverDownload || IoUtils.isOnAllowedWifi(context))) {
            String fileName = StorageUtils.stripExtension(fullTrack.getDisplayTitle((Context) null));
            String parentFolder = fullTrack.getFolderLabel();

            String query = buildSearchQuery(fullTrack, fileName, parentFolder);

            if (!StringUtils.isBlank(query)) {
                urls = ImageSearch.search(query, 20, Trigger.renew());
            }

            if (urls != null) {
                try {
                    String url;
                    StringBuilder coverNames = new StringBuilder();
                    // Holds the track's current cover names, so only names not yet tagged mark the
                    // tags as changed.
                    HashSet tagNames = fullTrack.getTagSet();


                    for (Object url1 : urls) {
                        url = (String) url1;
                        String generatedFileName = GalleryController.buildCoverFileName(url, fullTrack.getArtist(), fullTrack.getAlbum(), fileName);
                        File file = new File(AppConstants.COVER_ART_DIR, generatedFileName);

                        if (!file.exists()) {
                            boolean success = MediaUtils.downloadToFile(url, file, null);

                            // A download counts only if it decodes; the decoded bitmap is just a
                            // check and is recycled at once.
                            if (success && (internetCover = loadBitmap(file, requestedWidth)) != null) {
                                internetCover.recycle();
                                coverName = file.getName();
                                return coverName;
                            } else {
                                internetCover = null;
                            }
                        } else {
                            coverNames.append(file.getName()).append("|");

                            if (!tagNames.contains(file.getName())) {
                                tagUpdated = true;
                                tagNames.add(file.getName());
                            }
                        }
                    }

                    if (tagUpdated) {
                        int coverNameLen = coverNames.length();

                        if (coverNameLen > 0) {
                            // Drops the trailing separator: "a.jpg|b.jpg|" becomes "a.jpg|b.jpg".
                            coverNames.delete(coverNameLen - 1, coverNameLen);
                            String[] tags = new String[tagNames.size()];
                            tags = (String[]) tagNames.toArray(tags);
                            TrackRepository.getInstance().updateCoverArts(coverNames.toString(), fullTrack.getId(), null, null, null, null);
                            fullTrack.setTags(tags);
                            TrackRepository.getInstance().clearCache();
                        }
                    }

                } catch (OutOfMemoryError OMG) {
                    ExceptionReporter.handleDecodeFailure("Image from internet", OMG);
                }
            }
        }
        return coverName;
    }

    /**
     * Downloads each search result into memory and keeps the first one at least requestedWidth
     * wide, scaled to that width. The winner is saved as PNG under "d_" plus the query in the
     * cover art directory, the path findLocalCover checks last, and becomes the track's only tag.
     * The signal is checked before each download and before a result is accepted.
     */
    public static Bitmap fetchCoverFromInternet(Track fullTrack, int requestedWidth, int requestedHeight, Trigger cancelSignal, Context context) {
        Bitmap internetCover = null;

        List urls;

        String fileName = StorageUtils.stripExtension(fullTrack.getDisplayTitle((Context) null));
        String parentFolder = fullTrack.getFolderLabel();

        String filePath = AppConstants.COVER_ART_DIR + File.separator + "d_" + buildSearchQuery(fullTrack, fileName, parentFolder);
        File coverTarget = new File(filePath.trim());

        if (internetCover == null && Options.coverDownloadFlag && (!Options.onlyWiFiCoverDownload || IoUtils.isOnAllowedWifi(context)) && !cancelSignal.hasFired()) {

            urls = ImageSearch.search(buildSearchQuery(fullTrack, fileName, parentFolder), 20, cancelSignal);

            // try to download the cover from the internet
            if (urls != null) {
                try {
                    String url;

                    for (Object url1 : urls) {
                        url = (String) url1;

                        if (cancelSignal.hasFired()) {
                            break;
                        }

                        byte[] data = MediaUtils.downloadToBytes(url, null);
                        Bitmap downloadedCover = null;

                        if (data != null && data.length > 0) {
                            BitmapFactory.Options opts = new DecodeOptions();
                            opts.inJustDecodeBounds = true;
                            // A bounds-only pass on the bytes yields the sample size; the real
                            // decode then reads the same array again.
                            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                            opts.inJustDecodeBounds = false;
                            opts.inSampleSize = calcSampleSize(opts.outWidth, opts.outHeight, requestedWidth, requestedHeight);

                            downloadedCover = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                            if (downloadedCover != null) {
                                // Narrower images are recycled, and the loop moves on to the next
                                // result.
                                if (downloadedCover.getWidth() >= requestedWidth && !cancelSignal.hasFired()) {
                                    internetCover = MediaUtils.scaleBitmap(downloadedCover, requestedWidth, Integer.MAX_VALUE);
                                    break;
                                } else {
                                    downloadedCover.recycle();
                                }
                            }
                        }
                    }
                } catch (OutOfMemoryError OMG) {
                    ExceptionReporter.handleDecodeFailure("Image from internet", OMG);
                }
            }
        }

        if (internetCover != null) {
            saveBitmap(coverTarget, internetCover);
            TrackRepository.getInstance().updateCoverArts(coverTarget.getName(), fullTrack.getId(), null, null, null, null);
            fullTrack.setTags(new String[]{coverTarget.getName()});
            TrackRepository.getInstance().clearCache();
        }

        return internetCover;
    }

    /**
     * Only an Activity can show the dialog; other contexts leave firstRun as it is. The prompt is
     * posted to the UI thread, and firstRun is cleared and saved at once, before the user answers.
     */
    public static void showCoverDownloadPrompt(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new CoverDownloadPrompt(context));
            Options.firstRun = false;
            OptionsStore.saveAsync();
        }
    }

    /**
     * Draws an opaque rounded rectangle, then paints the source with SRC_IN, so its pixels survive
     * only inside that shape and the corners stay transparent. A recycled source yields just the
     * black rounded rectangle. The source itself is not recycled here.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }

        return output;
    }

    /**
     * Loads the cover for a track on a background thread and hands the results to the trigger.
     *
     * @param activity context used for loading the covers
     * @param trigger  receives the loaded covers and signals cancellation
     * @param index    index into the track's cover tags
     * @param track    track to get the cover for
     * @param width    requested width
     * @param height   requested height
     */
    public static void loadCoverAsync(Context activity, Trigger trigger, int index, Track track, int width, int height) {
        // Each call starts a new single-thread executor, shut down once its task is queued.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // CoverLoadTask2 first runs getCoverForTrack. It then hands the cached cover to the
        // trigger as a placeholder while fetching from the internet, and delivers the final bitmap
        // only if its track is still the current one.
        executor.execute(new CoverLoadTask2(trigger, index, track, width, height, activity));
        // shutdown still lets the queued task run, then ends the thread.
        executor.shutdown();
    }

    // draws two bitmaps on each other
    public static Bitmap overlayBitmap(Bitmap backgroundImage, Bitmap foregroundImage, int borderWidth) {
        // The foreground is shrunk by borderWidth in each dimension and drawn offset by half of
        // it. The background is then drawn over it, so the foreground shows only where the
        // background is transparent. Example: a 200x200 background with border 20 places a 180x180
        // foreground at (10, 10). A recycled foreground gives null.
        Bitmap merged = null;
        if (!foregroundImage.isRecycled()) {
            int backgroundWidth = backgroundImage.getWidth();
            int backgroundHeight = backgroundImage.getHeight();

            Bitmap.Config config = Bitmap.Config.ARGB_8888;

            foregroundImage = Bitmap.createScaledBitmap(foregroundImage, backgroundWidth - borderWidth, backgroundHeight - borderWidth, true);
            merged = Bitmap.createBitmap(backgroundWidth, backgroundHeight, config);

            Canvas canvas = new Canvas(merged);

            canvas.drawBitmap(foregroundImage, borderWidth / 2, borderWidth / 2, null);
            canvas.drawBitmap(backgroundImage, new Matrix(), null);

            foregroundImage.recycle();
        }

        return merged;
    }
}
