/*
 * Fragment that shows a player view in a fixed skin. The constructor changes the global Options
 * before building the MainButtonController, so the controller's view is made with those settings.
 * The changes are static and remain in effect for the rest of the app after the fragment is
 * created. onCreateView returns the same prebuilt view every time. Resuming refreshes the
 * controller and registers it with ProgressSyncer, and pausing unregisters it.
 */
package com.bridenex.gui.rss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridenex.MainActivity;
import com.bridenex.components.options.Options;

import unnamed.AppConstants;
import unnamed.PlayerSkinView;
import unnamed.MainButtonController;
import unnamed.ProgressSyncer;

public class DarFMTabPlayerController extends Fragment {

    private MainButtonController controller;
    private View   view;

    public DarFMTabPlayerController() {
         Options.customViewFileNameLandscape = AppConstants.APP_DIR + "/skins/dar_fm/dar_fm.xml";
         Options.customViewFileNamePortrait = AppConstants.APP_DIR + "/skins/dar_fm/dar_fm.xml";


        Options.showMusicView = false;

        Options.newVegaViewEnabled = false;
        // Runs after the option changes and before the controller is built, so the player view
        // below is created with them.
        PlayerSkinView.resetInstances();
        // MainActivity.instance must already be set when this fragment is constructed.
        controller = new MainButtonController(MainActivity.instance);
        view = controller.getPlayerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
    

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.refreshUi(true);
        controller.onNextTrack();
        // The controller is registered only while the fragment is resumed. onPause removes it.
        ProgressSyncer.setController(controller);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes this same controller, so only its own registration is cleared.
        ProgressSyncer.clearController(controller);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    
    
}
