/*
 * Click handler that asks the system to view AppConstants.BUY_PAGE_URL with ACTION_VIEW, started
 * from the RegisterActivity it holds, so whatever app handles the link opens the page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bridenex.licensing.RegisterActivity;

/**
 * Opens the vendor's buy page.
 */
public class RegisterBuyClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    public RegisterBuyClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BUY_PAGE_URL)));
    }
}
