/*
 * Supplies the pages of a help pager and builds each page's views in code. Every page stacks a
 * stretched screenshot, a title, a one-pixel divider and a message with tappable links. The title
 * and message are filled by position from the activity's help text map, and the screenshot from a
 * drawable resource. Each page's root layout is both added to the container and returned as the
 * page key, which isViewFromObject and destroyItem rely on. The page count and the switch cases
 * must stay in step.
 */
package unnamed;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.gui.about.StartHelpActivity;

public class HelpPagerAdapter extends PagerAdapter
{
    final StartHelpActivity activity;

    private HelpPagerAdapter(StartHelpActivity activity)
    {
        this.activity = activity;
    }

    public HelpPagerAdapter(StartHelpActivity startHelpActivity, FinishClickListener listener)
    {
        this(startHelpActivity);
    }

    @Override
    public int getCount()
    {
        // Matches switch cases 0 to 7 in instantiateItem; a larger count would produce pages with
        // an empty title and message.
        return 8;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        // instantiateItem returns the page's root view as its key, so an identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The key is that same root layout, so removing it takes the whole page out of the
        // container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LinearLayout layout = ViewFactory.newLinearLayout(activity.getApplicationContext());
        layout.setVerticalScrollBarEnabled(false);
        // 1 is LinearLayout.VERTICAL, and -1 in the params below is MATCH_PARENT.
        layout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        TextView titleView = ViewFactory.newTextView(StartHelpActivity.getContext(activity));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // -1 is the colour int 0xFFFFFFFF, giving white text.
        titleView.setTextColor(-1);
        titleView.setPadding(0, 4, 0, 0);
        // Zero height with a weight means vertical space is split by weight. With weights 7, 1 and
        // 2, a page 1001 px tall gives a 700 px image, a 100 px title and a 200 px message after
        // the 1 px divider.
        LinearLayout.LayoutParams timerLayoutParams = new LinearLayout.LayoutParams(-1, 0);
        timerLayoutParams.weight = 1.0f;

        TextView msgView = ViewFactory.newTextView(StartHelpActivity.getContext(activity));
        // Makes links in the HTML message tappable.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());
        msgView.setTextColor(-1);
        msgView.setPadding(5, 0, 0, 0);
        LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(-1, 0);
        msgLayoutParams.weight = 2.0f;

        TextView lineView = ViewFactory.newTextView(StartHelpActivity.getContext(activity));
        // A 1 px tall, full-width view with a solid colour serves as the divider between title and
        // message.
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(-1, 1);
        lineView.setBackgroundColor(Color.rgb(12, 88, 116));

        ImageView imageView = new ImageView(StartHelpActivity.getContext(activity));
        ViewFactory.assignId(imageView);
        ScrollView scrollView = new ScrollView(StartHelpActivity.getContext(activity));
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(-1, 0);
        scrollLayoutParams.weight = 7.0f;
        ViewFactory.assignId(scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(true);
        // FIT_XY stretches the screenshot to fill its weighted slot without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Children are added top to bottom: screenshot, title, divider, message.
        layout.addView(imageView, scrollLayoutParams);
        layout.addView(titleView, timerLayoutParams);
        layout.addView(lineView, lineLayoutParams);
        layout.addView(msgView, msgLayoutParams);
        // This background resource sits behind the screenshot image set in the switch.
        imageView.setBackgroundResource(StartHelpActivity.getBackgroundResId(activity));

        // Set screenshot + text based on position
        switch (position) {
            case 0:
                // Texts come from the activity's map by key and are cast to String. Only pages 0
                // and 4 pass the activity's imageGetter, so inline images in their HTML can be
                // resolved.
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("VOLUMES_FAVORITES_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("VOLUMES_FAVORITES_TEXT"), activity.imageGetter, null));
                imageView.setImageResource(R.drawable.help_screenshot_1_2);
                break;
            case 1:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("BOOKMARKS_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("BOOKMARKS_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_7);
                break;
            case 2:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("SPEED_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("SPEED_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_4);
                break;
            case 3:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("TUNES_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("TUNES_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_3);
                break;
            case 4:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("PLAY_QUEUES_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("PLAY_QUEUES_TEXT"), activity.imageGetter, null));
                imageView.setImageResource(R.drawable.help_screenshot_1_1);
                break;
            case 5:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("FOLDERS_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("FOLDERS_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_2);
                break;
            case 6:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("PLAYLISTS_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("PLAYLISTS_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_6);
                break;
            case 7:
                titleView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("ACTIONS_HEADER")));
                msgView.setText(Html.fromHtml((String) StartHelpActivity.getHelpTexts(activity).get("ACTIONS_TEXT")));
                imageView.setImageResource(R.drawable.help_screenshot_5);
                break;
        }

        // The adapter itself must attach the page to the container before returning it as the key.
        container.addView(layout);
        return layout;
    }
}
