/*
 * Resolves the launcher activity through the package manager, then follows a chain of activities.
 * On each hop it builds and sets up the named activity and takes the next activity that one
 * started, stopping when none was started or after eight hops. The screen kept is the last one
 * that did not finish, or the first one if every activity finished. The kept screen's decor view
 * is drawn into a bitmap at its laid-out size, and its visible texts are printed depth first.
 */
package com.bridenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.MediaProvider;

/**
 * The start: does what Android does for a tap on the launcher icon, on a device whose storage is
 * mounted and whose media provider runs. It starts the manifest's
 * MAIN/LAUNCHER activity, follows the activities that the app starts until one stays, draws that
 * first screen to target/screen.png and prints its visible texts. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity screen = null;
        // Capped at 8 hops so that activities starting each other in a circle cannot loop forever.
        for (int hops = 0; intent != null && hops < 8; hops++) {
            // An intent without a component falls back to the class of the resolved launcher
            // activity.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : launcher.activityInfo.name;
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("could not start " + name + ": the class is not in the build", e);
            }
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            // A finishing activity is kept only while nothing else is kept. For example, a splash
            // that finishes followed by a home screen that stays leaves the home screen.
            if (!started.isFinishing() || screen == null) {
                screen = started;
            }
            intent = shadowOf(started).getNextStartedActivity();
        }
        System.out.println("First screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // At least 1 by 1, because createBitmap rejects zero sizes, which would occur if the view
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree, and empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
