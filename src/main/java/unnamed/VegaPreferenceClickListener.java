/*
 * Dialog click listener bound to one list preference at construction; its handler receives the
 * tapped index in which.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.components.dialogs.VegaListPreference;

public class VegaPreferenceClickListener implements DialogInterface.OnClickListener {

    final VegaListPreference preference;

    public VegaPreferenceClickListener(VegaListPreference pPreference) {
        this.preference = pPreference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
