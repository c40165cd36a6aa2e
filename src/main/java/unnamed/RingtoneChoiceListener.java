/*
 * Handles a pick in the set-ringtone list dialog, where the row index decides what the sound file
 * at ringtonePath becomes. Rows 0, 1 and 2 are passed straight to AppUtils.setAsSystemSound as its
 * type argument. Row 3 hands the file to an external app if it is installed, and otherwise asks
 * whether to install it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.bridenex.R;

final class RingtoneChoiceListener implements OnClickListener {
    
    final Activity activity;
    final String ringtonePath;
    
    RingtoneChoiceListener(Activity activity, String path) {
        this.activity = activity;
        this.ringtonePath = path;
    }
    
    public void onClick(DialogInterface dialog, int item) {
        // Indices follow the order of the string ids in ToastDialogs.createSetRingtoneDialog, so
        // reordering that array changes what each row does. Any other index does nothing.
        switch (item) {
            case 0:
                AppUtils.setAsSystemSound(activity, ringtonePath, 0);
                break;
            case 1:
                AppUtils.setAsSystemSound(activity, ringtonePath, 1);
                break;
            case 2:
                AppUtils.setAsSystemSound(activity, ringtonePath, 2);
                break;
            case 3:
                if (AppUtils.isPackageInstalled(activity, "com.ringstation")) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.ringstation",
                            "com.ringstation.gui.assigncontact.ContactsTabActivity");
                    // The path travels as an intent extra. The result comes back to the activity's
                    // onActivityResult under request code 6.
                    intent.putExtra("FILE_TO_ASSIGN_RINGTONE", ringtonePath);
                    intent.putExtra("EXTERNAL_PROGRAMM", 1);
                    activity.startActivityForResult(intent, 6);
                } else {
                    // The install listener keeps this object only to reach the activity. Passing
                    // true gives a NO button with no listener, so declining just closes the
                    // prompt.
                    OnClickListener installListener = new InstallRingstationListener(this);
                    Dialog d = ToastDialogs.createYesNoDialog(activity, activity
                            .getString(R.string.INSTALL_RINGSTATION), activity
                            .getString(R.string.DESCRIPTION_INSTALL_RINGSTATION), installListener,
                            /* use no instead of cancel button */true);
                    d.show();
                }
                break;
        }
    }
}
