/*
 * Copies each skin archive in a fixed list of raw resources onto external storage and unpacks it
 * into the application's skins folder, at most once per process after storage is mounted.
 * installBundledSkins first adjusts the saved custom-view file names when an old views folder is
 * present. It then moves or creates the custom-views folder, writes every archive in turn to one
 * temporary zip there, unpacks it, and finally deletes the temporary file. While unpacking, an
 * entry whose file name equals a saved landscape or portrait view name turns that option into the
 * full extracted path and persists it.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;

import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.channels.Channels;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Unzips bundled skins to SD card
 */
public class BundledSkinInstaller {
    /**
     * Static, so it lasts for the process; set only after a pass ran with external storage
     * mounted, so later calls return without work.
     */
    private static boolean installed = false;
    /**
     * Resources are written out and unpacked in this order, each one overwriting the same
     * temporary zip file.
     */
    private static final int[] bundledSkinResIds = {
            R.raw.cold_light_zip,
            R.raw.midori_zip,
            R.raw.dar_fm_zip,
            R.raw.car_skin_zip,
            R.raw.huge_play_button_zip,
            R.raw.gkatsev_zip};

    public static void installBundledSkins(Context context) {
        // When storage is not mounted nothing runs and the flag stays false, so a later call tries
        // again.
        if (!installed && StorageUtils.isExternalStorageMounted()) {
            // Must run before extraction, because extraction renames the old views folder away and
            // this check would then no longer find it.
            resetCustomViewSettings();
            extractBundledSkins(context);
            installed = true;
        }
    }

    public static boolean isInstalled() {
        return installed;
    }

    /**
     * Handles the move from the old views folder. If only the old folder exists and the music view
     * is off, the saved names become the cold_light files for the current density or "Plain". If
     * both folders exist, the old one is deleted instead.
     */
    private static void resetCustomViewSettings() {
        File oldViewsFolder = new File(AppConstants.APP_DIR + "/views");
        if (oldViewsFolder.exists()) {
            File newViewsFolder = new File(Options.customViewsFolder);
            if (!newViewsFolder.exists()) {
                if (!Options.showMusicView) {
                    // Cold_light is chosen only when orientation is nonzero and customViewPortrait
                    // is set; for example orientation 1 with the flag true picks cold_light, while
                    // orientation 0 always gives Plain.
                    if (!(MainActivity.getOrientation() == 0 || !Options.customViewPortrait)) {
                        String dpiName = ScreenUtils.getDpiName();
                        Options.customViewFileNameLandscape = Options.customViewsFolder + "/cold_light/" + dpiName + "/cold_light_landscape.xml";
                        Options.customViewFileNamePortrait = Options.customViewsFolder + "/cold_light/" + dpiName + "/cold_light.xml";
                    } else {
                        Options.customViewFileNameLandscape = "Plain";
                        Options.customViewFileNamePortrait = "Plain";
                    }
                }
            } else {
                // With both folders present the old copy is removed, so extractBundledSkins finds
                // nothing to rename over the new folder.
                StorageUtils.deleteRecursively(oldViewsFolder);
            }
        }
    }

    private static void extractBundledSkins(Context context) {
        File oldViewsFolder = new File(AppConstants.APP_DIR + "/views");
        File viewsFolder = new File(Options.customViewsFolder);
        if (oldViewsFolder.exists()) {
            // The old folder becomes the custom-views folder. Otherwise that folder is created
            // only when missing, and mkdir makes just that one level, so its parent must already
            // exist.
            oldViewsFolder.renameTo(viewsFolder);
        } else if (!viewsFolder.exists()) {
            viewsFolder.mkdir();
        }

        // One temporary archive path serves every resource and is deleted after the loop.
        File tmpZipSkin = new File(Options.customViewsFolder + File.separator + "tmpskin.zip");
        for (int skinResId : bundledSkinResIds) {
            writeRawResource(skinResId, tmpZipSkin, context);
            unzipSkin(tmpZipSkin);
        }

        if (tmpZipSkin.exists()) {
            tmpZipSkin.delete();
        }
    }

    /**
     * Copies the raw resource's bytes into the target file, replacing earlier contents. IO errors
     * are reported and swallowed, so the following unzip works on whatever file is left.
     */
    private static void writeRawResource(int id, File to, Context context) {
        try {
            InputStream stream = context.getResources().openRawResource(id);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            FileOutputStream fos = new FileOutputStream(to);
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * Unpacks every entry under APP_DIR/skins, keeping the entry's relative path. Directory
     * entries are made with mkdir, one level each, so nested folders need their parents to appear
     * earlier in the archive.
     */
    private static void unzipSkin(File from) {
        try {
            ZipFile skin = new ZipFile(from);
            Enumeration<? extends ZipEntry> skinElements = skin.entries();
            String applicationFolderPath = AppConstants.APP_DIR + "/skins" + File.separator;
            while (skinElements.hasMoreElements()) {
                ZipEntry entry = skinElements.nextElement();
                if (entry.isDirectory()) {
                    File dir = new File(applicationFolderPath + entry.getName());
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                } else {
                    String entryPath = applicationFolderPath + entry.getName();
                    InputStream in = skin.getInputStream(entry);
                    File dest = new File(entryPath);
                    // When a saved view name equals this entry's bare file name, for example
                    // "cold_light.xml", it is replaced by the full extracted path and saved.
                    // Landscape is checked first, so one entry updates at most one of the two
                    // names.
                    if (Options.customViewFileNameLandscape.equals(dest.getName())) {
                        Options.customViewFileNameLandscape = entryPath;
                        OptionsStore.save();
                    } else if (Options.customViewFileNamePortrait.equals(dest.getName())) {
                        Options.customViewFileNamePortrait = entryPath;
                        OptionsStore.save();
                    }

                    // an existing file with the same version stops unpacking this archive
                    if (entryPath.endsWith(".xml") && dest.exists() && hasSameVersion(skin.getInputStream(entry), dest)) {
                        break;
                    }
                    // Any existing file is overwritten. Non-XML entries are always copied, and XML
                    // entries are copied when their versions differ.
                    FileOutputStream out = new FileOutputStream(dest);
                    StorageUtils.copyChannel(Channels.newChannel(in), Channels.newChannel(out));
                    in.close();
                    out.close();
                }
            }
            skin.close();
        } catch (Exception e) {
            // A failure inside one archive is reported and ends only that archive; the loop in
            // extractBundledSkins goes on with the next resource.
            ExceptionReporter.handleException(e);
        }
    }

    /**
     * True only when the two versions are equal and at least one is non-empty. When both are
     * empty, for example when neither root tag is SkinInfo or LinearLayout, the result is false
     * and the file gets overwritten. A missing target file is reported and also gives false.
     */
    private static boolean hasSameVersion(InputStream fromStream, File to) {
        String vOld;
        try {
            vOld = readSkinVersion(new FileReader(to));
            String vNew = readSkinVersion(new InputStreamReader(fromStream));
            if (!(vOld.equals("") && vNew.equals(""))) {
                return vOld.equals(vNew);
            }
        } catch (FileNotFoundException e) {
            ExceptionReporter.handleException(e);
        }
        return false;
    }

    /**
     * Looks only at the first start tag. If it is LinearLayout or SkinInfo, its version attribute
     * is returned; otherwise the result is the empty string, and parsing stops at that tag either
     * way.
     */
    private static String readSkinVersion(Reader reader) {
        String version = "";
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlPullParserFactory.newPullParser();
            parser.setInput(reader);
            loop: for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        AttributeSet attrs = Xml.asAttributeSet(parser);
                        if (tagName.equals("LinearLayout") || tagName.equals("SkinInfo")) {
                            version = SkinDescriptor.getAttribute(attrs, "version");
                        }
                        break loop;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // unreadable skin: treated as having no version
        }
        return version;
    }
}
