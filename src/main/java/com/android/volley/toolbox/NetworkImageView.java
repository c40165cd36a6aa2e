package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import unnamed.aay;
import unnamed.abf;
import unnamed.abl;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {

  /**
   * The URL of the network image to load
   */
  private String a;
  /**
   * Resource ID of the image to be used as a placeholder until the network image is loaded.
   */
  private int b;
  /**
   * Resource ID handed to the load listener through {@link #a(NetworkImageView)}.
   */
  private int c;
  /**
   * Local copy of the image loader.
   */
  private aay d;
  /**
   * Current image container. (either in-flight or finished)
   */
  private abf e;

  /**
   * Gives the load listener access to the resource ID set by {@link #b(int)}.
   */
  public static int a(NetworkImageView view) {
    // Returns the resource ID set through b(int); 0 when none has been set.
    return view.c;
  }

  /**
   * Gives the load listener access to the resource ID set by {@link #a(int)}.
   */
  public static int b(NetworkImageView view) {
    // Returns the placeholder resource ID set through a(int); 0 means no placeholder, so a()
    // clears the image instead.
    return view.b;
  }

  public NetworkImageView(Context context) {
    this(context, null);
  }

  public NetworkImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Sets URL of the image that should be loaded into this view and starts loading it
   * if the size of the view is already known.
   *
   * @param url         The URL that should be loaded into this ImageView.
   * @param imageLoader Loader that will be used to make the request.
   */
  public void a(String url, aay imageLoader) {
    // Both fields must be set before a(false) runs, since that call reads them and loads through
    // d.
    this.a = url;
    this.d = imageLoader;
    // The URL has potentially changed. See if we need to load it.
    a(false);
  }

  /**
   * Sets the default image resource ID to be used for this view.
   */
  public void a(int defaultImage) {
    b = defaultImage;
  }

  /**
   * Sets the image resource ID that the load listener reads through {@link #a(NetworkImageView)}.
   */
  public void b(int errorImage) {
    c = errorImage;
  }

  /**
   * Loads the image for the view if it isn't already loaded.
   *
   * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
   */
  private void a(final boolean isInLayoutPass) {
    int width = getWidth();
    int height = getHeight();

    // A view whose width and height are both WRAP_CONTENT can measure 0x0 until it has content, so
    // it must load anyway or it would never get a size.
    boolean isFullyWrapContent =
        getLayoutParams() != null && getLayoutParams().height == LayoutParams.WRAP_CONTENT
            && getLayoutParams().width == LayoutParams.WRAP_CONTENT;
    // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
    // view, hold off on loading the image.
    if (width == 0 && height == 0 && !isFullyWrapContent) {
      return;
    }

    // if the URL to be loaded in this view is empty, cancel any old requests and clear the
    // currently loaded image.
    if (TextUtils.isEmpty(a)) {
      // Cancel the old request first so its result cannot land on the view after the URL was
      // cleared.
      if (e != null) {
        e.a();
        e = null;
      }
      a();
      return;
    }

    // if there was an old request in this view, check if it needs to be canceled.
    if (e != null && e.c() != null) {
      // Same URL as the request already held: keep it rather than issue a duplicate load.
      if (e.c().equals(a)) {
        // if the request is from the same URL, return.
        return;
      } else {
        // if there is a pre-existing request, cancel it if it's fetching a different URL.
        e.a();
        // Show the placeholder while the new URL loads, so the old image is not left on screen.
        a();
      }
    }

    // The pre-existing content of this view didn't match the current URL. Load the new image.
    abf newContainer = d.a(a, new abl(this, isInLayoutPass));

    // update the container to be the new bitmap container.
    e = newContainer;
  }

  /**
   * Shows the placeholder when b is non-zero, otherwise clears the bitmap.
   */
  private void a() {
    if (b != 0) {
      setImageResource(b);
    } else {
      setImageBitmap(null);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The size is known only after layout, so loads that a(false) put off when the size was 0x0
    // start here.
    a(true);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (e != null) {
      // If the view was bound to an image request, cancel it and clear
      // out the image from the view.
      e.a();
      // Clearing e lets a later layout pass load the image again after the view is reattached.
      setImageBitmap(null);
      // also clear out the container so we can reload the image if necessary.
      e = null;
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Redraw so the content follows the new drawable state.
    invalidate();
  }
}
