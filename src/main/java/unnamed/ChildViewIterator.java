/*
 * Flattens a view hierarchy into a list when it is constructed, then hands the views out in order;
 * the list is a snapshot, so views added or removed later are not seen.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class ChildViewIterator implements Iterator {

  ArrayList children;
  private int position;

  @Override
  public Object next() {
    return nextView();
  }

  public ChildViewIterator(ViewGroup group) {
    if (group == null) throw new RuntimeException("ChildrenIterator needs a ViewGroup != null to find its children");
    init();
    collectChildren(group, children);
  }

  private void init() {
    children = new ArrayList();
    position = 0;
  }

  @Override
  public boolean hasNext() {
    return !(position >= children.size());
  }

  public View nextView() {
    return (View) children.get(position++);
  }

  @Override
  public void remove() {
    children.remove(position);
  }

  /**
   * Walks depth-first, pre-order: each child is added before its own descendants, so group A with
   * children B (holding C) and D yields B, C, D. The group passed in is never added.
   */
  private void collectChildren(ViewGroup group, ArrayList children) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      children.add(child);
      if (child instanceof ViewGroup) {
        collectChildren((ViewGroup) child, children);
      }
    }
  }
}
