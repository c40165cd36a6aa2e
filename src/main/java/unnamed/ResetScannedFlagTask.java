/*
 * Sets SCANNED to 0 in T_MEDIA while holding DatabaseHelper.lock, reporting any failure and
 * closing the database afterwards.
 */
package unnamed;

import android.content.ContentValues;

public final class ResetScannedFlagTask implements Runnable {

	public ResetScannedFlagTask() {
	}

	@Override
	public void run() {
		ContentValues contentvalues;
		synchronized (DatabaseHelper.lock) {
			try {
				DatabaseHelper.getInstance().openDatabase();
				contentvalues = new ContentValues();
				contentvalues.put("SCANNED", Integer.valueOf(0));
				DatabaseHelper.getInstance().update("T_MEDIA", contentvalues, null);
			} catch (Exception e) {
				ExceptionReporter.handleException(e);
			} finally {
				// Runs even when opening or updating throws.
				DatabaseHelper.getInstance().close();
			}
		}
	}
}
