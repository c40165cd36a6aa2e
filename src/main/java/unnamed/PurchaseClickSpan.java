/*
 * A clickable text span that opens the product id through AppUtils.openUri. When that call returns
 * false, it shows a toast built from the UNABLE_TO_PURCHASE_HINT format, filled with the market
 * name of the configured store mode.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.bridenex.R;
import com.bridenex.gui.about.AboutActivity;

public class PurchaseClickSpan extends ClickableSpan {

    final AboutActivity activity;
    final String productId;

    public PurchaseClickSpan(AboutActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View view) {
        if(!AppUtils.openUri(activity, productId)){
            String message = String.format(activity.getString(R.string.UNABLE_TO_PURCHASE_HINT),
                    AppConstants.STORE_MODE.getMarketName());
            ToastDialogs.postToast(message, activity);
        }
    }
}
