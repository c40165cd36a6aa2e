/*
 * Builds a black media-control strip as a vertical LinearLayout, with a title line above a row
 * holding a cover image and previous, play/pause and next buttons. The constructor must call
 * createButtons first, because binding listeners, tagging and building the layout all dereference
 * the buttons it creates. getInstance creates one instance lazily and returns it afterwards, and
 * callers update it through setTitleText, setPlaying and setCoverBitmap. A click on a button
 * starts a thread that hands the view to ActionProcessor through ClickRunnable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class MediaControls extends LinearLayout implements View.OnClickListener
{
	TextView titleView;
	protected ImageButton playPauseButton,previousButton,nextButton;
	private static final int COVER_HEIGHT = 65;
	private static final int COVER_WIDTH = 50;
	/**
	 * This field is static, so it is shared by all instances and replaced whenever createButtons
	 * runs for a new one.
	 */
	private static ImageView coverView;
	private static MediaControls instance = null;
	private Bitmap coverBitmap = null;
    private LinearLayout buttonsContainer;
	protected LinearLayout.LayoutParams buttonsParams;
	Context context;
	
	public MediaControls(Context context) {
		super(context);
		this.context = context;
		createButtons();
		bindClickListeners();
		assignButtonTags();
		buildLayout();
	}
	
	/**
	 * The first call with a non-null context builds the instance, and later calls return it and
	 * ignore their context. A null context returns null even when an instance already exists.
	 */
	public static MediaControls getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new MediaControls(context);
		}
		return instance;
	}
	
	/**
	 * Returns the instance without creating one, so the result is null until getInstance has
	 * succeeded once.
	 */
	public static MediaControls peekInstance() {
		return instance;
	}
	
	public void bindClickListeners() {
		playPauseButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	public void buildLayout() {
        removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		titleView = ViewFactory.newTextViewWithText(context,"");
		addView (titleView);
		LinearLayout albumButtonsLayout= ViewFactory.newLinearLayout (context);
		albumButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        coverView.setBackgroundColor(Color.BLACK);
		albumButtonsLayout.addView(coverView);
        LinearLayout allButtonsLayout = getButtonsContainer();
        allButtonsLayout.setBackgroundColor(Color.BLACK);
        albumButtonsLayout.addView(allButtonsLayout);
        addView(albumButtonsLayout);
        setBackgroundColor(Color.BLACK);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER_HORIZONTAL);

		// Despite the name, both dimensions are WRAP_CONTENT; the weight of 8 only matters when a
		// LinearLayout parent shares spare space among weighted children.
		LayoutParams fullWidth = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		fullWidth.weight = 8;
		setLayoutParams(fullWidth);
        setMinimumHeight(40);
	}
	
	public LinearLayout getButtonsContainer() {
		// The container is built once and cached, so later calls return the same container with
		// the buttons already inside.
		if (buttonsContainer == null) {
            LinearLayout threeButtons = ViewFactory.newLinearLayout(context);
            LinearLayout.LayoutParams params;
            buttonsContainer = ViewFactory.newLinearLayout(context);
			threeButtons.setOrientation(LinearLayout.HORIZONTAL);
			buttonsContainer.setOrientation(LinearLayout.VERTICAL);

			// All three buttons share one params object; with FILL_PARENT width and an equal
			// weight of 1 each, a horizontal LinearLayout gives each button a third of the row.
			params = new LinearLayout.LayoutParams (LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			playPauseButton.setLayoutParams(params);
			previousButton.setLayoutParams(params);
			nextButton.setLayoutParams(params);
			threeButtons.addView(previousButton);
			threeButtons.addView(playPauseButton);
			threeButtons.addView(nextButton);
			buttonsContainer.addView(threeButtons);
        }
		return buttonsContainer;
	}
	
	protected void createButtons() {
		playPauseButton = ViewFactory.newImageButton(context);
		previousButton = ViewFactory.newImageButton(context);
		nextButton = ViewFactory.newImageButton(context);
		coverView = ViewFactory.newImageButton(context);
		
		previousButton.setImageResource(R.drawable.black_appwidget_prev);
		nextButton.setImageResource(R.drawable.black_appwidget_next);
		playPauseButton.setImageResource(R.drawable.black_appwidget_play);
		// The placeholder cover is scaled with COVER_WIDTH and COVER_HEIGHT (50 and 65), the same
		// arguments that setCoverBitmap passes.
		coverBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.nocover_custom_m);
		coverBitmap = MediaUtils.scaleBitmap(coverBitmap,COVER_WIDTH,COVER_HEIGHT);
		coverView.setImageBitmap(coverBitmap);
		
		coverView.setBackgroundResource(R.raw.cold_light_transparent);
		previousButton.setBackgroundResource(R.raw.cold_light_transparent);
		nextButton.setBackgroundResource(R.raw.cold_light_transparent);
		playPauseButton.setBackgroundResource(R.raw.cold_light_transparent);
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		// The old bitmap is recycled only if it exists, is not yet recycled and is not the very
		// object passed in. The stored bitmap is the result of scaleBitmap, so the identity check
		// compares it with the caller's unscaled argument.
		if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
			if (this.coverBitmap!= coverBitmap) {
				CoverArtLoader.recycleBitmap(this.coverBitmap); 
			}
		}
		this.coverBitmap = MediaUtils.scaleBitmap(coverBitmap,COVER_WIDTH,COVER_HEIGHT);
		coverView.setImageBitmap(this.coverBitmap);
	}

	// Button actions are dispatched off the UI thread
	@Override
	public void onClick(final View v) {
		// Each click starts its own thread, so actions from quick repeated clicks have no
		// guaranteed order among themselves.
		new Thread(new ClickRunnable(this,v)).start();
	}
	
	public void assignButtonTags() {
		if (playPauseButton != null)
			playPauseButton.setTag (ButtonActionsFull.buttonPlayPause);
		if (previousButton != null)
			previousButton.setTag (ButtonActionsFull.buttonPrevious);
		if (nextButton != null)
			nextButton.setTag (ButtonActionsFull.buttonNext);
	}

	public void setTitleText(final String title) {
		titleView.setText(title);
	}

	public void setPlaying(final boolean playing) {
		if (playing)
			playPauseButton.setImageResource(R.drawable.black_appwidget_pause);
		else
			playPauseButton.setImageResource(R.drawable.black_appwidget_play);
	}
}
