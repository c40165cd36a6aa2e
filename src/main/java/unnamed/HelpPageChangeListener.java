/*
 * Swaps the help screen's page dots for an image on the last page. Index 7 hides the indicator and
 * shows the image. Other pages restore the indicator only while the image is not GONE, so the
 * views change only when leaving the image state.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bridenex.gui.about.StartHelpActivity;
import com.bridenex.gui.components.CirclePageIndicator;

public class HelpPageChangeListener implements ViewPager.OnPageChangeListener {

    final StartHelpActivity activity;
    final CirclePageIndicator indicator;
    final ImageView imageView;

    public HelpPageChangeListener(StartHelpActivity activity, CirclePageIndicator indicator, ImageView imageView) {
        this.activity = activity;
        this.indicator = indicator;
        this.imageView = imageView;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) { }

    @Override
    public void onPageSelected(int i) {
        if (i == 7) {
            indicator.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            if (imageView.getVisibility() != View.GONE) {
                indicator.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) { }
}
