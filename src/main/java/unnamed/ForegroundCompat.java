/*
 * Moves a Service into and out of the foreground through reflection, so the same calls work
 * whether the service class offers startForeground/stopForeground or only setForeground.
 * resolveMethods must run first: it fills the static Method fields and the hasSetForeground flag
 * that startForeground and stopForeground read, and before it runs both calls do nothing.
 * Invocation failures go to ExceptionReporter rather than being thrown. The resolved methods and
 * argument arrays are static, so every caller shares them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ForegroundCompat {
    private static Method setForegroundMethod;
    private static Method startForegroundMethod;
    private static Method stopForegroundMethod;

    private static final Class[] startForegroundSignature = new Class[] { int.class, Notification.class };
    private static final Class[] stopForegroundSignature = new Class[] { boolean.class };
    /**
     * These argument arrays are reused on every call and refilled just before each invoke.
     */
    private static final Object[] startForegroundArgs = new Object[2];
    private static final Object[] stopForegroundArgs = new Object[1];

    private static boolean hasSetForeground;

    public static void startForeground(final Service service, final int notificationId, final NotificationManager notificationManager, final Notification notification) {
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = Integer.valueOf(notificationId);
            startForegroundArgs[1] = notification;
            try {
                startForegroundMethod.invoke(service, startForegroundArgs);
            } catch (InvocationTargetException e) {
                ExceptionReporter.handleException(e);
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            }
        } else if (hasSetForeground) {
            try {
                // On the setForeground path the call only flags the service, so the notification
                // is posted separately below, whether or not this invoke succeeds.
                setForegroundMethod.invoke(service, Boolean.TRUE);
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            } catch (InvocationTargetException e) {
                ExceptionReporter.handleException(e);
            }
            notificationManager.notify(notificationId, notification);
        }
    }

    public static void stopForeground(final Service service, final int notificationId, final NotificationManager notificationManager) {
        if (stopForegroundMethod != null) {
            // true asks stopForeground to also remove the notification, so this path needs no
            // cancel.
            stopForegroundArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(service, stopForegroundArgs);
            } catch (InvocationTargetException e) {
                ExceptionReporter.handleException(e);
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            }
        } else if (hasSetForeground) {
            // The fallback posted the notification itself, so it is cancelled here before the
            // foreground flag is cleared.
            notificationManager.cancel(notificationId);
            try {
                setForegroundMethod.invoke(service, Boolean.FALSE);
            } catch (IllegalAccessException e) {
                ExceptionReporter.handleException(e);
            } catch (InvocationTargetException e) {
                ExceptionReporter.handleException(e);
            }
        }
    }
    
    
    public static void resolveMethods(final Class<?> serviceClass) {
        try {
            // getMethod finds public methods, including inherited ones. Both lookups share one
            // try, so if either one is missing, both fields end up null and the setForeground
            // fallback is used.
            startForegroundMethod = serviceClass.getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = serviceClass.getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            startForegroundMethod = null;
            stopForegroundMethod = null;
        }
        try {
            setForegroundMethod = serviceClass.getMethod("setForeground", stopForegroundSignature);
            hasSetForeground = true;
        } catch (NoSuchMethodException e) {
            // No setForeground method was found, so the fallback stays off.
            hasSetForeground = false;
        }
    }
}
