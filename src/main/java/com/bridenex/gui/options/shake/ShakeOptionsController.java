/*
 * Shows the shake settings screen and keeps it in step with the static shake fields of Options.
 * onCreate copies those fields into a ShakeSettingsView, then registers this activity as the
 * listener of the seek bar and the three check boxes. Each change is written back to Options;
 * vibration, play-only and sensitivity changes are saved at once and followed by a CMD_TRIGGER
 * broadcast on the "ShakeManager.ACTION" action, while the enable box sends the CMD_SET_TYPE or
 * CMD_ENABLE command instead. onStart sends CMD_SET_TYPE when shaking is enabled, and onStop sends
 * CMD_ENABLE and queues an asynchronous save.
 */
package com.bridenex.gui.options.shake;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.Strings;
import com.bridenex.components.options.Options;
import com.bridenex.hotkeys.shake.BroadShakeCommander;

import unnamed.AnalyticsTracker;
import unnamed.OptionsStore;
import unnamed.ShakeDetector;
import unnamed.ShakeSettingsView;

public class ShakeOptionsController extends AstroPlayerActivity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{
	private ShakeSettingsView settingsView;

 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(Strings.getResource(getString(R.string.SHAKE_OPTIONS)));

        settingsView = new ShakeSettingsView(this);
        setContentView(settingsView);
        
        // These values are applied before any listener is attached below, so restoring them
        // neither saves nor broadcasts anything.
        settingsView.setSensitivity(Options.shakeSensitivity);
        settingsView.getVibrateCheckBox().setChecked(Options.shakeVibration);
        settingsView.getPlayOnlyCheckBox().setChecked(Options.shakeWorksIfPlayOnly);
        
        settingsView.setSeekListener(this);
        settingsView.getVibrateCheckBox().setOnCheckedChangeListener(this);
        settingsView.getEnableCheckBox().setOnCheckedChangeListener(this);
        settingsView.getPlayOnlyCheckBox().setOnCheckedChangeListener(this);
        
        // The enable box is attached to the listener before it is set from the stored setting. The
        // dependent controls are enabled only while that box is checked, and onCheckedChanged keeps
        // them in step after that.
        settingsView.getEnableCheckBox().setChecked(Options.shakeEnabled);
        // CompoundButton calls its listener only when the checked state actually changes, so these
        // lines set the dependent controls for the case where setChecked left the box as it was.
        settingsView.setSeekEnabled(Options.shakeEnabled);
        settingsView.getVibrateCheckBox().setEnabled(Options.shakeEnabled);
        settingsView.getPlayOnlyCheckBox().setEnabled(Options.shakeEnabled);
    }

    
    
    /**
	 * Seek Bar Changed.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	
	
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The sensitivity is read only when the finger lifts, so a whole drag costs one save and
		// one broadcast; onProgressChanged does nothing.
		Options.shakeSensitivity = settingsView.getSensitivity();
		applyShakeSettings();
	}
	
	
	/**
	 * Check box changed.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView == settingsView.getVibrateCheckBox()){
			Options.shakeVibration = isChecked;
			applyShakeSettings();
		}else if(buttonView == settingsView.getPlayOnlyCheckBox()){
			Options.shakeWorksIfPlayOnly = isChecked;
			applyShakeSettings();
		}else if(buttonView == settingsView.getEnableCheckBox()){
			Options.shakeEnabled = isChecked;
			settingsView.setSeekEnabled(Options.shakeEnabled);
			settingsView.getVibrateCheckBox().setEnabled(Options.shakeEnabled);
			settingsView.getPlayOnlyCheckBox().setEnabled(Options.shakeEnabled);
			
			// The enable box sends its own start or stop broadcast instead of calling
			// applyShakeSettings, so toggling it saves nothing at once; the new value reaches
			// storage through the save in onStop.
			if(isChecked){
				startShakeDetection();
			}else{
				stopShakeDetection();
			}
		}
	}
	
	
    @Override
	protected void onStart() {
        if (Options.shakeEnabled) {
        	startShakeDetection();
        }
    	super.onStart();
    	AnalyticsTracker.getInstance(this).activityStart(this);
    }
    
    
    @Override
	protected void onStop() {
    	// The stop command goes out on every stop, whether or not shaking is enabled; onStart
    	// sends the start command again only if it is.
    	stopShakeDetection();
		OptionsStore.saveAsync();
		super.onStop();
    	AnalyticsTracker.getInstance(this).activityStop(this);
	}
	
	
	/**
	 * Starts shake detection.
	 */
	private void startShakeDetection() {

		Intent i = new Intent("ShakeManager.ACTION");
		i.putExtra("COMMAND", BroadShakeCommander.CMD_SET_TYPE);
		i.putExtra("SHAKE_TYPE", ShakeDetector.defaultId);
		sendBroadcast(i);
	}
	
	
	/**
	 *  Stops shake detection.
	 */
	private void stopShakeDetection() {
		Intent i = new Intent("ShakeManager.ACTION");
		i.putExtra("COMMAND", BroadShakeCommander.CMD_ENABLE);
		sendBroadcast(i);
	}
	
	
	/**
	 * Saves shake settings and broadcasts a command that applies them.
	 */
	private void applyShakeSettings() {

		OptionsStore.save();
		Intent i = new Intent("ShakeManager.ACTION");
		i.putExtra("COMMAND", BroadShakeCommander.CMD_TRIGGER);
		sendBroadcast(i);
	}
	
}
