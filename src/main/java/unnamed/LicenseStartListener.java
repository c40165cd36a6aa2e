/*
 * Click listener that starts the license service with the given activity as context; the clicked
 * view is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bridenex.licensing.LicenseService;

final class LicenseStartListener implements View.OnClickListener {

  final Activity activity;

  LicenseStartListener(Activity pActivity) {
    activity = pActivity;
  }

  @Override
	public void onClick(View arg0) {
    activity.startService( new Intent(activity,LicenseService.class));
	}
}
