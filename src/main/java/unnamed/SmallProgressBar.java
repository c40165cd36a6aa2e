/*
 * Thin progress bar built through a factory that reuses one attribute set parsed from a layout
 * resource. Measuring asks for a width of 20 and the height hint. Drawing paints two
 * caller-supplied drawables, with the progress scaled to the inner width, or falls back to the
 * platform bar when either drawable is missing.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ProgressBar;

import com.bridenex.R;

import org.xmlpull.v1.XmlPullParser;

public class SmallProgressBar extends ProgressBar {

  /**
   * Static, so it is parsed once per process and shared by every bar, even across contexts.
   */
  private static AttributeSet attrs;

  private Drawable progressDrawable;
  private Drawable backgroundDrawable;

  boolean useCustomDrawables = false;
  int heightHint             = 1;

  private SmallProgressBar(Context context, AttributeSet attrs, int heightHint) {
    super(context, attrs);
    this.heightHint = heightHint;
  }

  public static SmallProgressBar create(Context context, int heightHint) {

    if (attrs == null) {
      XmlResourceParser parser = context.getResources().getXml(R.layout.small_progress_bar);

      try {
        int type=parser.getEventType();

        // Advances to the root element so that asAttributeSet exposes that element's attributes.
        while(type!=XmlPullParser.END_DOCUMENT && type!=XmlPullParser.START_TAG) {
          type=parser.next();
        }
      }
      catch (Exception e) {
        // the parser is used as far as it got
      }
      attrs = Xml.asAttributeSet(parser);
    }
    return new SmallProgressBar(context, attrs, heightHint);
  }

  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // resolveSize keeps these preferred sizes unless the parent's spec fixes or caps them.
    int w = resolveSize(20, widthMeasureSpec);
    int h = resolveSize(heightHint, heightMeasureSpec);
    setMeasuredDimension(w, h);
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {

    if (useCustomDrawables) {

      int max   = getMax();
      int width = getWidth()-getPaddingLeft()-getPaddingRight();
      // Progress as a fraction of max, times the inner width: progress 25 of 100 across 200 inner
      // pixels fills 50.
      int prg   = (int) ( (double)getProgress()/max * width);

      backgroundDrawable.setBounds(getPaddingLeft(),
                                   getPaddingTop(),
                                   width+getPaddingLeft(),
                                   getHeight()-getPaddingBottom());

      backgroundDrawable.draw(canvas);

      progressDrawable.setBounds(getPaddingLeft(),
                                 getPaddingTop(),
                                 prg+getPaddingLeft(),
                                 getHeight()-getPaddingBottom());

      progressDrawable.draw(canvas);
    }
    else {
      super.onDraw(canvas);
    }
  }

  public void setDrawables(Drawable progress, Drawable background) {
    progressDrawable   = progress;
    backgroundDrawable = background;
    useCustomDrawables = (progressDrawable != null &&  backgroundDrawable != null);
    if (useCustomDrawables) {
      heightHint = 2;
    }
  }
}
