/*
 * Adapter subclass that SubscriptionView.setupAdapter creates, which also keeps its owning view in
 * view2.
 */
package com.bridenex.gui.rss;

import java.util.List;

class SubscriptionView$1 extends SubscriptionView$FeedsAdapter {

    final com.bridenex.gui.rss.SubscriptionView view2;

    SubscriptionView$1(SubscriptionView subscriptionView, List feeds) {
        super(subscriptionView, feeds);
        view2 = subscriptionView;
    }
}
