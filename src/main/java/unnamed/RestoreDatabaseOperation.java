/*
 * Closes the shared DatabaseHelper instance, then copies source to destination through
 * IoUtils.copyFileChecked with the two flags. Its integer code is returned boxed as the result. An
 * IOException is reported and turned into code 3.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public final class RestoreDatabaseOperation implements DatabaseTask
{
    final File source;
    final File destination;
    final boolean replaceExisting;
    final boolean skipPreferences;

    public RestoreDatabaseOperation(File source, File destination, boolean replaceExisting, boolean skipPreferences)
    {
        this.source = source;
        this.destination = destination;
        this.replaceExisting = replaceExisting;
        this.skipPreferences = skipPreferences;
    }

    @Override
    public Object useDatabase(SQLiteDatabase database)
    {
        // Closing comes first so the helper does not hold the database open while the file is
        // written.
        DatabaseHelper.getInstance().close();
        Integer result;
        try {
            result = IoUtils.copyFileChecked(source, destination, replaceExisting, skipPreferences);
        } catch (IOException e) {
            ExceptionReporter.handleException(e);
            result = 3;
        }

        return result;
    }
}
