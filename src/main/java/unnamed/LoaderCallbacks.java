/*
 * Callback contract for creating a loader by id, receiving its result and handling its reset.
 */
package unnamed;

import android.os.Bundle;

public interface LoaderCallbacks {
	public Loader onCreateLoader(int id, Bundle args);

	public void onLoadFinished(Loader loader, Object data);

	public void onLoaderReset(Loader loader);
}
