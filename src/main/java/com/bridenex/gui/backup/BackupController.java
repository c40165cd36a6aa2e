/*
 * Runs the backup screen, a two-item list whose first item saves a backup and whose second
 * restores one. Saving runs SaveBackupTask on a new thread. Restoring opens a file picker for zip
 * files in the backup folder, checks the chosen file name for the backup marker, then runs
 * RestoreBackupTask on a new thread. The static createBackup copies the live database into the app
 * folder and zips that folder into the backup folder. The static restoreBackup checks that the
 * archive opens, wipes the app folder, extracts the archive with folder-name rewriting, and copies
 * the restored database back into place. Numeric result codes become toasts through showError,
 * which task classes reach through the static run* bridges.
 */
package com.bridenex.gui.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.mediabrowser.FileListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import unnamed.ActivityHelper;
import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.DatabaseHelper;
import unnamed.ExceptionReporter;
import unnamed.StorageUtils;
import unnamed.IoUtils;
import unnamed.RestoreBackupTask;
import unnamed.RestoreDatabaseOperation;
import unnamed.SaveBackupTask;
import unnamed.ToastDialogs;

public class BackupController extends AstroPlayerActivity implements AdapterView.OnItemClickListener {

	/**
	 * Computed once when the class loads, so later changes to Options.podcastDownloadFolder do not
	 * move it.
	 */
	public static final String backupFolder = Options.podcastDownloadFolder + "/backup";
	public static final String autoBackupSuffix = "_autobackup";
	/**
	 * Every name createBackup writes contains this marker; both the restore path and
	 * checkBackupFile reject names without it.
	 */
	private static final String backupMarker = "_AstroPlayer.";
	private static final String zipExtension = "zip";
	/**
	 * These constants also act as list positions in onItemClick: 0 is the first item (save), and 1
	 * is both the second item and the picker's request code.
	 */
	private static final int saveOption = 0;
	private static final int restoreRequestCode = 1;
	private ActivityHelper backupManager;

	public static void runClearStorage(BackupController controller) {
		controller.clearStorage();
	}

	public static void runShowError(BackupController controller, int code) {
		controller.showError(code);
	}

	public static void runRestoreFromZip(BackupController controller, File zipArchive) {
		controller.restoreFromZip(zipArchive);
	}

	public static ActivityHelper getBackupManager(BackupController controller) {
		return controller.backupManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitle(R.string.BACKUP_SAVE);
		setContentView(createMenuView());
		backupManager = new ActivityHelper(this);
	}

	public ListView createMenuView() {
		
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		
		addMenuItem(data, getString(R.string.BACKUP_SAVE),
				getString(R.string.BACKUP_SAVE_DESCRIPTION));
		
		addMenuItem(data, getString(R.string.BACKUP_RESTORE),
				getString(R.string.BACKUP_RESTORE_DESCRIPTION));

		// "title" and "description" from each row map are shown in text1 and text2 of the two-line
		// row layout.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.simple_list_item_2, new String[] { "title",
						"description" }, new int[] { android.R.id.text1,
						android.R.id.text2 });

		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		return list;
	}
	
	private void addMenuItem(List<Map<String, String>> data, String title,
			String description) {
		Map<String, String> temp = new HashMap<String, String>();
		temp.put("title", title);
		temp.put("description", description);
		data.add(temp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order of the addMenuItem calls in createMenuView.
		switch (position) {
		case saveOption:
			startBackup();
			break;
		case restoreRequestCode:
			Intent intent = new Intent(
					FileListActivity.ACTION_PICK_FILE, null, this,
					FileListActivity.class);
			intent.putExtra("fileFilter", new String[] { BackupController.zipExtension });
			intent.putExtra("currentFolder", backupFolder);
			startActivityForResult(intent, BackupController.restoreRequestCode);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		super.onActivityResult(requestCode, resultCode, intent);
		
		// The picker returns the chosen path in the "resultFilePath" extra; cancelled or unrelated
		// results are ignored.
		if (resultCode == RESULT_OK && requestCode == restoreRequestCode){			
			File chosenFile = new File(intent.getStringExtra("resultFilePath"));
			// Only the name is checked here; the archive itself is opened later, by restoreBackup
			// or checkBackupFile.
			if (chosenFile.getName().contains(backupMarker)) {
				startRestore(chosenFile);
			}else {
				ToastDialogs.postToastResource(R.string.INVALID_BACKUP_ERROR, this);
			}
		}
	}

	private void startRestore(File backupFile) {
		Thread t = new Thread(new RestoreBackupTask(this, backupFile));
		t.start();
	}

	/**
	 * Codes 1 to 4 have their own messages; any other code, including 0, shows the unknown-error
	 * text.
	 */
	private void showError(int code) {
		String errorMessage;
		switch (code) {
		case 1:
			errorMessage = getString(R.string.BACKUP_CAN_T_READ);
			break;
		case 2:
			errorMessage = getString(R.string.BACKUP_CAN_T_WRITE);
			break;
		case 3:
			errorMessage = getString(R.string.INPUT_OUTPUT_ERROR);
			break;
		case 4:
			errorMessage = getString(R.string.CAN_T_REPLACE_FILE);
			break;
		default:
			errorMessage = getString(R.string.UNKNOWN_ERROR);
		}
		ToastDialogs.postToast(errorMessage, this);
	}

	/**
	 * Deletes every entry directly under APP_DIR, recursively, except the "astroplayerstorage"
	 * folder.
	 */
	private static void clearStorage() {
		File baseFolder = new File(AppConstants.APP_DIR);
		String[] ls = baseFolder.list();
		for (int i=0; i<ls.length; i++) {
			File f = new File(baseFolder, ls[i]);
			if (!f.getName().equals("astroplayerstorage")) {
				StorageUtils.deleteRecursively(f);
			}
		}
	}

	/**
	 * Extracts each entry to APP_DIR plus its stored name. Entries that resolve outside APP_DIR
	 * are skipped. Paths containing "languages" are not written, and ".properties" files have the
	 * old folder name replaced by the new one. The first exception is reported and stops the rest
	 * of the extraction, but restoreBackup still carries on afterwards.
	 */
	private static void restoreFromZip(File zipArchive) {
		try {
			ZipFile zipFile = new ZipFile(zipArchive);
			Enumeration<? extends ZipEntry > entries = zipFile.entries();
			String appDir = AppConstants.APP_DIR;
			String oldDbName = findDatabaseName(zipFile);
			String newDbName = getStorageFolderName();
			// With no .db entry, the old and new names are the same, so the rename has nothing to
			// change.
			oldDbName = oldDbName == null ? newDbName : oldDbName;
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if(entry.isDirectory()) {
					File newDir = new File(appDir + entry.getName());
					if (!isInsideFolder(appDir, newDir)) {
						continue;
					}
					newDir.mkdir();
				} else {
					String fileName = appDir + StorageUtils.replacePathPrefix(entry.getName(), oldDbName, newDbName);
					File outputFile = new File(fileName);
					if (!isInsideFolder(appDir, outputFile)) {
						continue;
					}
					InputStream in = zipFile.getInputStream(entry);
					// Parent folders are made here because an archive need not hold directory
					// entries.
					new File(outputFile.getParent()).mkdirs();
					if (!outputFile.getPath().contains("languages")){
						FileOutputStream out = new FileOutputStream(outputFile);
						if (fileName.endsWith(".properties")) {
							StorageUtils.replaceInStream(in, out, oldDbName, newDbName);
						} else {
							StorageUtils.copyChannel(Channels.newChannel(in), Channels.newChannel(out));
						}
						out.close();
					}
					in.close();					
				}
			}
			zipFile.close();
		}
		catch(Exception e) {
			ExceptionReporter.handleException(e);			
		}
	}
	
	/**
	 * Replaces the app folder by the content of a backup archive and moves the restored database
	 * into place.
	 *
	 * @return 0, or the error code that showError explains
	 */
	public static int restoreBackup(File backupFile, Context context) {
		int result = 0;
		try {
			// Opening the archive once proves it is a readable zip before clearStorage deletes
			// anything.
			new ZipFile(backupFile).close();
		} catch (IOException e) {
			return IoUtils.RESULT_UNKNOWN;
		}
		clearStorage();
		restoreFromZip(backupFile);
		// createBackup put the database copy at the root of the app folder, so a complete restore
		// leaves it here.
		File oldDb = new File(AppConstants.APP_DIR + "/astroplayerpro.db");
		if (oldDb.exists()) {
			// The copy does not overwrite, and the temporary copy is deleted whatever the result.
			result = copyDatabase(oldDb, context.getDatabasePath("astroplayerpro.db"), true, false);
			oldDb.delete();
		} else {
			// An archive without the database still counts as restored: result stays 0 and only a
			// toast is shown.
			ToastDialogs.postToastResource(R.string.OLD_BACKUP_ERROR, context);
		}
		return result;
	}

	/**
	 * Checks that a file is a backup archive this screen can restore.
	 *
	 * @return 0 when it can be restored, else the error code that showError explains
	 */
	public static int checkBackupFile(File file, Activity context) {
		if (!file.getName().contains(backupMarker) || !file.canRead()) {
			return IoUtils.RESULT_SOURCE_UNREADABLE;
		}
		try {
			new ZipFile(file).close();
		} catch (IOException e) {
			return IoUtils.RESULT_UNKNOWN;
		}
		return IoUtils.RESULT_OK;
	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator stops "/data/app" from
	 * matching "/data/app2". Example: an entry "/../x" under "/data/app" resolves to "/data/x" and
	 * returns false.
	 */
	private static boolean isInsideFolder(String baseDir, File target) throws IOException {
		String basePath = new File(baseDir).getAbsoluteFile().getCanonicalPath();
		String targetPath = target.getAbsoluteFile().getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * Returns the last path segment of APP_DIR, e.g. "/mnt/sdcard/Dir" gives "Dir", or "" if
	 * APP_DIR ends with '/'.
	 */
	private static String getStorageFolderName() {
		String appDir = AppConstants.APP_DIR;
		int slashIndex = appDir.lastIndexOf("/");
		return appDir.substring(slashIndex + 1);
	}
	
	/**
	 * Uses the first file entry ending in ".db". It skips the name's first character, the leading
	 * separator that addFilesToZip leaves, and cuts at the first ".db", so "/name.db" gives
	 * "name".
	 */
	private static String findDatabaseName(ZipFile zipFile) {
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while(entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (!entry.isDirectory()) {
				String entryName = entry.getName();
				if (entryName.endsWith(".db")) {
					int dotIndex = entryName.indexOf(".db");
					return entryName.substring(1, dotIndex);
				}
			}
		}
		return null;
	}

	private void startBackup() {
		Thread t = new Thread(new SaveBackupTask(this));
		t.start();
	}

	@Override
	public void finish() {
		// The caller always receives RESULT_OK, whatever the backup or restore outcome was.
		setResult(RESULT_OK, new Intent());
		super.finish();
	}

	private static Integer runCopyTask(File from, File to, boolean deleteSource, boolean overwrite) {
		return (Integer)DatabaseHelper.runWithDatabase(new RestoreDatabaseOperation(from, to, deleteSource, overwrite));
	}

	public static Integer copyDatabase(File source, File destination, boolean deleteSource, boolean overwrite) {
		return runCopyTask(source, destination, deleteSource, overwrite);
	}

	private static int writeZipArchive(String backupDir, String zipFileName) {
		File folder = new File(backupDir);
		if(!folder.isDirectory()) {
			if(!folder.mkdirs()) {
				Log.e(BackupController.class.getName(), "Cannot create backup folder");
				return IoUtils.RESULT_DEST_UNWRITABLE;
			}
		}
		File zipFile = new File(backupDir, zipFileName);
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			// Passing APP_DIR as both base and start folder makes every entry name the path
			// relative to APP_DIR, with a leading separator.
			addFilesToZip(AppConstants.APP_DIR, AppConstants.APP_DIR, out);
			out.close();
			return IoUtils.RESULT_OK;
		}
		catch(Exception e) {
			Log.e(BackupController.class.getName(), "Cannot create backup file " + e.getMessage());
			// A partial archive is no backup.
			IoUtils.closeQuietly(out);
			zipFile.delete();
			return IoUtils.RESULT_UNKNOWN;
		}
	}

	/**
	 * Recurses into subfolders and skips any folder named "astroplayerstorage" at any depth. The
	 * finally block closes the last opened input stream if an exception cut the loop short.
	 */
	private static void addFilesToZip(String base, String dirName, ZipOutputStream out) throws IOException {
		// Create a buffer for reading the files
		byte[] buffer = new byte[2156];
		FileInputStream in = null;
		File dir = new File(dirName);
		File file;
		String fileName;
		try {
			String[] children = dir.list();
			for(String file_name : children) {
				file = new File(dir, file_name);
				if(file.isDirectory()) {
					if (!(file.getName().equals("astroplayerstorage"))){
						addFilesToZip(base, file.getPath(), out);
					}
				} else {
					// Example: base "/x/app" and file "/x/app/a/b.txt" give the entry "/a/b.txt".
					fileName = file.getPath().substring(base.length());
					// The entry is opened only after the space check; when space is short the
					// file is skipped and only the database copy is removed.
					if (hasEnoughSpace()){
						// The space check runs again before each file, and a toast is posted for
						// each file that is skipped.
						out.putNextEntry(new ZipEntry(fileName));
						in = new FileInputStream(file);
						int len;
						while((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						IoUtils.closeQuietly(in);
						// The database file here is the temporary copy that createBackup made, so
						// it is removed once it is zipped.
						if (file.getName().equals("astroplayerpro.db")){
							file.delete();
						}
					}else{
						ToastDialogs.postToastResource(R.string.NOT_ENOUGH_MEMORY, AppConstants.getContext());
						if (file.getName().equals("astroplayerpro.db")){
							file.delete();
						}
					}
				}
			}
		} catch(Exception e){
			ExceptionReporter.logException(e, true, "Error while creating backup:\n");
			// Rethrown after logging so writeZipArchive deletes the partial archive.
			throw e;
		}finally {
			IoUtils.closeQuietly(in);
		}
	}
	
	private static boolean hasEnoughSpace() {
		// 10 MiB, that is 10,485,760 bytes free on external storage.
		return getAvailableBytes() >= 10L * 1024L * 1024L;
	}
	
	private static long getAvailableBytes() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Widening to long before multiplying avoids int overflow: 4096 × 3,000,000 blocks is
		// about 12.3 billion, above the int maximum.
		return (long)statFs.getBlockSize() * statFs.getAvailableBlocks();
	}

	@Override
	protected void onStart(){
		super.onStart();
		AnalyticsTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		AnalyticsTracker.getInstance(this).activityStop(this);
	}	

	/**
	 * The name is yyyyMMdd_HHmmss, then "_autobackup" for automatic backups, then the marker and
	 * "zip", giving e.g. "<date>_<time>_AstroPlayer.zip".
	 */
	public static int createBackup(boolean isAutoBackup, Context context) {
		Date date = new Date();
		SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMdd");
		String backupName = date_format.format(date) + "_";
		SimpleDateFormat time_format = new SimpleDateFormat("HHmmss");
		backupName += time_format.format(date);
		String backupFile;
		if (isAutoBackup){
			backupFile = backupName + autoBackupSuffix + backupMarker + zipExtension;
		}else{
			backupFile = backupName + backupMarker + zipExtension;			
		}
		File databaseFile = new File(AppConstants.APP_DIR + File.separator + "astroplayerpro.db");
		// The live database is copied into the app folder first so the zip includes it. A copy
		// failure is returned first, then a zip failure.
		int res = copyDatabase(context.getDatabasePath("astroplayerpro.db"), databaseFile, false, true);
		int zipRes = writeZipArchive(backupFolder, backupFile);
		return res != IoUtils.RESULT_OK ? res : zipRes;
	}	
}
