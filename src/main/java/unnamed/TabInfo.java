/*
 * Holds one tab's tag, fragment class and argument bundle, fixed at construction; the fragment
 * field is not assigned here.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class TabInfo {

  private final Class fragmentClass;

  private final Bundle fragmentArgs;

  private final String tag;

  private Fragment fragment;

  public TabInfo(String tag, Class fragmentClass, Bundle args) {
    this.tag = tag;
    this.fragmentClass = fragmentClass;
    this.fragmentArgs = args;
  }
}
