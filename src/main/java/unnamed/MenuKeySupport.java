/*
 * Reports whether the device has a permanent hardware menu key, as ViewConfiguration sees it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;

public class MenuKeySupport {

	public static boolean hasMenuKey(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}
}
