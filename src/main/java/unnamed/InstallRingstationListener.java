/*
 * Yes-button handler of the install prompt that RingtoneChoiceListener shows when the external app
 * is missing. It opens the store details link for that app's package, using the parent's activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class InstallRingstationListener implements OnClickListener {
    
    final RingtoneChoiceListener parent;
    
    InstallRingstationListener(RingtoneChoiceListener p) {
        this.parent = p;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openUri(parent.activity, AppConstants.STORE_MODE.getDetailsLink() + "com.ringstation");
    }
}
