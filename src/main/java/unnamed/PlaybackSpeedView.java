/*
 * Builds the scrollable playback speed screen: an advanced-mode check box with an info button, a
 * speed caption and seek bar, a row with the increment link and a blank button, four rows of speed
 * buttons and a pitch-correction check box. The constructor creates every widget first and only
 * then arranges them, because the layout builders add the fields created earlier. The class only
 * lays widgets out; behaviour comes from whoever takes them through the getters and attaches
 * listeners. setControlsEnabled turns the whole block on or off, and the seek bar is further gated
 * by the advanced-mode check box.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.options.Options;

public class PlaybackSpeedView extends LinearLayout {
    private CheckBox advancedModeCheck;
    private SeekBar speedSeekBar;
    /**
     * Sits to the right of the "Playback speed: " caption; its text is left for the caller to set
     * through getSpeedLabel.
     */
    private TextView speedLabel;
    private CheckBox pitchCorrectionCheck;
    private Button normalButton;    
    private Button slowerButton; 
    private Button fasterButton;
    private Button preset135Button;
    private Button preset15Button;
    private Button preset175Button;
    private Button preset20Button;
    private Button preset25Button;
    private Button preset30Button;
    private Button preset40Button;
    private Button preset50Button;
    private Button preset60Button;
    /**
     * Blank button that shares a row with the increment link; it is enabled and disabled with the
     * other controls.
     */
    private Button emptyButton;
    /**
     * Increment link; its text is built once from Options.playbackSpeedIncrement and rewritten by
     * PlaybackSpeedIncrementListener when a new increment is accepted.
     */
    private TextView summaryView;
    /**
     * Starts empty and sits under the right end of the seek bar.
     */
    private TextView valueLabel;
    private Context context;
    private ImageButton infoButton;
    
    public TextView getValueLabel() {
        return valueLabel;
    }
    public PlaybackSpeedView(Context context) {
        super(context);
        this.context = context;
        // createWidgets must run first: arrangeWidgets and buildSpeedLayout add the fields it
        // sets, and adding a null child would fail.
        createWidgets();
        arrangeWidgets();
    }  
    /**
     * Stacks the speed controls in one RelativeLayout by chaining BELOW rules, each block anchored
     * to the id of the block above, so the anchors need distinct ids. From the top: caption with
     * speed label, seek bar, step and value labels, link row, spacer, then the
     * slower/normal/faster row and three preset rows.
     */
    private ViewGroup buildSpeedLayout(){
        RelativeLayout speedLayout = ViewFactory.newRelativeLayout( context );
        LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
        params.topMargin = 6;
        TextView valueTextLabel = ViewFactory.newTextViewWithText( context, 
                context.getString( R.string.PLAYBACK_SPEED )+": " );
        valueTextLabel.setLayoutParams( params );
        speedLayout.addView( valueTextLabel );
        
        speedLayout.addView( speedLabel );
        // The cast holds only if the view had no other params before addView, so the
        // RelativeLayout attached its own type.
        RelativeLayout.LayoutParams speedLabelParams = (RelativeLayout.LayoutParams) speedLabel.getLayoutParams();
        speedLabelParams.addRule( RelativeLayout.RIGHT_OF, valueTextLabel.getId() );
        
        speedLayout.addView( speedSeekBar );
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) speedSeekBar.getLayoutParams();
        seekBarParams.addRule( RelativeLayout.BELOW, valueTextLabel.getId() );
        seekBarParams.width = LayoutParams.FILL_PARENT;
        
        // The step text is fixed when the layout is built; nothing here updates it if the step
        // changes later.
        TextView stepDisplay = ViewFactory.newTextViewWithText( context, String.valueOf( SpeedUtils.getSpeedStep() ) );
        speedLayout.addView( stepDisplay );
        RelativeLayout.LayoutParams stepDisplayParams = (RelativeLayout.LayoutParams) stepDisplay.getLayoutParams();
        stepDisplayParams.addRule( RelativeLayout.BELOW, speedSeekBar.getId() );
        
        speedLayout.addView( valueLabel );
        RelativeLayout.LayoutParams valLabelParams = (RelativeLayout.LayoutParams) valueLabel.getLayoutParams();
        valLabelParams.addRule( RelativeLayout.BELOW, speedSeekBar.getId() );        
        // With both rules the value label sits under the seek bar, flush with its right edge,
        // while the step label stays at the left.
        valLabelParams.addRule( RelativeLayout.ALIGN_RIGHT, speedSeekBar.getId() );
 
        LinearLayout presetsLayout2 = ViewFactory.newLinearLayout( context );
        // Same markup PlaybackSpeedIncrementListener writes after a new increment is accepted.
        summaryView = ViewFactory.newTextViewWithSpanned(context, Html.fromHtml( "<a "
                + "href>" + context.getString(R.string.INCREMENT) +" = "
                + Options.playbackSpeedIncrement + "</a>" ));
        summaryView.setTextAppearance(
                getContext(), android.R.style.TextAppearance_Large);
            summaryView.setGravity( Gravity.CENTER_HORIZONTAL );
            presetsLayout2.addView( summaryView );
            LayoutParams presentsParams = (LayoutParams) summaryView.getLayoutParams();
            presentsParams.width = LayoutParams.FILL_PARENT;
            // Weights .33 and .66 split this row between the link and the blank button.
            presentsParams.weight = .33F;
            presetsLayout2.addView( emptyButton );
            LayoutParams emptyBtnParams = (LayoutParams) emptyButton.getLayoutParams();
            emptyBtnParams.width = LayoutParams.FILL_PARENT;
            
            emptyBtnParams.weight = .66F;
            speedLayout.addView( presetsLayout2 );
            RelativeLayout.LayoutParams presetsParams2 = (RelativeLayout.LayoutParams) presetsLayout2.getLayoutParams();
            presetsParams2.addRule( RelativeLayout.BELOW, valueLabel.getId() );
            // Rule 7 is RelativeLayout.ALIGN_RIGHT, lining the row's right edge up with the seek
            // bar's.
            presetsParams2.addRule( 7/*Right*/, speedSeekBar.getId() );
            presetsParams2.width = LayoutParams.FILL_PARENT;
            presetsParams2.topMargin = 5;
            
            // Spacer: a linear layout holding a single space and held to 11 pixels high, putting a
            // gap between the link row and the speed buttons.
            LinearLayout pad = ViewFactory.newLinearLayout( context );
            TextView t = ViewFactory.newTextViewWithText( context, " " );
            pad.addView( t );
            LayoutParams tParams = (LayoutParams) t.getLayoutParams();
            tParams.width = LayoutParams.FILL_PARENT;
            
            speedLayout.addView( pad );
            RelativeLayout.LayoutParams padParams = (RelativeLayout.LayoutParams) pad.getLayoutParams();
            padParams.addRule( RelativeLayout.BELOW, presetsLayout2.getId() );
            padParams.height = 11;
            padParams.width = LayoutParams.FILL_PARENT;
            
            // Each button row gives its three buttons equal weights, so they share the width
            // evenly.
            LinearLayout presetsLayout = ViewFactory.newLinearLayout( context );
            presetsLayout.addView( slowerButton );
            LayoutParams presetsParams = (LayoutParams) slowerButton.getLayoutParams();
            presetsParams.width = LayoutParams.FILL_PARENT;
            presetsParams.weight = .33F;
            presetsLayout.addView( normalButton );
            LayoutParams normalParams = (LayoutParams) normalButton.getLayoutParams();
            normalParams.width = LayoutParams.FILL_PARENT;
            normalParams.weight = .33F;
            presetsLayout.addView( fasterButton );
            LayoutParams fasterParams = (LayoutParams) fasterButton.getLayoutParams();
            fasterParams.width = LayoutParams.FILL_PARENT;
            fasterParams.weight = .33F;
            speedLayout.addView( presetsLayout );
            RelativeLayout.LayoutParams presetsParams3 = (RelativeLayout.LayoutParams) presetsLayout.getLayoutParams();
            // Anchored to the spacer rather than the link row, so removing the spacer means
            // re-pointing this rule.
            presetsParams3.addRule( RelativeLayout.BELOW, pad.getId() );
            presetsParams3.width = LayoutParams.FILL_PARENT;
            
            LinearLayout presetsLayout3 = ViewFactory.newLinearLayout( context );
            presetsLayout3.addView( preset135Button );
            LayoutParams preset135params = (LayoutParams) preset135Button.getLayoutParams();
            preset135params.width = LayoutParams.FILL_PARENT;
            preset135params.weight = .33F;
            presetsLayout3.addView( preset15Button );
            LayoutParams preset15params = (LayoutParams) preset15Button.getLayoutParams();
            preset15params.width = LayoutParams.FILL_PARENT;
            preset15params.weight = .33F;
            presetsLayout3.addView( preset175Button );
            LayoutParams preset175params = (LayoutParams) preset175Button.getLayoutParams();
            preset175params.width = LayoutParams.FILL_PARENT;
            preset175params.weight = .33F;
            speedLayout.addView( presetsLayout3 );
            RelativeLayout.LayoutParams presetsParams5 = (RelativeLayout.LayoutParams) presetsLayout3.getLayoutParams();
            // Each preset row hangs below the one before it; moving rows means updating these
            // BELOW anchors to match.
            presetsParams5.addRule( RelativeLayout.BELOW, presetsLayout.getId() );
            presetsParams5.width = LayoutParams.FILL_PARENT;
            LinearLayout presetsLayout4 = ViewFactory.newLinearLayout( context );
            presetsLayout4.addView( preset20Button );
            LayoutParams preset20params = (LayoutParams) preset20Button.getLayoutParams();
            preset20params.width = LayoutParams.FILL_PARENT;
            preset20params.weight = .33F;
            presetsLayout4.addView( preset25Button );
            LayoutParams preset25params = (LayoutParams) preset25Button.getLayoutParams();
            preset25params.width = LayoutParams.FILL_PARENT;
            preset25params.weight = .33F;
            presetsLayout4.addView( preset30Button );
            LayoutParams preset30params = (LayoutParams) preset30Button.getLayoutParams();
            preset30params.width = LayoutParams.FILL_PARENT;
            preset30params.weight = .33F;
            speedLayout.addView( presetsLayout4 );
            RelativeLayout.LayoutParams presetsParams6 = (RelativeLayout.LayoutParams) presetsLayout4.getLayoutParams();
            presetsParams6.addRule( RelativeLayout.BELOW, presetsLayout3.getId() );
            presetsParams6.width = LayoutParams.FILL_PARENT;
            
            LinearLayout presetsLayout5 = ViewFactory.newLinearLayout( context );
            presetsLayout5.addView( preset40Button );
            LayoutParams preset40params = (LayoutParams) preset40Button.getLayoutParams();
            preset40params.width = LayoutParams.FILL_PARENT;
            preset40params.weight = .33F;
            presetsLayout5.addView( preset50Button );
            LayoutParams preset50params = (LayoutParams) preset50Button.getLayoutParams();
            preset50params.width = LayoutParams.FILL_PARENT;
            preset50params.weight = .33F;
            presetsLayout5.addView( preset60Button );
            LayoutParams preset60params = (LayoutParams) preset60Button.getLayoutParams();
            preset60params.width = LayoutParams.FILL_PARENT;
            preset60params.weight = .33F;
            speedLayout.addView( presetsLayout5 );
            RelativeLayout.LayoutParams presetsParams7 = (RelativeLayout.LayoutParams) presetsLayout5.getLayoutParams();
            presetsParams7.addRule( RelativeLayout.BELOW, presetsLayout4.getId() );
            presetsParams7.width = LayoutParams.FILL_PARENT;
        
        return speedLayout;
    }
    private void createWidgets( ){
        advancedModeCheck = ViewFactory.newCheckBoxFromResource( 
                context, R.string.ACTIVATE_ADVANCED_PLAYER_MODE );

        // Uses the platform's dialog info icon on the app's own button background.
        infoButton = ViewFactory.newImageButtonWithResource( context, android.R.drawable.ic_dialog_info );
        infoButton.setBackgroundResource(R.drawable.btn_default_vega);
        pitchCorrectionCheck = ViewFactory.newCheckBoxWithText( context, 
                Strings.getResource( context.getString( R.string.PLAYBACK_SPEED_USE_PITCH_CORRECTION ) ) );
        speedLabel = ViewFactory.newTextView( context );
        speedSeekBar = ViewFactory.newSeekBar( context );
        slowerButton = ViewFactory.newButtonFromResource( 
                R.string.PLAYBACK_SPEED_SLOWER, context );
        normalButton = ViewFactory.newButtonFromResource(
                R.string.PLAYBACK_SPEED_NORMAL, context );
        fasterButton = ViewFactory.newButtonFromResource(
                R.string.PLAYBACK_SPEED_FASTER, context );
        // The labels are plain text; the speed each button sets depends on the listener attached
        // to it through its getter.
        preset135Button = ViewFactory.newButtonWithText( "1.35"+"x", context );
        preset15Button = ViewFactory.newButtonWithText( "1.5"+"x", context );
        preset175Button = ViewFactory.newButtonWithText( "1.75"+"x", context );
        preset20Button = ViewFactory.newButtonWithText( "2.0"+"x", context );
        preset25Button = ViewFactory.newButtonWithText( "2.5"+"x", context );
        preset30Button = ViewFactory.newButtonWithText( "3.0"+"x", context );
        preset40Button = ViewFactory.newButtonWithText( "4.0"+"x", context );
        preset50Button = ViewFactory.newButtonWithText( "5.0"+"x", context );
        preset60Button = ViewFactory.newButtonWithText( "6.0"+"x", context );
        // Empty text; the button only fills space in the link row.
        emptyButton = ViewFactory.newButtonWithText( "", context );
        valueLabel = ViewFactory.newTextViewWithText( context, "" );
    }
    /**
     * Nests the widgets as ScrollView, then a vertical LinearLayout holding the header
     * RelativeLayout, the speed block and the pitch check box, so the tall stack can scroll on
     * short screens.
     */
    private void arrangeWidgets(){
        LinearLayout layout = new LinearLayout( context );
        LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams( params );
       layout.setOrientation(VERTICAL);  
       ScrollView scrollView = new ScrollView( context );
       // params is the same object already set on the inner layout, so this FILL_PARENT width
       // applies to both it and the scroll view.
       params.width = LayoutParams.FILL_PARENT;
       scrollView.setLayoutParams( params );
       RelativeLayout rl = new RelativeLayout( context );
       rl.addView( advancedModeCheck );
       RelativeLayout.LayoutParams advancedCheckParams = (RelativeLayout.LayoutParams) advancedModeCheck.getLayoutParams();
       advancedCheckParams.addRule( RelativeLayout.ALIGN_LEFT );
       rl.addView( infoButton );
       RelativeLayout.LayoutParams infoButtonParams = (RelativeLayout.LayoutParams) infoButton.getLayoutParams();
       // The info button is vertically centred and pinned to the right, leaving the check box on
       // the left of the header.
       infoButtonParams.addRule( RelativeLayout.CENTER_VERTICAL );
       infoButtonParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
       layout.addView( rl );
       layout.addView( buildSpeedLayout() );
       layout.addView( pitchCorrectionCheck );

       scrollView.addView( layout );
       addView( scrollView );
    }
    public SeekBar getSpeedSeekBar() {
        return speedSeekBar;
    }
    /**
     * Covers every button, the pitch check box and the link, but leaves the advanced-mode check
     * box and the info button in whatever state they had.
     */
    public void setControlsEnabled( boolean enabled ){
        slowerButton.setEnabled( enabled );
        normalButton.setEnabled( enabled );
        fasterButton.setEnabled( enabled );
        preset135Button.setEnabled( enabled );
        preset15Button.setEnabled( enabled );
        preset175Button.setEnabled( enabled );
        preset20Button.setEnabled( enabled );
        preset25Button.setEnabled( enabled );
        preset30Button.setEnabled( enabled );
        preset40Button.setEnabled( enabled );
        preset50Button.setEnabled( enabled );
        preset60Button.setEnabled( enabled );
        pitchCorrectionCheck.setEnabled( enabled );
        emptyButton.setEnabled( enabled );
        summaryView.setEnabled( enabled );
        updateSeekBarState( enabled );
    }
    public void updateSeekBarState( boolean enabled ){
       // The seek bar is on only when both the argument and the advanced-mode box are set: true
       // with the box unchecked gives false.
       enabled &= advancedModeCheck.isChecked();
        speedSeekBar.setEnabled( enabled );
        // Focusability follows the enabled state, so a disabled bar cannot take focus.
        speedSeekBar.setFocusable( enabled );
    }
    public TextView getSpeedLabel() {
        return speedLabel;
    }
    public CheckBox getPitchCorrectionCheck() {
        return pitchCorrectionCheck;
    }
    public CheckBox getAdvancedModeCheck() {
        return advancedModeCheck;
    }
    public TextView getSummaryView() {
        return summaryView;
    }
    public Button getSlowerButton() {
        return slowerButton;
    }
    public Button getNormalButton() {
        return normalButton;
    }
    public Button getFasterButton() {
        return fasterButton;
    }
    public Button getPreset135Button() {
        return preset135Button;
    }
    public Button getPreset15Button() {
        return preset15Button;
    }
    public Button getPreset175Button() {
        return preset175Button;
    }
    public Button getPreset20Button() {
        return preset20Button;
    }
    public Button getPreset25Button() {
        return preset25Button;
    }
    public Button getPreset30Button() {
        return preset30Button;
    }
    public Button getPreset40Button() {
        return preset40Button;
    }
    public Button getPreset50Button() {
        return preset50Button;
    }
    public Button getPreset60Button() {
        return preset60Button;
    }
    public Button getEmptyButton() {
        return emptyButton;
    }
    public ImageButton getInfoButton() {
        return infoButton;
    }


}
