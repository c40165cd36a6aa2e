/*
 * Shows a first-run help gallery: a vertical layout that stacks a swipeable pager, a circle page
 * indicator and a start button that begins hidden. Before any view is built, loadHelpTexts fills a
 * map of help strings, each made by splicing a text resource and a pattern resource at their '$'
 * marks. Helper classes get the activity itself, and read its context, background drawable and
 * text map through the public static accessors. The button's click listener, the indicator's
 * page-change observer and the pager adapter all receive this activity. When
 * Options.showStartHelpGallery is set, the first pause clears it, saves the options, opens the
 * main screen and closes the gallery.
 */
package com.bridenex.gui.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.MainActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.components.CirclePageIndicator;

import java.util.HashMap;

import unnamed.FinishClickListener;
import unnamed.HelpPageChangeListener;
import unnamed.HelpPagerAdapter;
import unnamed.DrawableResourceGetter;
import unnamed.OptionsStore;
import unnamed.PressedImageTouchListener;
import unnamed.ViewFactory;

public class StartHelpActivity extends AstroPlayerActivity {

	private ViewPager viewPager;
	private HelpPagerAdapter pagerAdapter;
	
	private final int pageLimit = 8;
	/**
	 * Stays -1 until onCreate sets it to the dialog background drawable, so reads through
	 * getBackgroundResId before onCreate see -1.
	 */
	private int backgroundResId = -1;
	private int lastPosition = -1;
	private Context context;
	/**
	 * Maps keys such as "SPEED_TEXT" to spliced help strings; filled once in onCreate, before the
	 * pager adapter is created.
	 */
	private HashMap helpTexts = new HashMap();

	/**
	 * Static accessors let helper classes that hold this activity reach its private state.
	 */
	public static Context getContext(StartHelpActivity activity) {
		return activity.context;
	}

	public static int getBackgroundResId(StartHelpActivity activity) {
		return activity.backgroundResId;
	}

	public static HashMap getHelpTexts(StartHelpActivity activity) {
		return activity.helpTexts;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The button starts GONE; it is handed to the page-change observer below together with the
		// indicator.
		final ImageView startButton = ViewFactory.newImageView(getApplicationContext());
		startButton.setImageResource(R.drawable.start_play_button);
		backgroundResId = R.drawable.des_background_vega_dialog;
		startButton.setVisibility(View.GONE);
		startButton.setOnClickListener(new FinishClickListener(this));
		startButton.setOnTouchListener(new PressedImageTouchListener(this, startButton));
		// Set before loadHelpTexts and before any view is built with it.
		context = this;
		// Runs before the adapter, which is given this activity, is built, so the map is full by
		// then.
		loadHelpTexts();
		// Must run before setContentView at the end of onCreate, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		pagerAdapter = new HelpPagerAdapter(this, null);
		CirclePageIndicator mIndicator = new CirclePageIndicator(context);
		mIndicator.setColors(Color.WHITE, Color.GRAY);
		mIndicator.setSizes(5.0F, 6.0F);
		mIndicator.setOrientation(0);
		mIndicator.setCentered(true);
		mIndicator.setSnap(true);
		//Esse o novo layout
		LinearLayout ll = ViewFactory.newLinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		//Esse linear layout contem o ViewPager e o indicador de paginas	
		viewPager = new ViewPager(context);		
		viewPager.setAdapter(pagerAdapter);		
		//Define os parametros do pager
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0);		
		pagerParams.weight = 20;
		//Adiciona o pager ao linearlayout
		ll.addView(viewPager,pagerParams);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//Adiciona um listener a mudanca dos eventos da pagina
		mIndicator.addObserver(new HelpPageChangeListener(this, mIndicator, startButton));
		
		//Configura o pager e adiciona o pager indicator ao linearlayout		
		mIndicator.bindPagerAt(viewPager,0);
		LinearLayout.LayoutParams pagerIndicatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0);
		pagerIndicatorParam.weight=1L;
		pagerIndicatorParam.gravity=Gravity.CENTER;
		ll.addView(mIndicator,pagerIndicatorParam);		
		
		LinearLayout.LayoutParams playButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0);
		playButtonParams.weight=1L;
		playButtonParams.gravity=Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// 4 px of bottom padding keeps the button image off the bottom edge.
		startButton.setPadding(0,0,0,4);
		ll.addView(startButton,playButtonParams);
		
		setContentView(ll);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The flag is cleared before OptionsStore.save so the stored options keep it off, and the
		// gallery is not shown again. Any pause, including leaving with the home button, ends the
		// gallery in this way.
		if (Options.showStartHelpGallery){
			Options.showStartHelpGallery =  false;
			Intent i = new Intent(this,MainActivity.class);
			// SINGLE_TOP reuses MainActivity if it is already on top of the task, rather than
			// stacking a second copy.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			OptionsStore.save();
			startActivity(i);
			finish();
		}
		
	}

	/**
	 * Built when the object is constructed, with this activity, before onCreate runs.
	 */
	public Html.ImageGetter imageGetter = new DrawableResourceGetter(this);
	
	/**
	 * Splits both strings on a literal '$' (split takes a regex, hence the escape) and interleaves
	 * the pieces as text[0], pattern[0], text[1], pattern[1] and so on. Example: text "Tap $ to
	 * play" gives ["Tap ", " to play"], pattern "<b>$</b>" gives ["<b>", "</b>"], and the result
	 * is "Tap <b> to play</b>". The text must yield at least as many pieces as the pattern; extra
	 * text pieces are dropped, and split drops trailing empty pieces.
	 */
	private String fillPattern(String textPatternNoVariables, String textPatternWithVariables) {
		
		String[] noVariables = textPatternNoVariables.split("\\$");		
		String[] withVariables = textPatternWithVariables.split("\\$");
		StringBuilder sb = new StringBuilder();
		
		for (int i=0; i<withVariables.length; i++){			
			sb.append(noVariables[i]);
			sb.append(withVariables[i]);
		}
		return sb.toString();
	}
	
	/**
	 * Stores a header and a body entry for each of eight topics, 16 keys in all, each built from
	 * its paired text and pattern resources.
	 */
	private void loadHelpTexts() {
		
		helpTexts.put("VOLUMES_FAVORITES_HEADER", fillPattern(getString(R.string.VOLUMES_FAVOURITES_HEADER_TEXT), getString(R.string.VOLUMES_FAVOURITES_HEADER_PATTERN)));
		helpTexts.put("VOLUMES_FAVORITES_TEXT", fillPattern(getString(R.string.VOLUMES_FAVOURITES_TEXT), getString(R.string.VOLUMES_FAVOURITES_PATTERN)));
		helpTexts.put("BOOKMARKS_HEADER", fillPattern(getString(R.string.BOOKMARKS_HEADER_TEXT), getString(R.string.BOOKMARKS_HEADER_PATTERN)));
		helpTexts.put("BOOKMARKS_TEXT", fillPattern(getString(R.string.BOOKMARKS_TEXT), getString(R.string.BOOKMARKS_PATTERN)));		
		helpTexts.put("SPEED_HEADER", fillPattern(getString(R.string.SPEED_HEADER_TEXT), getString(R.string.SPEED_HEADER_PATTERN)));
		helpTexts.put("SPEED_TEXT", fillPattern(getString(R.string.SPEED_TEXT), getString(R.string.SPEED_PATTERN)));
		helpTexts.put("TUNES_HEADER", fillPattern(getString(R.string.TUNES_HEADER_TEXT), getString(R.string.TUNES_HEADER_PATTERN)));
		helpTexts.put("TUNES_TEXT", fillPattern(getString(R.string.TUNES_TEXT), getString(R.string.TUNES_PATTERN)));		
		helpTexts.put("PLAY_QUEUES_HEADER", fillPattern(getString(R.string.PLAY_QUEUES_HEADER_TEXT), getString(R.string.PLAY_QUEUES_HEADER_PATTERN)));
		helpTexts.put("PLAY_QUEUES_TEXT", fillPattern(getString(R.string.PLAY_QUEUES_TEXT), getString(R.string.PLAY_QUEUES_PATTERN)));			
		helpTexts.put("FOLDERS_HEADER", fillPattern(getString(R.string.FOLDERS_HEADER_TEXT), getString(R.string.FOLDERS_HEADER_PATTERN)));
		helpTexts.put("FOLDERS_TEXT", fillPattern(getString(R.string.FOLDERS_TEXT), getString(R.string.FOLDERS_PATTERN)));		
		helpTexts.put("PLAYLISTS_HEADER", fillPattern(getString(R.string.PLAYLISTS_HEADER_TEXT), getString(R.string.PLAYLISTS_HEADER_PATTERN)));
		helpTexts.put("PLAYLISTS_TEXT", fillPattern(getString(R.string.PLAYLISTS_TEXT), getString(R.string.PLAYLISTS_PATTERN)));		
		helpTexts.put("ACTIONS_HEADER", fillPattern(getString(R.string.ACTIONS_HEADER_TEXT), getString(R.string.ACTIONS_HEADER_PATTERN)));
		helpTexts.put("ACTIONS_TEXT", fillPattern(getString(R.string.ACTIONS_TEXT), getString(R.string.ACTIONS_PATTERN)));		
	}
}
