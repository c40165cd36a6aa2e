/*
 * Click handler that calls exitApplication on MainActivity's static instance, whatever button was
 * clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.MainActivity;

final class DialogOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, int id) {
		MainActivity.instance.exitApplication();
	}

}
