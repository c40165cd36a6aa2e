/*
 * Subclass of NotificationCompat.Builder that adds nothing; it only forwards the context to the
 * support builder.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Builds the service's notifications, on every Android version.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

	public NotificationBuilder(Context context) {
		super(context);
	}
}
