/*
 * Listener for the licence dialog's connection-settings button. It opens the platform Wi-Fi
 * settings screen through the WIFI_SETTINGS action and leaves the dialog open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class WifiSettingsClickListener implements OnClickListener {
    
    final Activity activity;
    
    WifiSettingsClickListener(Activity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        Intent i = new Intent("android.settings.WIFI_SETTINGS");
        activity.startActivity(i);
    }
}
