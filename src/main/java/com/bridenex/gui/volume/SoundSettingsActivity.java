/*
 * Builds a skinned sound-settings panel entirely in code each time the activity starts. onStart
 * decodes the skin bitmaps and creates four dials, whose start positions come from Options or the
 * current volume. It then adds label images and two toggle buttons to one RelativeLayout, sets
 * margins from the screen metrics and bitmap sizes, sets the toggle images from the gapless and
 * stereo-to-mono flags, and only then shows the layout. Each dial and button gets a listener built
 * with this activity, and static getters expose the dials. On pause the treble dial's angle is
 * copied into Options and saved.
 */
package com.bridenex.gui.volume;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.AudioVolumeController;
import unnamed.AnalyticsTracker;
import unnamed.BalanceListener;
import unnamed.BassListener;
import unnamed.CompactRotaryDial;
import unnamed.GaplessToggleListener;
import unnamed.OptionsStore;
import unnamed.RotaryDial;
import unnamed.RotaryKnob;
import unnamed.SkinResources;
import unnamed.Stereo2MonoToggleListener;
import unnamed.TrebleListener;
import unnamed.VolumeListener;
import unnamed.VolumeScale;

public class SoundSettingsActivity extends AstroPlayerActivity
{
  private RotaryDial balanceKnob;
  private RotaryKnob panKnob;
  /**
   * Both compact dials draw with the bass up and down bitmaps, which is why positionLabels centres
   * the treble label against the bass bitmap width.
   */
  private CompactRotaryDial bassKnob, trebleKnob;
  private ImageButton gaplessButton, stereoButton;
  private RelativeLayout rootLayout;

  /**
   * Decoded in loadBitmaps on every onStart; their pixel sizes also set the button sizes and the
   * label and knob margins.
   */
  private Bitmap panelBackground, balanceKnobUpBitmap, balanceKnobDownBitmap, panKnobUpBitmap, panKnobDownBitmap, bassKnobUpBitmap, bassKnobDownBitmap,
  balanceLabelBitmap, bassLabelBitmap, trebleLabelBitmap, panLabelBitmap, spareBitmap,
  gaplessOffBitmap, stereoOffBitmap, gaplessOnBitmap, stereoOnBitmap;
  private ImageView balanceLabelView, bassLabelView, trebleLabelView, panLabelView;
  /**
   * Set to this in onStart and used as the context for every view built here.
   */
  public Context activityContext;
  SkinResources skin;
  /**
   * Filled in onStart from the default display; its pixel width and height scale the margins.
   */
  private DisplayMetrics displayMetrics;
  /**
   * Scratch reference reused by the positioning methods; each assignment takes one view's params
   * and edits them in place.
   */
  private RelativeLayout.LayoutParams layoutParams;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setTitle(R.string.EDIT_VOLUME);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    activityContext = this;
    skin = SkinResources.getInstance(activityContext);
    displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Order matters: bitmaps come before the widgets that draw them, and views are added before
    // positioning because a view has layout params only once its parent adds it. RelativeLayout
    // gives each child RelativeLayout.LayoutParams, which the casts rely on.
    loadBitmaps();
    createKnobs();
    createLabels();
    createButtons();
    addViewsToLayout();
    positionKnobs();
    positionLabels();
    applyOptionStates();
    // Called last, so the layout is shown with every rule and margin already set.
    setContentView(rootLayout);
    AnalyticsTracker.getInstance(this).activityStart(this);
  }

  private void loadBitmaps()
  {
    panelBackground = BitmapFactory.decodeResource(getResources(), skin.panelBackgroundId);
    balanceKnobUpBitmap = BitmapFactory.decodeResource(getResources(), skin.balanceKnobUpId);
    balanceKnobDownBitmap = BitmapFactory.decodeResource(getResources(), skin.balanceKnobDownId);
    panKnobUpBitmap = BitmapFactory.decodeResource(getResources(), skin.panKnobUpId);
    panKnobDownBitmap = BitmapFactory.decodeResource(getResources(), skin.panKnobDownId);
    bassKnobUpBitmap = BitmapFactory.decodeResource(getResources(), skin.bassKnobUpId);
    bassKnobDownBitmap = BitmapFactory.decodeResource(getResources(), skin.bassKnobDownId);
    balanceLabelBitmap = BitmapFactory.decodeResource(getResources(), skin.balanceLabelId);
    bassLabelBitmap = BitmapFactory.decodeResource(getResources(), skin.bassLabelId);
    trebleLabelBitmap = BitmapFactory.decodeResource(getResources(), skin.trebleLabelId);
    panLabelBitmap = BitmapFactory.decodeResource(getResources(), skin.panLabelId);
    gaplessOffBitmap = BitmapFactory.decodeResource(getResources(), skin.gaplessOffId);
    gaplessOnBitmap = BitmapFactory.decodeResource(getResources(), skin.gaplessOnId);
    stereoOffBitmap = BitmapFactory.decodeResource(getResources(), skin.stereoOffId);
    stereoOnBitmap = BitmapFactory.decodeResource(getResources(), skin.stereoOnId);
  }

  private void createKnobs()
  {
    // Each dial takes its start value, up and down bitmaps and the panel background. Ids 1 to 4
    // let the RelativeLayout rules place other views BELOW or ALIGN_LEFT of a dial.
    balanceKnob = new RotaryDial(activityContext, VolumeScale.sliderToBass(Options.nativeLibBalance), balanceKnobUpBitmap, balanceKnobDownBitmap, panelBackground);
    balanceKnob.setListener(new BalanceListener(this));
    balanceKnob.setId(1);
    // Starts from the current volume reported by AudioVolumeController, converted through
    // VolumeScale, and reports changes to a VolumeListener.
    panKnob = new RotaryKnob(activityContext, VolumeScale.percentToVolume(AudioVolumeController.getVolume(this)), panKnobUpBitmap, panKnobDownBitmap, panelBackground);
    panKnob.setListener(new VolumeListener(this));
    panKnob.setId(2);
    bassKnob = new CompactRotaryDial(activityContext, VolumeScale.sliderToTreble(Options.nativeLibBassEffectLevel), bassKnobUpBitmap, bassKnobDownBitmap, panelBackground);
    bassKnob.setListener(new BassListener(this));
    bassKnob.setId(3);
    // The treble dial starts from the stored angle itself with no VolumeScale conversion, matching
    // onPause, which stores the dial's angle back directly.
    trebleKnob = new CompactRotaryDial(activityContext, Options.nativeLibTrebleAngle, bassKnobUpBitmap, bassKnobDownBitmap, panelBackground);
    trebleKnob.setListener(new TrebleListener(this));
    trebleKnob.setId(4);
  }

  /**
   * Static accessors to the private dial fields; they return null until onStart has run for that
   * activity.
   */
  public static RotaryDial getBalanceKnob(SoundSettingsActivity activity)
  {
    return activity.balanceKnob;
  }

  public static RotaryKnob getPanKnob(SoundSettingsActivity activity)
  {
    return activity.panKnob;
  }

  public static CompactRotaryDial getBassKnob(SoundSettingsActivity activity)
  {
    return activity.bassKnob;
  }

  public static CompactRotaryDial getTrebleKnob(SoundSettingsActivity activity)
  {
    return activity.trebleKnob;
  }

  private void createLabels()
  {
    bassLabelView = new ImageView(activityContext);
    bassLabelView.setImageBitmap(bassLabelBitmap);
    trebleLabelView = new ImageView(activityContext);
    trebleLabelView.setImageBitmap(trebleLabelBitmap);
    panLabelView = new ImageView(activityContext);
    panLabelView.setImageBitmap(panLabelBitmap);
    balanceLabelView = new ImageView(activityContext);
    balanceLabelView.setImageBitmap(balanceLabelBitmap);
  }

  private void createButtons()
  {
    // Level 0 shows the off image and level 1 the on image, so applyOptionStates switches the
    // picture with setImageLevel alone.
    LevelListDrawable gaplessLevel = new LevelListDrawable();
    gaplessLevel.addLevel(0, 0, new BitmapDrawable(getResources(), gaplessOffBitmap));
    gaplessLevel.addLevel(1, 1, new BitmapDrawable(getResources(), gaplessOnBitmap));
    gaplessButton = new ImageButton(activityContext);
    gaplessButton.setImageDrawable(gaplessLevel);
    gaplessButton.setAdjustViewBounds(true);
    gaplessButton.setBackgroundColor(getResources().getColor(android.R.color.black));
    // Minimum and maximum size are both pinned to the off bitmap and padding is zero, so the
    // button is exactly the image size.
    gaplessButton.setMinimumWidth(gaplessOffBitmap.getWidth());
    gaplessButton.setMaxWidth(gaplessOffBitmap.getWidth());
    gaplessButton.setMinimumHeight(gaplessOffBitmap.getHeight());
    gaplessButton.setMaxHeight(gaplessOffBitmap.getHeight());
    gaplessButton.setPadding(0, 0, 0, 0);
    gaplessButton.setOnClickListener(new GaplessToggleListener(this));
    LevelListDrawable stereoLevel = new LevelListDrawable();
    stereoLevel.addLevel(0, 0, new BitmapDrawable(getResources(), stereoOffBitmap));
    stereoLevel.addLevel(1, 1, new BitmapDrawable(getResources(), stereoOnBitmap));
    stereoButton = new ImageButton(activityContext);
    stereoButton.setImageDrawable(stereoLevel);
    stereoButton.setAdjustViewBounds(true);
    stereoButton.setBackgroundColor(getResources().getColor(android.R.color.black));
    stereoButton.setMinimumWidth(stereoOffBitmap.getWidth());
    stereoButton.setMaxWidth(stereoOffBitmap.getWidth());
    stereoButton.setMinimumHeight(stereoOffBitmap.getHeight());
    stereoButton.setMaxHeight(stereoOffBitmap.getHeight());
    stereoButton.setPadding(0, 0, 0, 0);
    stereoButton.setOnClickListener(new Stereo2MonoToggleListener(this));
  }

  private void addViewsToLayout()
  {
    rootLayout = new RelativeLayout(activityContext);
    rootLayout.setBackgroundColor(0xff141414);
    // Labels are added before the dials, and children draw in add order, so a dial is drawn over
    // any label that a negative margin pulls up into it.
    rootLayout.addView(bassLabelView);
    rootLayout.addView(trebleLabelView);
    rootLayout.addView(panLabelView);
    rootLayout.addView(balanceLabelView);
    rootLayout.addView(panKnob);
    rootLayout.addView(balanceKnob);
    rootLayout.addView(bassKnob);
    rootLayout.addView(trebleKnob);
    rootLayout.addView(gaplessButton);
    rootLayout.addView(stereoButton);
  }

  private void positionKnobs()
  {
    layoutParams = (RelativeLayout.LayoutParams) trebleKnob.getLayoutParams();
    // The treble dial sits at the top right. Its right margin is 1/48 of the screen width, e.g. 10
    // px on a 480 px wide screen, and its top margin is a seventh of the balance knob bitmap
    // height.
    layoutParams.setMargins(0, balanceKnobUpBitmap.getHeight() / 7, displayMetrics.widthPixels / 48, 0);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams = (RelativeLayout.LayoutParams) bassKnob.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The bass dial is stacked below the treble dial with a top gap of 1/25 of the screen height,
    // e.g. 32 px at 800 px.
    layoutParams.addRule(RelativeLayout.BELOW, trebleKnob.getId());
    layoutParams.setMargins(0, displayMetrics.heightPixels / 25, displayMetrics.widthPixels / 48, 0);
    layoutParams = (RelativeLayout.LayoutParams) balanceKnob.getLayoutParams();
    // With no alignment rule the balance dial starts at the top left, and the negative left margin
    // shifts it left past the edge by 1/48 of the width.
    layoutParams.setMargins(-displayMetrics.widthPixels / 48, displayMetrics.heightPixels / 52, 0, 0);
    layoutParams = (RelativeLayout.LayoutParams) panKnob.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, balanceKnob.getId());
    // The pan dial goes below the balance dial; at 800 px high, 800 / 6.2 is about 129.03, cast to
    // 129 px.
    layoutParams.setMargins(displayMetrics.widthPixels / 48, (int) (displayMetrics.heightPixels / 6.2),0, 0);
  }

  private void positionLabels()
  {
    layoutParams = (RelativeLayout.LayoutParams) trebleLabelView.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, trebleKnob.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, trebleKnob.getId());
    // Each label goes below its dial and aligns to its left edge. The left margin centres it, e.g.
    // a 100 px dial and a 60 px label give 20 px, and the negative top margin lifts it into the
    // dial's lower edge by a fraction of the dial height.
    layoutParams.setMargins((bassKnobUpBitmap.getWidth() - trebleLabelBitmap.getWidth()) / 2, -(bassKnobUpBitmap.getHeight() / 20), 0, 0);
    layoutParams = (RelativeLayout.LayoutParams) bassLabelView.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, bassKnob.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, bassKnob.getId());
    layoutParams.setMargins((bassKnobUpBitmap.getWidth() - bassLabelBitmap.getWidth()) / 2, -(bassKnobUpBitmap.getHeight() / 20), 0, 0);
    layoutParams = (RelativeLayout.LayoutParams) balanceLabelView.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, balanceKnob.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, balanceKnob.getId());
    layoutParams.setMargins((balanceKnobUpBitmap.getWidth() - balanceLabelBitmap.getWidth()) / 2, -(balanceKnobUpBitmap.getHeight() / 8), 0, 0);
    layoutParams = (RelativeLayout.LayoutParams) panLabelView.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, panKnob.getId());
    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, panKnob.getId());
    layoutParams.setMargins((panKnobUpBitmap.getWidth() - panLabelBitmap.getWidth()) / 2, -(panKnobUpBitmap.getHeight() / 14), 0, 0);
  }

  private void applyOptionStates()
  {
    // Level 1 selects the on image added in createButtons.
    if (Options.gaplessPlayback)
    {
      gaplessButton.setImageLevel(1);
    }
    else
    {
      gaplessButton.setImageLevel(0);
    }
    layoutParams = (RelativeLayout.LayoutParams) gaplessButton.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Both buttons anchor bottom right, and the gapless margin adds the stereo bitmap height so it
    // stacks above the stereo button. Above GINGERBREAD_MR1 the fractions are 1/7 and 1/8,
    // otherwise 1/9 and 1/11. At 800 px high that gives 114 px plus the stereo height for gapless,
    // against 100 px for stereo.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
    {
      layoutParams.setMargins(0, 0, displayMetrics.widthPixels / 48, displayMetrics.heightPixels / 7 + stereoOffBitmap.getHeight());
    }
    else
    {
      layoutParams.setMargins(0, 0, displayMetrics.widthPixels / 48, displayMetrics.heightPixels / 9 + stereoOffBitmap.getHeight());
    }

    if (Options.isStereo2Mono)
    {
      stereoButton.setImageLevel(1);
    }
    else
    {
      stereoButton.setImageLevel(0);
    }
    layoutParams = (RelativeLayout.LayoutParams) stereoButton.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
    {
      layoutParams.setMargins(0, 0, displayMetrics.widthPixels / 48, displayMetrics.heightPixels / 8);
    }
    else
    {
      layoutParams.setMargins(0, 0, displayMetrics.widthPixels / 48, displayMetrics.heightPixels / 11);
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Only the treble value is written here: its angle is cast to int and stored before
    // OptionsStore.save persists Options.
    Options.nativeLibTrebleAngle = (int) trebleKnob.getAngle();
    OptionsStore.save();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Pairs with the activityStart call in onStart.
    AnalyticsTracker.getInstance(this).activityStop(this);
  }
}
