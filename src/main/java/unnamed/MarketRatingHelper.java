/*
 * Clickable text span: a click on any view starts an ACTION_VIEW intent for the given link from
 * the held activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link text that opens the app's store page, where the user can rate the app.
 */
public class MarketRatingHelper extends ClickableSpan {
	private final Activity activity;
	private final String link;

	public MarketRatingHelper(Activity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
