/*
 * Stores key/value settings as a Java properties file in the app's private storage, named by a
 * ConfigKey's value. The constructor loads the file once; getProperty and setProperty work only on
 * the in-memory Properties until save() writes them back, and clear() empties both memory and
 * disk. exportPrefs copies a shared-preferences XML file for a key to external storage under a
 * timestamped name. I/O failures are reported or logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

public class PrefsStore {
    private final Context context;
    private final String fileName;
    private final Properties properties = new Properties();

    public PrefsStore(final Context context, final ConfigKey key) {
        this.context = context;
        this.fileName = key.value;

        // A missing file means nothing has been saved yet and leaves the store empty. Other read
        // errors are reported, and construction still completes.
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            properties.load(fis);
        } catch (FileNotFoundException e) {
            // nothing stored yet
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
        } finally {
            try {
                if (fis != null) { fis.close();}
            } catch (IOException e) {
                ExceptionReporter.handleException(e);
            }
        }
    }

    public String getProperty(final String key, final String defaultVal) {
        return properties.getProperty(key, defaultVal);
    }

    public void setProperty(final String key, final String value) {
        properties.setProperty(key, value);
    }

    public void save() {
        // An empty store writes nothing, so any file already on disk stays as it was; clear() is
        // what deletes that file.
        if (!properties.isEmpty()) {
            
            FileOutputStream fos = null;
            try {

                // MODE_PRIVATE replaces the whole file, so each save rewrites every property.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                properties.store(fos, null);
            } catch (FileNotFoundException e) {
                ExceptionReporter.handleException(e);
            } catch (IOException e) {
                ExceptionReporter.handleException(e);
            } finally {
                try {
                    if (fos != null)  {fos.close(); fos = null;}
                } catch (IOException e) {
                    ExceptionReporter.handleException(e);
                }
            }
        }
    }
    
    public void clear() {
        properties.clear();
        context.deleteFile(fileName);
    }
    
    public void exportPrefs(final Context context, final ConfigKey configName) {
        final File extStorage = Environment.getExternalStorageDirectory();
        final String timeStamp = (DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG)).format(new Date(System.currentTimeMillis()));
        // Each space, slash and colon in the formatted date-time becomes an underscore. Then '_',
        // the key value and '.xml' are appended, giving a file at the root of external storage.
        final String fileDate = timeStamp.replace(" ", "_").replace("/", "_").replace(":", "_");
        final File exportedPref = new File(extStorage, fileDate + "_" + configName.value + ".xml");
        
        copyPrefsFile(context, exportedPref, configName);
    }
    
    private static void copyPrefsFile(final Context context, final File dest, final ConfigKey config) {
        try {
            final File sd = Environment.getExternalStorageDirectory();
            final File data = Environment.getDataDirectory();
 
            if (sd.canWrite()) {
                // The source is the shared_prefs XML for the key under the data directory, not the
                // file that save() writes through openFileOutput.
                String currentDBPath = "//data//" + context.getPackageName() + "//shared_prefs//" + config.value + ".xml";
                File currentDB = new File(data, currentDBPath);
                File backupDB =dest;
                // A null destination falls back to <value>.xml at the root of external storage.
                if (backupDB==null) {
                	backupDB = new File(sd, config.value + ".xml");
                }
                
                if (!currentDB.exists()) {
                    Log.d("ASTROPLAYER", "copyDb: doesn't exist " + currentDB);
                } else {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // The whole source is copied from position 0. Any exception in this method is
                    // logged under the ASTROPLAYER tag and not thrown.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            } else {
                Log.d("ASTROPLAYER", "copyDb: sd is read-only");
            }
        } catch (Exception e) {
            Log.d("ASTROPLAYER", "copyPrefs error", e);
        }
    }
}
