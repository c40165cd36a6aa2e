/*
 * Abstract activity that shows a pager of fragments under a row of tab captions, with an optional
 * bottom bar. Subclasses supply the tab count and may supply caption texts, icons and a bottom bar
 * view. onCreate checks these against each other, inflates the layout, attaches a TabPagerAdapter
 * built from this activity, and wires the pager and the caption row in both directions. Page
 * changes update the caption highlight and a static currentPage that is shared by every instance.
 */
package com.bridenex.components.tabactivity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridenex.R;

import unnamed.LanguageManager;
import unnamed.TabPagerAdapter;

public abstract class TabFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    public static int getActivityTabCount(TabFragmentActivity activity) {
        return activity.tabCount;
    }

    /**
     * Returns the static page index last recorded by onPageSelected in any instance; it is 0 until
     * a page is selected.
     */
    public static int getCurrentPage() {
        return TabFragmentActivity.currentPage;
    }

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        tabCount = getTabCount();
        String[] ct = this.getCaptionTexts();
        int[] icons = this.getCaptionIcons();

        // A null texts or icons array is allowed. A non-null one must hold exactly tabCount
        // entries; for example, 3 tabs with 2 captions throws here, before any view is built.
        if (((ct != null) && (tabCount != ct.length))
        || ((icons != null) && (tabCount != icons.length))) {
            throw new RuntimeException("Wrong Tab initialisation");
        }
        RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.vega_tab_fragments_activity, null);
        mTabCaptionsLayout = (TabCaptionLayout) ll.findViewById(R.id.tab_caption);
        mBottomBar = (LinearLayout) ll.findViewById(R.id.tab_bottom_bar);
        mPager = (ViewPager) ll.findViewById(R.id.tab_pager);
        // Keeps countCashView pages (2 by default) on each side of the current page alive; a
        // subclass can change the field before calling super.onCreate.
        mPager.setOffscreenPageLimit(countCashView);
        mAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        // Tabs must exist before icons and texts are set, because those setters ignore arrays
        // whose length differs from the number of tabs, which is zero before this call.
        mTabCaptionsLayout.setTabCount(tabCount);
        // Without the pager, clicks on the caption tabs could not change the page.
        mTabCaptionsLayout.setPager(mPager);
        if (icons != null) {
            mTabCaptionsLayout.setCaptionIcons(icons);
        }

        if (ct != null) {
            mTabCaptionsLayout.setCaptionTexts(ct);
        }
        View bottombar = getBottomBar();
        if (bottombar != null) {
            mBottomBar.addView(bottombar);
        }
        setContentView(ll);
    }

    /**
     * Subclasses return the fragment for each page position; the adapter receives this activity so
     * it can reach them.
     */
    public abstract Fragment getFragmentActivity(int position);

    protected String[] getCaptionTexts() {
        return null;
    }

    protected int[] getCaptionIcons() {
        return null;
    }

    protected abstract int getTabCount();

    protected View getBottomBar() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations recompute tab widths from the new display width; any other orientation
        // value skips the resize.
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            mTabCaptionsLayout.updateTabSizes();
            break;
        case Configuration.ORIENTATION_PORTRAIT:
            mTabCaptionsLayout.updateTabSizes();
            break;
        }
        // The locale is reapplied after every configuration change.
        LanguageManager.setUpLocaleIfNeeded(getApplicationContext(), this.getResources().getConfiguration());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the caption highlight in step with swipes as well as clicks.
        mTabCaptionsLayout.selectTab(arg0);
        TabFragmentActivity.currentPage = arg0;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Ignores ids outside 0..tabCount-1, and changes only the highlight, not the pager page.
     */
    public void selectTab(int id) {
        if ((id >= 0) && (id < tabCount)) {
            mTabCaptionsLayout.selectTab(id);
        }
    }

    protected TabPagerAdapter mAdapter;
    protected ViewPager mPager;
    protected TabCaptionLayout mTabCaptionsLayout;
    protected LinearLayout mBottomBar;
    private int tabCount = 0;
    protected int countCashView = 2;
    protected static int currentPage;
}
