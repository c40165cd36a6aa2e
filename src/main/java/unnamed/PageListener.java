/*
 * Contract for binding a ViewPager, registering page-change observers, and reacting to page
 * selection and page-set changes.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageListener
{
    public void bindPagerAt(ViewPager pager, int page);

    public void bindPager(ViewPager pager);

    public void addObserver(ViewPager.OnPageChangeListener observer);

    public void onPageSelected(int position);

    public void onPagesChanged();
}
