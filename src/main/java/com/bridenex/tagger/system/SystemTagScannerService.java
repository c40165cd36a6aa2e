/*
 * Walks the external storage root recursively for audio files, drops those whose paths the system
 * media store already lists, and asks the system media scanner to index each remaining file by
 * broadcast. As an IntentService it does this on its worker thread once per start intent, without
 * reading anything from the intent.
 */
package com.bridenex.tagger.system;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import unnamed.StorageUtils;
import unnamed.DirectoryFileFilter;
import unnamed.AudioFileFilter;

/**
 * Service that performs scan of external storage devices for existing music files, in
 * order to populate system media database.
 */
public class SystemTagScannerService extends IntentService {

    public SystemTagScannerService() {
        super(SystemTagScannerService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        scanMediaFiles();
    }

    private void scanMediaFiles() {
        // Recursion descends into every readable subdirectory below the StorageUtils root.
        List<File> files = findMediaFiles(new File(StorageUtils.EXTERNAL_ROOT_PATH), new AudioFileFilter(), true);
        Log.i("ASTROPLAYER", "SystemTagScannerService: found " + files.size() + " media files");

        // removeAll relies on File.equals, which compares path strings, so a file is dropped only
        // if the media store holds exactly the same path.
        files.removeAll(getScannedFiles());
        Log.i("ASTROPLAYER", "SystemTagScannerService: " + files.size() + " media files need to be scanned");

        for(File file : files) {
            sendScanBroadcast(file.getPath());
        }
    }

    private void sendScanBroadcast(String path) {
        Uri contentUri = Uri.fromFile(new File(path));
        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
    }

    private List<File> findMediaFiles(File directory, FileFilter filter, boolean recurse) {
        List<File> retval = new ArrayList<>();

        // A missing path or a plain file yields an empty list.
        if (directory.exists() && directory.isDirectory()) {
            File[] found = directory.listFiles(filter);
            // listFiles returns null on an I/O error or when listing is refused, so an empty array
            // stands in for it.
            for(File file : found != null ? found : new File[0]) {
                // contains scans the list linearly, which makes the deduplication quadratic in the
                // number of files per directory.
                if(!retval.contains(file)) {
                    retval.add(file);
                }
            }

            if (recurse) {
                File[] subdirs = directory.listFiles(new DirectoryFileFilter());
                for(File file : subdirs != null ? subdirs : new File[0]) {
                    if(file.canRead()) {
                        retval.addAll(findMediaFiles(file, filter, recurse));
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Collects the DATA column, the stored file path, of each matching row in the external files
     * table as File objects.
     */
    private List<File> getScannedFiles() {
        List<File> retval = new ArrayList<>();

        ContentResolver resolver = getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] projection = { MediaStore.Files.FileColumns.DATA };
        Cursor cursor = null;

        try {
            cursor = resolver.query(filesUri, projection, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                    MediaStore.Files.FileColumns.MEDIA_TYPE, null, null);

            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    do {
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        retval.add(new File(filePath));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return retval;
    }
}
