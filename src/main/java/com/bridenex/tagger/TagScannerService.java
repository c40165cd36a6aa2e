/*
 * Runs a sticky background service that reads audio tags either from one file named in the start
 * intent or from every media file found by walking the storage roots. Each start request goes
 * through initScan, which stores the service in static fields, broadcasts a start notice,
 * registers a receiver for queued files and starts a TagScanTask thread. TagScanTask,
 * ScanFinishTask, FilesFoundReceiver and FilterFilesTask all receive the service instance, and
 * static entry points such as runPrepareScan, runScanFiles and the deferred-file accessors expose
 * its shared state to them. Each accessible audio path is read natively and queued to
 * TagBatchQueue, and the queue is flushed after deferred files and at the end of each pass.
 */
package com.bridenex.tagger;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.bridenex.components.options.Options;
import com.bridenex.track.TagUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.StorageUtils;
import unnamed.OptionsStore;
import unnamed.ThreadHelper;
import unnamed.TrackRepository;
import unnamed.MediaFileTypes;
import unnamed.TagScanTask;
import unnamed.ScanFinishTask;
import unnamed.FilesFoundReceiver;
import unnamed.FilterFilesTask;
import unnamed.TagBatchQueue;
import unnamed.FolderScanner;

/**
 * Audio files scanner. Takes audio file as parameter in case it has been provided within started intent,
 * otherwise scans folders for audio files. Scan is performed by application's internal native library,
 * as well as using Media Content Provider in case this provider functionality is enabled.
 */
public class TagScannerService extends Service {
    static {
        // Loads the native library in the static initializer, so it is in place before any native
        // method of this class is called.
        System.loadLibrary("loader");
    }

    public static final String completedIntent = "com.bridenex.TAG_SCANNER_COMPLETED_INTENT";
    public static final String startedIntent = "com.bridenex.TAG_SCANNER_STARTED_INTENT";
    public static final String destroyedIntent = "com.bridenex.TAG_SCANNER_DESTROYED_INTENT";
    public static final String openQueueIntent = "com.bridenex.OPENFILEQUEUE";
    public static final String scanFoldersCompletedIntent = "com.bridenex.SCAN_FOLDERS_COMPLETED";

    public static final String filesExtra = "FILES";
    public static final String inProgressExtra = "isInProgress";

    final static String scannedSelection = "SCANNED = 0";
    /**
     * Set by scanPaths from Options.userCharsetEncoding at the start of each pass, and empty until
     * the first pass.
     */
    public static String charsetEncoding = "";
    /**
     * Column order matches the decoded tag rows: putTagValues writes every column except the last,
     * so FILENAME must stay in the final slot.
     */
    public final static String[] tagColumns = {"TITLE", "ALBUM",
            "ARTIST", "TRACK_NUMBER", "LYRICS",
            "DURATION", "FILENAME"}; // Filename should be the last
    /**
     * On newer SDKs collectFolders walks each of these roots, while on legacy SDKs it walks only
     * the external storage directory.
     */
    public final static String[] storageRoots = { "/mnt", "/storage" };
    public final static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public final static String[] excludedPaths = {"/config", "/dev", "/devlog", "/etc", "/proc", "/root", "/sbin", "/sys", "/system", "/cache",
            "/acct", "/app-cache", "/d", "/data", "/sdcard" };

    /**
     * Replaced rather than cleared on each collectFolders call, then passed to
     * TrackRepository.getIdsByPath during prepareScan.
     */
    private static ArrayList foundFiles = new ArrayList(); // files found on storage
    /**
     * Holds the intent's file on single-file starts, and prepareScan replaces it with the list
     * that filterFiles returns.
     */
    private static ArrayList filesToScan = new ArrayList(); // Scan paths list

    /**
     * Folders found by the last collectFolders call, exposed through getFolderIds.
     */
    private static HashSet folderIds = new HashSet();
    /**
     * Paths held back for the next scanPaths pass; they are read only while deferredPending is
     * set, ahead of the first accessible path of that pass.
     */
    private static final ArrayList deferredFiles = new ArrayList();

    /**
     * These fields are static so they outlive the service object and are visible to the helper
     * tasks; fixEncoding starts from Options.fixEncoding, is forced on for single-file starts, and
     * is reset after scanFiles and in onDestroy.
     */
    private static boolean deferredPending = false, scanStarted = false,
            scanComplete = false, fixEncoding = Options.fixEncoding;
    private static Context appContext = null;
    private static TagScannerService instance = null;
    private long startTime;

    public IntentFilter openQueueFilter;
    public BroadcastReceiver openQueueReceiver = null;
    public final static String[] filenameColumn = {"FILENAME"};
    private native static int[][] getTags(String filePath);



    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding returns no interface.
        return null;
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        // On SDK 8 and below onStart is the start path; newer SDKs use the overridden
        // onStartCommand instead, so this guard keeps initScan from running twice.
        if (isLegacySdk()) {
            super.onCreate();
            initScan(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time for the elapsed-time log written in onDestroy.
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initScan(intent);
        // START_STICKY asks the system to recreate the service after it is killed; the restarted
        // call can carry a null intent, which initScan treats as a folder scan.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        scanStarted = false;
        fixEncoding = false;
        stopSelf();
        Log.d("ASTROPLAYER", "TagScannerService finished at: " + (SystemClock.elapsedRealtime() - startTime));
        sendBroadcast(new Intent(destroyedIntent));
        super.onDestroy();
        // Ends the whole process once the destroyed broadcast has been sent, so no static state
        // carries over into the next start.
        System.exit(0);
    }

    private void initScan(final Intent intent) {
        Log.v("ASTROPLAYER", "TagScannerService init");
        appContext = this.getApplicationContext();
        instance = this;

        // Sent on every start request, even when a scan is already running.
        sendBroadcast(new Intent(startedIntent));

        // Only the first start launches a scan thread; later requests while scanStarted is set
        // just refresh appContext and instance and broadcast again.
        if (!scanStarted) {
            String newFile = null;
            boolean scanFolders = true;
            if (intent != null) {
                newFile = intent.getStringExtra("FILE_NAME");
                // Any non-null intent marks the scan complete, whether or not it names a file.
                scanComplete = true;
            }

            // A named file forces its tags to be decoded in the user charset.
            if (newFile != null)
                fixEncoding = true;

            // Only a path that StorageUtils accepts is queued for the single-file scan.
            if (StorageUtils.isAccessiblePath(newFile))
                filesToScan.add(newFile);

            registerOpenReceiver();
            // Example: an intent with FILE_NAME passes false, so only that file is scanned; a null
            // intent, or one without that extra, passes true and storage is walked.
            startScanThread(newFile == null ? scanFolders : false);
        }
    }

    public void startScanThread(final boolean scanOnStorage) {
        scanStarted = true;
        ThreadHelper.register(this);

        // The scan runs on its own thread rather than the main thread, because it walks storage
        // and reads files.
        new Thread(new TagScanTask(this, scanOnStorage)).start();
    }

    public void postScanTask() {
        ThreadHelper.execute(new ScanFinishTask(this));
    }

    private void scanFiles() {
        // An empty list skips both scanners but still resets fixEncoding.
        if (filesToScan.size() > 0) {
            scanPaths(filesToScan);

            // The system scanner runs after the native pass, over the same list.
            if (Options.useSystemScanner)
                scanWithSystem(filesToScan);
        }

        fixEncoding = false;
    }

    private void prepareScan() {
        // Order matters: folders are collected first so getIdsByPath sees the fresh foundFiles,
        // and filtering runs last on filesToScan.
        collectFolders();
        TrackRepository.getInstance().getIdsByPath(foundFiles);
        filesToScan = filterFiles(filesToScan);
    }

    private void collectFolders() {
        foundFiles = new ArrayList();
        folderIds = new HashSet();

        if (isLegacySdk()) {
            FolderScanner scanner = new FolderScanner(externalStorageDir);
            scanner.scan();
            foundFiles.addAll(scanner.getMediaFiles());
            folderIds.addAll(scanner.getFolders());
        } else {
            for (String path : storageRoots) {
                FolderScanner scanner = new FolderScanner(path);
                scanner.scan();
                foundFiles.addAll(scanner.getMediaFiles());
                folderIds.addAll(scanner.getFolders());
            }
        }
    }

    public void putTagValues(ContentValues values, String[] tagValues) {
        // Clears values first so one ContentValues can be reused for each row; tagValues must hold
        // at least tagColumns.length - 1 entries. The trailing file path is not written, and
        // SCANNED = 1 is the counterpart of scannedSelection.
        values.clear();
        for (int tag = 0; tag < tagColumns.length - 1; tag++)
            values.put(tagColumns[tag], tagValues[tag]);
        values.put("SCANNED", 1);
    }

    /**
     * Convert encoding used for tags
     *
     * @param chars    character codes
     * @param encoding source encoding
     * @return corrected String
     */
    public String decodeChars(int[] chars, String encoding) {
        // Each int becomes both a char and a low byte. With fixEncoding on, the bytes are decoded
        // in Options.userCharsetEncoding; otherwise, if any code exceeds 256, the plain chars are
        // kept, else the bytes are decoded in encoding. Example: {72, 300} with fixEncoding off
        // keeps the chars, because 300 would be cut to byte 44.
        StringBuilder charString = new StringBuilder();
        boolean showErrors = false;
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; i++) {
            // Code 8232 is rewritten to 10 before the char and byte copies are made.
            if (chars[i] == 8232) // special case ex.: "\n"
                chars[i] = 10;

            charString.append((char) chars[i]);
            bytes[i] = (byte) chars[i];

            if (chars[i] > 256 && !fixEncoding)
                showErrors = true;
        }

        String str;
        try {
            if (fixEncoding) {
                String destEncoding = Options.userCharsetEncoding;
                str = new String(bytes, destEncoding);
            } else if (!showErrors)
                str = new String(bytes, encoding);
            else
                str = charString.toString();
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the raw chars.
            str = charString.toString();
        }

        return str;
    }

    public String[] decodeTagRows(int[][] tagValues, String filePath, String charsetEncoding) {
        // One extra slot holds filePath after the decoded rows, matching tagColumns with FILENAME
        // last. Example: 6 rows give 7 strings, with the path at index 6.
        String[] decodedStrings = new String[tagValues.length + 1];
        for (int tagRow = 0; tagRow < tagValues.length; tagRow++)
            decodedStrings[tagRow] = decodeChars(tagValues[tagRow], charsetEncoding);

        decodedStrings[tagValues.length] = filePath;
        return decodedStrings;
    }

    /**
     * Scan given array of paths
     *
     * @param paths array with paths to scan
     */
    private static void scanPaths(ArrayList paths) {
        long start = System.currentTimeMillis();
        // Options are reloaded so that each pass uses the current charset settings.
        OptionsStore.load();

        if (!Options.useSystemCharsetEncoding)
            charsetEncoding = Options.userCharsetEncoding;
        else
            charsetEncoding = Options.userCharsetEncoding;

        // The cast assumes every element is a String; any other element throws ClassCastException.
        for (String path : (ArrayList<String>) paths) {
            if (!StorageUtils.isAccessiblePath(path))
                continue;

            // Deferred files are read once, ahead of the first accessible path, and the batch is
            // flushed so they are stored before the regular files; if no path is accessible they
            // keep waiting.
            if (deferredPending) {
                for (String deferredPath : (ArrayList<String>) deferredFiles)
                    scanFileTags(deferredPath, charsetEncoding);

                deferredPending = false;
                scanComplete = true;
                TagBatchQueue.flushBatch();
            }

            scanFileTags(path, charsetEncoding);
        }

        // Stores any tags still left in the batch.
        TagBatchQueue.flushBatch();
        Log.d("ASTROPLAYER", "AP SCAN COMPLETED AT: " + (System.currentTimeMillis() - start) + " :::::: " + paths.size());
    }

    /**
     * Scan given paths using system Media Content Prover
     *
     * @param paths array with paths to scan
     */
    private static void scanWithSystem(List paths) {
        long systemScanStart = System.currentTimeMillis();
        for (String path : (List<String>) paths)
            if (StorageUtils.isAccessiblePath(path))
                sendScanBroadcast(path);

        Log.d("ASTROPLAYER", "SYSTEM SCAN COMPLETED AT: " + (System.currentTimeMillis() - systemScanStart) + " :::::: " + paths.size());
    }

    /**
     * Send broadcast to add file to system media provider
     *
     * @param path file path
     */
    private static void sendScanBroadcast(String path) {
        Uri contentUri = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        // Relies on instance having been set by initScan; if it is still null, this throws
        // NullPointerException.
        instance.sendBroadcast(scanFileIntent);
    }

    /**
     * Scan music file tags using native library
     *
     * @param path     file path
     * @param encoding char set encoding
     */
    private static void scanFileTags(String path, String encoding) {
        // Non-audio paths are skipped, and readAstroplayerTags detects the charset by itself.
        if (MediaFileTypes.isAudioFile(path))
            TagBatchQueue.enqueue(TagUtils.readAstroplayerTags(path));
    }

    /**
     * Returns the value so that callers can set and test it in one expression.
     */
    public static boolean setScanComplete(boolean value) {
        scanComplete = value;
        return value;
    }

    public static void stopService(TagScannerService service) {
        service.stopSelf();
    }

    public static boolean setDeferredPending(boolean value) {
        deferredPending = value;
        return value;
    }

    public static HashSet getFolderIds() {
        return folderIds;
    }

    public static boolean isScanComplete() {
        return scanComplete;
    }

    public static TagScannerService getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ArrayList getDeferredFiles() {
        return deferredFiles;
    }

    public static void runPrepareScan(TagScannerService service) {
        service.prepareScan();
    }

    public static void runScanFiles(TagScannerService service) {
        service.scanFiles();
    }



    public void registerOpenReceiver() {
        // The receiver and filter are built once per service object and reused on later calls.
        if (openQueueReceiver == null) {
            openQueueReceiver = new FilesFoundReceiver(this);
            openQueueFilter = new IntentFilter();
            openQueueFilter.addAction(openQueueIntent);
            // Priority 1000 places this receiver ahead of lower-priority receivers for ordered
            // broadcasts of this action.
            openQueueFilter.setPriority(1000);
        }

        appContext.registerReceiver(openQueueReceiver, openQueueFilter);
    }

    private ArrayList filterFiles(final ArrayList inputFiles) {
        return (ArrayList) ThreadHelper.submit(new FilterFilesTask(this, inputFiles));
    }

    public static boolean isLegacySdk() {
        // SDK 8 and below take the onStart path and the single-directory walk.
        return Build.VERSION.SDK_INT <= 8;
    }

    public TagScannerService getService() {
        return instance;
    }
}
