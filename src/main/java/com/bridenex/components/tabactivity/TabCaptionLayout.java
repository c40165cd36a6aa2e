/*
 * Builds a horizontal row of tab captions, one TabCaptionView per tab, and keeps exactly one of
 * them marked selected. createTabs sizes the tabs from the display width, adds each as a child
 * with this layout as its click listener, and selects tab 0. A click selects the tapped tab and
 * moves the ViewPager to the same index, so setPager must be called before any tab can be clicked.
 * updateTabSizes recomputes the sizes from the current display width and pushes them to the
 * existing tabs.
 */
package com.bridenex.components.tabactivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.TabCaptionView;

/**
 * Manages Tab View
 */
class TabCaptionLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Inflation constructor: it creates no tabs, so the tab count must be set afterwards with
     * setTabCount, and the pager with setPager.
     */
    public TabCaptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TabCaptionLayout(Context ctx, int count, ViewPager pager) {
        super(ctx);
        tabCount = count;
        this.pager = pager;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // Tabs are built last, after tabCount and pager are stored, because createTabs reads
        // tabCount.
        createTabs();
    }

    private void createTabs() {
        computeTabSizes();
        for (int i = 0; i < tabCount; i++) {
            TabCaptionView tab = new TabCaptionView(getContext(), i);
            tab.setOnClickListener(this);
            // Each tab is created with its loop index i and given the same width and height pair
            // from computeTabSizes.
            tab.setWidths(itemWidth, itemHeight);
            tabViews.add(tab);
            addView(tab);
        }
        selectTab(0);
    }

    void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        createTabs();
    }

    void setPager(ViewPager pager) {
        this.pager = pager;
    }

    void setCaptionTexts(String[] captionText) {
        // Texts are applied only when there is one per existing tab; any other length is silently
        // ignored, and a null array throws NullPointerException.
        if (captionText.length == tabViews.size()) {
            for (int i = 0; i < tabViews.size(); i++) {
                ((TabCaptionView) tabViews.get(i)).setCaption(captionText[i]);
            }
        }
    }

    void setCaptionIcons(int[] icons) {
        if (icons.length == tabViews.size()) {
            for (int i = 0; i < tabViews.size(); i++) {
                ((TabCaptionView) tabViews.get(i)).setIcon(icons[i]);
            }
        }
    }

    /**
     * Walks every tab and selects only those whose getTabId equals id; with an id that no tab has,
     * all tabs end up deselected.
     */
    void selectTab(int id) {
        Iterator i = tabViews.iterator();
        while (i.hasNext()) {
            TabCaptionView view = (TabCaptionView) i.next();
            if (id == view.getTabId()) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Width is one share of the screen split into tabCount + 1 parts. For 3 tabs on a 480-pixel
     * screen: 480 / 4 + 20 = 140, height = 480 - 140 * 2 = 200. Otherwise, for 4 tabs: 480 / 5 =
     * 96, height = 96 * 2 = 192.
     */
    private void computeTabSizes() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        if (tabCount == 3) {
            itemWidth = screenWidth / (tabCount + 1) + 20;
            itemHeight = screenWidth - itemWidth * 2;
        } else {
            itemWidth = screenWidth / (tabCount + 1);
            itemHeight = itemWidth * 2;
        }
    }

    void updateTabSizes() {
        computeTabSizes();
        Iterator i = tabViews.iterator();
        while (i.hasNext()) {
            TabCaptionView view = (TabCaptionView) i.next();
            view.setWidths(itemWidth, itemHeight);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Only TabCaptionView clicks are handled; the pager page is set to the tab's own id.
        if (arg0 instanceof TabCaptionView) {
            int id = ((TabCaptionView) arg0).getTabId();
            selectTab(id);
            pager.setCurrentItem(id);
        }
    }

    private int screenWidth;
    private ViewPager pager;
    private int itemWidth;
    private int itemHeight;
    /**
     * Raw list holding the TabCaptionView children in creation order, so reads cast back to
     * TabCaptionView.
     */
    private ArrayList tabViews = new ArrayList();
    private int tabCount = 0;
}
