package com.nullwire.trace;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Stand-in for the outside crash-trace library: register() records each uncaught exception of the
 * process as a ".trace" file in the app's files folder, then hands the exception on to the handler
 * that was there before; traces recorded earlier are posted (form field "stacktrace") to the URL
 * given, and deleted once the server took them.
 */
public class ExceptionHandler {

    public static boolean register(Context context, final String url) {
        final File dir = context.getFilesDir();
        final String packageName = context.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof Recorder)) {
            Thread.setDefaultUncaughtExceptionHandler(new Recorder(dir, previous));
        }
        final File[] traces = dir.listFiles((d, name) -> name.endsWith(".trace"));
        if (traces == null || traces.length == 0) {
            return false;
        }
        new Thread(() -> {
            for (File trace : traces) {
                try {
                    // Only package_name and stacktrace are posted; the library's form also carries
                    // package_version, phone_model and android_version.
                    String body = "package_name=" + URLEncoder.encode(packageName, "UTF-8") + "&stacktrace="
                            + URLEncoder.encode(new String(Files.readAllBytes(trace.toPath()), "UTF-8"), "UTF-8");
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    if (connection.getResponseCode() / 100 == 2) {
                        trace.delete();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        return true;
    }

    static class Recorder implements Thread.UncaughtExceptionHandler {
        private final File dir;
        private final Thread.UncaughtExceptionHandler previous;

        Recorder(File dir, Thread.UncaughtExceptionHandler previous) {
            this.dir = dir;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            StringWriter text = new StringWriter();
            e.printStackTrace(new PrintWriter(text));
            // The library names its trace files with a ".stacktrace" suffix and also writes the
            // app version, Android version and phone model into them, where this stub writes the
            // stack trace alone.
            try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".trace"))) {
                out.write(text.toString().getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
