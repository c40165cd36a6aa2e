/*
 * A singleton that keeps home-screen widgets from three provider classes in step with the player
 * service. onPlayerEvent forwards selected broadcast actions to dispatchEvent. dispatchEvent sends
 * position changes to WidgetProvider's updateProgress and everything else to a full update of each
 * provider that has widgets. onPlayerEvent also starts a WidgetUpdateLoop thread when widgets
 * exist and no reference is held, and clears the reference when none exist. updateState and
 * updateThread are shared with that loop, which reads them on its own thread.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.bridenex.appwidget.WidgetProvider;
import com.bridenex.appwidget.WidgetProviderBase;
import com.bridenex.appwidget.WidgetProviderLarge;
import com.bridenex.appwidget.WidgetProviderVertical;
import com.bridenex.playback.PlayerService;

import java.lang.ref.WeakReference;

public class WidgetUpdateManager {

    private static final int UPDATE_INTERVAL_MS = 10000;
    public static final String WIDGET_UPDATE_ACTION = "widget_update";
    /**
     * Fully qualified class names that initWidget compares against a widget's provider class to
     * pick which provider builds its views.
     */
    public static final String PROVIDER_CLASS_NAME = WidgetProvider.class
            .getName();
    public static final String VERTICAL_PROVIDER_CLASS_NAME = WidgetProviderVertical.class
            .getName();
    public static final String LARGE_PROVIDER_CLASS_NAME = WidgetProviderLarge.class
            .getName();

    /**
     * Values of updateState. WidgetUpdateLoop keeps running while the value is below
     * STATE_STOPPED.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_STOPPED = 2;
    /**
     * Static and not synchronized. It is written both here and by the loop thread.
     */
    static int updateState;
    Thread updateThread = null;

    private void markStopped() {
        // Sets STATE_ACTIVE. On its next notify pass, a running loop then moves to STATE_STOPPED
        // if the service cannot pause, or back to STATE_IDLE if it can.
        updateState = STATE_ACTIVE;
    }

    private WidgetUpdateManager() {

    }

    private synchronized void startUpdateThread(final PlayerService service) {

        // A new thread starts only if none is held or the held one has ended. The state is reset
        // to STATE_IDLE before the start so that the loop's while test passes.
        if (updateThread == null || !updateThread.isAlive()) {
            // Held weakly so that the loop does not keep the service alive.
            final WeakReference<PlayerService> serviceRef = new WeakReference<PlayerService>(
                    service);
            updateState = STATE_IDLE;
            updateThread = new Thread(new WidgetUpdateLoop(this, serviceRef),
                    "Widget" + UPDATE_INTERVAL_MS / 1000 + "secUpdateThread");
            updateThread.start();
        }
    }

    public void onPlayerEvent(final PlayerService service, final String what) {
        if (service == null) {
            markStopped();
        } else {
            final boolean hasWidgets = hasActiveWidgets(service
                    .getApplicationContext());
            // && binds tighter than ||. The five update actions are dispatched only when widgets
            // exist, but the shuffle and repeat commands are dispatched even when there are none.
            // updateWidgets then checks for widgets again.
            if (hasWidgets
                    && ("com.bridenex.playbackcomplete".equals(what)
                            || "com.bridenex.metachanged".equals(what)
                            || "com.bridenex.playstatechanged".equals(what)
                            || "com.bridenex.positionchanged".equals(what)
                            || WIDGET_UPDATE_ACTION.equals(what))
                    || "com.bridenex.playerservicecommand.shuffle".equals(what)
                    || "com.bridenex.playerservicecommand.tooglerepeat".equals(what)) {
                dispatchEvent(service, what);
            }
            // A service that cannot pause sets STATE_ACTIVE for the loop to act on. Otherwise, no
            // widgets clears the thread reference, which ends the loop at its next check. Widgets
            // with no held reference start a new loop.
            if (service != null && !service.canPause()) {
                markStopped();
            } else if (!hasWidgets) {
                // this will disable the auto widget update
                updateThread = null;
            } else if (updateThread == null) {
                startUpdateThread(service);
            }
        }
    }

    public void dispatchEvent(final PlayerService service, final String what) {
        if ("com.bridenex.positionchanged".equals(what)) {
            // Both values come from the service, and the service itself is passed as the Context
            // to updatePosition.
            final int curPosition = service.getCurrentPosition();
            final int duration = service.getDuration();
            updatePosition(service, duration, curPosition);
        } else {
            updateWidgets(service);
        }
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized WidgetUpdateManager getInstance() {
        if (instance == null)
            instance = new WidgetUpdateManager();
        return instance;
    }

    static WidgetUpdateManager instance;

    private void updateWidgets(final PlayerService service) {
        final Context context = service.getApplicationContext();
        if (hasActiveWidgets(context)) {
            // Each provider is checked separately, so only providers with placed widgets are
            // updated.
            for (WidgetProviderBase provider : getProviders()) {
                if (provider.hasWidgets(context)) {
                    provider.updateAll(service);
                }
            }
        }
    }

    private WidgetProviderBase[] getProviders() {
        // Builds a new array on each call from each provider's getInstance.
        return new WidgetProviderBase[] { WidgetProvider.getInstance(),
                WidgetProviderVertical.getInstance(),
                WidgetProviderLarge.getInstance() };
    }

    public void updateWidgetsWithBitmap(final Bitmap b, final Context ctx,
            final PlayerService service) {
        if (hasActiveWidgets(ctx)) {
            for (WidgetProviderBase provider : getProviders()) {
                if (provider.hasWidgets(ctx)) {
                    provider.updateCover(b, ctx, service);
                }
            }
        }
    }

    public void updatePosition(final Context ctx, final int duration,
            final int curPosition) {
        // Only WidgetProvider receives progress updates. Vertical and large widgets are not
        // touched here.
        if (WidgetProvider.getInstance().hasWidgets(ctx)) {
            WidgetProvider.getInstance().updateProgress(ctx, duration,
                    curPosition);

        }
    }

    /**
     * Stops at the first provider that reports widgets.
     */
    private boolean hasActiveWidgets(Context context) {
        return (WidgetProvider.getInstance().hasWidgets(context)
                || WidgetProviderVertical.getInstance().hasWidgets(context) || WidgetProviderLarge
                    .getInstance().hasWidgets(context));
    }

    public void initWidget(final Context context, final int widgetId) {
        final AppWidgetManager widgetManager = AppWidgetManager
                .getInstance(context);
        final AppWidgetProviderInfo widgetInfo = widgetManager
                .getAppWidgetInfo(widgetId);
        // An id with no widget info or no provider is ignored without an error.
        if (widgetInfo == null || widgetInfo.provider == null) {
            return;
        }

        final ComponentName componentName = widgetInfo.provider;

        if (componentName == null || componentName.getClassName() == null) {
            return;
        }

        final String providerClassName = componentName.getClassName();

        // Matches the exact fully qualified class name. Any other provider class throws, so a new
        // provider needs a name constant above and a branch here.
        if (providerClassName.equals(PROVIDER_CLASS_NAME)) {
            WidgetProvider.getInstance().createViews(context, widgetId);
        } else if (providerClassName.equals(VERTICAL_PROVIDER_CLASS_NAME)) {
            WidgetProviderVertical.getInstance().createViews(context, widgetId);
        } else if (providerClassName.equals(LARGE_PROVIDER_CLASS_NAME)) {
            WidgetProviderLarge.getInstance().createViews(context, widgetId);
        } else {
            throw new RuntimeException(
                    "error during initWidget - unknown provider class");

        }
        // A running service then fills the new views with the live state.
        WidgetProviderBase.sendWidgetUpdateBroadcast(context, new int[] { widgetId });

    }

}
