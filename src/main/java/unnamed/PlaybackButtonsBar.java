/*
 * A horizontal bar with a sound button and a like button, which fades in on showBar and hides
 * itself three seconds after the last showBar through AutoHideHandler. A click refreshes that
 * timer and swaps icons for feedback. For the like button it also toggles the player's
 * cover-loaded state, and then it runs the button's action on a background thread through
 * ViewActionTask. Icon ids come from SkinResources into static fields, so the most recently
 * constructed bar sets them for every instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class PlaybackButtonsBar extends LinearLayout
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Package-visible so that SoundIconResetTask can restore the idle icon.
     */
    static int soundIdleIcon;

    private static int likeActiveIcon;
    private static int likeIdleIcon;
    private static int soundActiveIcon;


    /**
     * A negative left margin of 25 scaled units makes the like button overlap the sound button.
     */
    private static final int secondButtonOffset = (int) (-25 * ScreenUtils.getScale());

    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;

    private ImageButton likeButton;
    ImageButton soundButton;

    private static final int MSG_HIDE = 0;
    private static final int MSG_START_TIMER = 1;
    private static final int HIDE_DELAY_MS = 3000;

    Handler hideHandler = new AutoHideHandler(this);

    private Context context;
    private SkinResources appSettings;
    private VegaPlayerController player;

    /**
     * These are shared by every bar; clearAnimation before each start lets a new fade replace one
     * that is still running.
     */
    private static final AlphaAnimation fadeInAnimation;
    private static final AlphaAnimation fadeOutAnimation;

    static {
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation.setDuration(500);
    }

    public PlaybackButtonsBar(Context c, VegaPlayerController player) {
        super(c);
        context = c;
        appSettings = SkinResources.getInstance(context);
        likeActiveIcon = appSettings.likeActiveIconRes;
        likeIdleIcon = appSettings.likeIdleIconRes;

        soundActiveIcon = appSettings.soundActiveIconRes;
        soundIdleIcon = appSettings.soundIdleIconRes;

        this.player = player;

        buildLayout();
        attachListeners();
    }

    private void buildLayout() {
        // These colour ints have zero alpha, so the gradient used as both button backgrounds is
        // fully transparent.
        int[] c = new int[4];
        c[0] = 0xFFFFFF;
        c[1] = 0xFFFFFF;
        c[2] = 0xFFFFFF;
        c[3] = 0xFFFFFF;
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, c);

        setOrientation(HORIZONTAL);

        soundButton = ViewFactory.newImageButton(context);
        soundButton.setImageResource(soundIdleIcon);
        soundButton.setBackgroundDrawable(gd);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayoutParams.setMargins(0, 0, 0, 0);
        addView(soundButton, buttonLayoutParams);

        likeButton = ViewFactory.newImageButton(context);
        likeButton.setImageResource(likeIdleIcon);
        likeButton.setBackgroundDrawable(gd);
        LinearLayout.LayoutParams buttonLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        buttonLayoutParams2.setMargins(secondButtonOffset, 0, 0, 0);
        addView(likeButton, buttonLayoutParams2);

        // The bar starts hidden; showBar's GONE check is what triggers the first fade-in.
        setVisibility(GONE);
    }


    private void attachListeners() {
        if (likeButton != null) {
            // The tag carries the action id, and ViewActionTask later passes it to ActionProcessor
            // along with the view.
            likeButton.setTag(ButtonActionsFull.buttonSetLike);
            likeButton.setOnClickListener(this);

        }

        if (soundButton != null) {
            soundButton.setTag(ButtonActionsFull.buttonSoundControl);
            soundButton.setOnClickListener(this);
        }
    }

    public void showBar() {

        // Each time the bar is shown, the like icon is set to mirror the player's cover-loaded
        // flag.
        if (player.isCoverLoaded())
            likeButton.setImageResource(likeActiveIcon);
        else
            likeButton.setImageResource(likeIdleIcon);


        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            clearAnimation();
            startAnimation(fadeInAnimation);
        }

        setFocusableInTouchMode(true);
        // Clearing both message kinds before sending the start message leaves exactly one hide,
        // three seconds from now.
        hideHandler.removeMessages(MSG_HIDE);
        hideHandler.removeMessages(MSG_START_TIMER);
        hideHandler.sendEmptyMessage(MSG_START_TIMER);
    }

    /**
     * MODE_SECONDARY fades out, while any other value hides at once without animation; nothing
     * happens if the bar is not visible.
     */
    public void hideBar(int animationType) {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (animationType == MODE_SECONDARY) {
                clearAnimation();
                startAnimation(fadeOutAnimation);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onClick(View view) {

        if (view == likeButton) {

            long curTrack = PlayerController.getCurrentTrack();
            // With no current track (-1), a like click does nothing at all: no showBar and no
            // action.
            if (curTrack == -1) {
                return;
            }
        }

        showBar();

        if (view == soundButton) {
            soundButton.setImageResource(soundActiveIcon);
            // The Handler is created on the click thread, so the icon reset runs there after 200
            // ms.
            Handler atvHandler = new Handler();
            atvHandler.postDelayed(new SoundIconResetTask(this), 200);
        }

        if (view == likeButton) {
            // Toggle: a loaded cover is marked unloaded and its view hidden; otherwise it is
            // marked loaded and the player updates cover visibility.
            if (player.isCoverLoaded()) {
                likeButton.setImageResource(likeIdleIcon);
                player.setCoverLoaded(false);
                player.hideCoverView();
            } else {
                likeButton.setImageResource(likeActiveIcon);
                player.setCoverLoaded(true);
                player.updateCoverVisibility();
            }
        }


        (new Thread(new ViewActionTask(this, view))).start();

    }

}
