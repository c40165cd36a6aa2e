/*
 * Builds the full screen cover view: a frame whose only child is a relative layout holding the
 * cover image, a gallery button and previous and next buttons. The cover is centered, and the
 * navigation buttons are centered vertically at the sides. The navigation buttons start hidden and
 * carry cover next/previous action tags. The four views are fields that the cover art controller's
 * tasks read to attach click listeners and to show or hide the controls.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridenex.R;

public class CoverArtLayout extends FrameLayout {
  static final PlayerIconSet defaultMode = PlayerIconSet.NORMAL;

  public ImageView        coverView;
  ImageButton     galleryButton;
  ImageButton       nextButton;
  ImageButton       prevButton;
  RelativeLayout    container;

  public CoverArtLayout(Context context) {

    super(context);

    coverView = ViewFactory.newImageView(context);
    // CENTER_INSIDE shrinks a large cover to fit and leaves a smaller one at its own size,
    // centered.
    coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    galleryButton = ViewFactory.newImageButton(context);
    prevButton = ViewFactory.newImageButton(context);
    nextButton = ViewFactory.newImageButton(context);

    prevButton.setImageResource(R.drawable.ic_menu_left_32);
    prevButton.setBackgroundResource(R.drawable.media_button_background);
    nextButton.setImageResource(R.drawable.ic_menu_right_32);
    nextButton.setBackgroundResource(R.drawable.media_button_background);
    galleryButton.setImageResource(R.drawable.ic_menu_gallery_32);
    galleryButton.setBackgroundResource(R.drawable.media_button_background);

    // Only next and previous start hidden; a tap on the cover later toggles them together with the
    // gallery button.
    nextButton.setVisibility(View.GONE);
    prevButton.setVisibility(View.GONE);

    container = ViewFactory.newRelativeLayout(context);

    container.addView(coverView);
    container.addView(galleryButton);
    RelativeLayout.LayoutParams coverViewParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
    // The rules go onto the params object the child already holds, so no setLayoutParams call
    // follows; they take effect at the next layout pass.
    coverViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
    coverViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    container.addView(prevButton);
    RelativeLayout.LayoutParams prevParams = (RelativeLayout.LayoutParams) prevButton.getLayoutParams();
    prevParams.addRule(RelativeLayout.CENTER_VERTICAL);
    prevParams.addRule(RelativeLayout.ALIGN_LEFT);

    container.addView(nextButton);
    RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
    nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
    nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    
    if (nextButton != null){
    	nextButton.setTag(ButtonActionsFull.buttonCoverNext);
    }
    
    if (prevButton != null){
    	prevButton.setTag(ButtonActionsFull.buttonCoverPrevious);
    }

    // The container fills the frame as its single child.
    addView(container);

  }

}
