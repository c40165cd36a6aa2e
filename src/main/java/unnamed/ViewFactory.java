/*
 * Builds Android widgets and layouts in code, and each passes through assignId before it is
 * returned, so every view gets a non-default id. Variants set text from a string, resource or
 * Spanned, set an image resource, or set a number range before returning. Check boxes with text
 * get the app's own check-box drawable. No layout params are set; the caller adds those when
 * attaching the view.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.components.NumberPicker;

public class ViewFactory {
	
	// Gives the view an id derived from its hash code.
	public static View assignId(View view) {
		// The id is whatever hashCode returns for this instance. It differs between runs and
		// cannot be found through R.id, so keep a reference or read it back with getId.
		view.setId(view.hashCode());
		return view;
	}
	
	/**
	 * Returns the same object it received, so callers can cast it back to the subclass they passed
	 * in, as newImageButtonWithResource does with ImageButton.
	 */
	public static ImageView assignImage(int resId,ImageView view) {
		assignId(view);
		view.setImageResource(resId);
		return view;
	}
	
	public static ContextMenuEditText newContextMenuEditText(Context context) {
		// The cast always succeeds because assignId returns the very object it was given; the same
		// holds for every factory method below.
		return (ContextMenuEditText)assignId(new ContextMenuEditText(context));
	}
	
	public static TextView newTextView(Context context) {
		return (TextView)assignId(new TextView(context));
	}
	
	public static CheckBox newCheckBox(Context context) {
		
		return (CheckBox)assignId(new CheckBox(context));
	}
	
	public static RadioButton newRadioButton(Context context) {
		
		return (RadioButton)assignId(new RadioButton(context));
	}
	
	public static ImageView newImageView(Context context) {
		
		return (ImageView)assignId(new ImageView(context));
	}
	
	public static GLSurfaceView newGLSurfaceView(Context context) {
		
		// No renderer is set here; the caller must supply one with setRenderer before the view can
		// draw.
		return (GLSurfaceView)assignId(new GLSurfaceView(context));
		
	}
	
	public static ImageView newImageViewWithResource(Context context,int resourceId) {
		
		return assignImage(
				resourceId,
				new ImageView(context)
				);
	}
	
	public static ImageButton newImageButton(Context context) {
		return (ImageButton) assignId(new ImageButton(context));
	}
	
	public static ImageButton newImageButtonWithResource(Context context,int resourceId) {
		return (ImageButton)assignImage(
				resourceId,
				new ImageButton(context)
				);
	}
	
	public static RatingBar newRatingBar(Context context) {
		return (RatingBar) assignId(new RatingBar(context));
	}
	
	public static WebView newWebView(Context context) {
		return (WebView) assignId(new WebView(context));
	}
	
	public static ScrollView newScrollView(Context context) {
		return (ScrollView) assignId(new ScrollView(context));
	}
	
	public static ProgressBar newProgressBar(Context context) {
		return (ProgressBar) assignId(new ProgressBar(context));
	}
	
	public static SeekBar newSeekBar(Context context) {
		return (SeekBar) assignId(new SeekBar(context));
	}
	
	public static ListView newListView(Context context) {
		return (ListView) assignId(new ListView(context));
	}
	
	public static Button newButton(Context context) {
		return (Button)assignId(new Button(context));
	}
	
	public static TableLayout newTableLayout(Context context) {
		return (TableLayout)assignId(new TableLayout(context));
	}
	
	public static TableRow newTableRow(Context context) {
		return (TableRow)assignId(new TableRow(context));
	}
	
	public static LinearLayout newLinearLayout(Context context) {
		return (LinearLayout)assignId(new LinearLayout(context));
		
	}
	
	public static RelativeLayout newRelativeLayout(Context context) {
		return (RelativeLayout)assignId(new RelativeLayout(context));
		
	}
	
	
	public static FrameLayout newFrameLayout(Context context) {
		return (FrameLayout)assignId(new FrameLayout(context));
		
	}
	
	public static TextView newTextViewFromResource(Context context,int textResId) {
		TextView textView = new TextView(context);
		// setText with an int looks up a string resource; an id with no such resource throws
		// Resources.NotFoundException.
		textView.setText(textResId);
		return (TextView)assignId(textView);
	}
	
	
	public static TextView newTextViewWithText(Context context,String string) {
		TextView textView = new TextView(context);
		textView.setText(string);
		return (TextView)assignId(textView);
	}
	
	public static TextView newTextViewWithSpanned(Context context,Spanned spanned) {
		TextView textView = new TextView(context);
		textView.setText(spanned);
		return (TextView)assignId(textView);
	}

	/**
	 * Unlike most methods here, the text or resource id comes first and the Context last.
	 */
	public static Button newButtonFromResource(int resId, Context context) {
		Button button  = new Button(context);
		button.setText(resId);
		return (Button)assignId(button);
	}
	
	public static Button newButtonWithText(String text, Context context) {
		Button button  = new Button(context);
		button.setText(text);
		return (Button)assignId(button);
	}
	
	public static CheckBox newCheckBoxWithText(Context context,String text) {
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(text);
		// Replaces the platform check mark with the app drawable; the text-less newCheckBox keeps
		// the platform default.
		checkBox.setButtonDrawable(R.drawable.des_vega_check_box);
		return (CheckBox)assignId(checkBox);
	}
	
	public static CheckBox newCheckBoxFromResource(Context context,int textId) {
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(textId);
		checkBox.setButtonDrawable(R.drawable.des_vega_check_box);
		return (CheckBox)assignId(checkBox);
	}

	/**
	 * Unlike the check boxes with text, radio buttons keep the platform button drawable.
	 */
	public static RadioButton newRadioButtonWithText(Context context, String text) {
		RadioButton result = new RadioButton(context);
		result.setText(text);
		return (RadioButton)assignId(result);
	}

	/**
	 * RadioGroup tracks the checked child by id; buttons from this factory already have one when
	 * they are added.
	 */
	public static RadioGroup newRadioGroup(Context context) {
		return (RadioGroup)assignId( new RadioGroup(context));
	}

	public static NumberPicker newNumberPicker(Context context) {
		return (NumberPicker) assignId(new NumberPicker(context));
	}

	/**
	 * Goes through newNumberPicker so the picker gets its id, then passes both bounds unchanged to
	 * NumberPicker.setRange.
	 */
	public static NumberPicker newNumberPickerWithRange(Context context,
			int start, int end) {
		NumberPicker picker = newNumberPicker(context);
		picker.setRange(start, end);
		return picker;
	}

	
}
