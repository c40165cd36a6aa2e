package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.IntentCompat;

/**
 * Helpers for navigating from an activity to its logical parent activity,
 * as declared with the "android.support.PARENT_ACTIVITY" meta-data in the manifest.
 */
public class NavUtils {
    /**
     * Meta-data key holding the parent activity name.
     */
   public static final String PARENT_ACTIVITY_KEY = "android.support.PARENT_ACTIVITY";
   
   private static final String TAG = "NavUtils";

   private static IntentHandler impl;

   static {
      // Picks the platform-level handler from API 16 on, otherwise the fallback handler.
      if (Build.VERSION.SDK_INT >= 16) // JELLY_BEAN
      {
         impl = new JellyBeanIntentHandler();
      } else {
         impl = new BaseIntentHandler();
      }
   }

    /**
     * Returns whether navigating up from {@code target} with {@code upIntent}
     * should recreate the task.
     */
    public static boolean shouldUpRecreateTask( Activity target, Intent upIntent )
    {
      // Delegates the recreate-task decision to the handler chosen for this API level.
      return impl.canHandle( target, upIntent );
   }

    /**
     * Navigates up to the parent of {@code currentActivity}.
     *
     * @throws IllegalArgumentException if the activity has no parent declared
     */
   public static void navigateUpFromSameTask(Activity currentActivity)
   {
      Intent parent = getParentActivityIntent(currentActivity);
      if (parent == null) {
         throw new IllegalArgumentException("Activity " + currentActivity.getClass().getSimpleName() + " does not have a parent activity name specified. (Did you forget to add the "
                 + "android.support.PARENT_ACTIVITY" + " <meta-data> "
                 + " element in your manifest?)");
      }
      navigateUpTo(currentActivity, parent);
   }

    /**
     * Navigates from {@code sourceActivity} to the activity given by {@code upIntent}.
     */
   public static void navigateUpTo(Activity sourceActivity, Intent upIntent)
   {
      impl.launch(sourceActivity, upIntent);
   }

    /**
     * Returns an intent for launching the parent of {@code sourceActivity}.
     */
   public static Intent getParentActivityIntent(Activity sourceActivity)
   {
      return impl.createIntent(sourceActivity);

   }

    /**
     * Returns an intent for launching the parent of the given activity class,
     * or null if it has no parent declared.
     */
   public static Intent getParentActivityIntent(Context context, Class sourceActivityClass) throws PackageManager.NameNotFoundException
   {
      // Names from this overload are resolved against the context's package.
      String parentName = getParentActivityName(context, new ComponentName(context, sourceActivityClass));


      if (parentName == null) {
         return null;
      } else {

         ComponentName target = new ComponentName(context, parentName);


         // A parent that has no parent of its own gets a main-launcher style intent; any other
         // parent gets a plain component intent.
         if (getParentActivityName(context, target)== null) {
            return IntentCompat.makeMainActivity(target);
         } else {
            return new Intent().setComponent(target);
         }
      }
   }

    /**
     * Returns an intent for launching the parent of the given activity component,
     * or null if it has no parent declared.
     */
   public static Intent getParentActivityIntent(Context context, ComponentName sourceActivityName) throws PackageManager.NameNotFoundException
   {
      String parentActivity = getParentActivityName(context, sourceActivityName);

      if (parentActivity == null) {
         return null;
      } else {
         // Here the parent is resolved within the source component's package, unlike the Class
         // overload.
         ComponentName target = new ComponentName(sourceActivityName.getPackageName(), parentActivity);


         if (getParentActivityName(context, target) == null) {
            return IntentCompat.makeMainActivity(target);
         } else {
            return new Intent().setComponent(target);
         }
      }
   }

    /**
     * Returns the parent activity name of {@code sourceActivity}, or null if it is not defined.
     */
   public static String getParentActivityName(Activity sourceActivity)
   {
      try {
         return getParentActivityName(sourceActivity, sourceActivity.getComponentName());
      } catch (PackageManager.NameNotFoundException e) {
         // The current activity must exist in the manifest, so a lookup failure becomes unchecked.
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Returns the parent activity name read from the activity's manifest entry,
    * or null if it is not defined.
    * 
    * @throws android.content.pm.PackageManager.NameNotFoundException
    *            if {@link PackageManager#getActivityInfo(ComponentName, int) }
    *            fail to find the activity
    */
   public static String getParentActivityName(Context context, ComponentName sourceActivityName) throws PackageManager.NameNotFoundException
   {
      // GET_META_DATA is needed for the parent key in the activity's meta-data to be available.
      ActivityInfo info = context.getPackageManager().getActivityInfo(sourceActivityName, PackageManager.GET_META_DATA);


      // The handler reads the parent name from the activity info.
      return impl.getLabel(context, info);
   }

   private NavUtils()
   {
   }
}
