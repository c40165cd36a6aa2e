/*
 * Base activity that builds the mini-player. onCreate loads the media_browser layout, wires the
 * cover, playlist, play, previous and next controls to click listeners, and registers a receiver
 * for meta-change and play-state broadcasts, which onDestroy unregisters. onResume asks the player
 * controller to run a metadata update in the service. updateTrackInfo fills the artist-title text
 * and starts an async cover load, and the image comes back through showCoverArt on the UI thread.
 * The static helpers give outside classes a way into the private update methods.
 */
package com.bridenex.gui.mediabrowser;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenex.AstroPlayerActionBarActivity;
import com.bridenex.R;
import com.bridenex.playback.PlayerService;

import unnamed.AlbumArtSetRunnable;
import unnamed.AlbumArtTask;
import unnamed.AppUtils;
import unnamed.CoverArtLoader;
import unnamed.MetaUpdateRunnable;
import unnamed.MiniPlayerReceiver;
import unnamed.NextClickListener;
import unnamed.OpenMainClickListener;
import unnamed.PlayPauseClickListener;
import unnamed.PlayerController;
import unnamed.PlaylistClickListener;
import unnamed.PreviousClickListener;
import unnamed.StringUtils;
import unnamed.TagScanner;
import unnamed.TrackRepository;
import unnamed.Track;
import unnamed.Trigger;

/**
 * AstroPlayer's base activity. It contains the mini-player.
 */
public class MiniPlayerActionBarActivity extends AstroPlayerActionBarActivity {

    /**
     * One receiver per instance; it stays registered from onCreate to onDestroy, so broadcasts
     * reach the activity even while it is paused.
     */
    private final BroadcastReceiver stateReceiver = new MiniPlayerReceiver(this);

    public ImageView coverArtImage;
    ImageButton playlistButton;
    public ImageButton playButton;
    ImageButton prevButton;
    ImageButton nextButton;
    TextView artistTitleText;
    public boolean handlesBackPress;
    /**
     * Created with the activity, so subclasses can use it from their own onCreate.
     */
    protected final TagScanner tagScanner = new TagScanner(this);

    /**
     * Volatile because it is replaced on the UI path but can be read from loader callbacks; each
     * new track load replaces it.
     */
    private volatile Trigger coverTarget;

    /**
     * These static wrappers are the only route outside this class to the private updatePlayButton
     * and showCoverArt.
     */
    public static void refreshPlayButton(MiniPlayerActionBarActivity activity) {
        activity.updatePlayButton();
    }
    
    public static void setCoverArt(MiniPlayerActionBarActivity activity, Bitmap cover) {
        activity.showCoverArt(cover);
    }    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_browser);
        
        coverArtImage = (ImageView)findViewById(R.id.miniPlayerCoverArtImage);
        playlistButton = (ImageButton)findViewById(R.id.miniPlayerPlaylistButton);
        playButton = (ImageButton)findViewById(R.id.miniPlayerPlayButton);
        prevButton = (ImageButton)findViewById(R.id.miniPlayerPrevButton);
        nextButton = (ImageButton)findViewById(R.id.miniPlayerNextButton);
        artistTitleText = (TextView)findViewById(R.id.miniPlayerArtistTitleTextView);
        // A TextView must be selected before a marquee-ellipsized line will scroll.
        artistTitleText.setSelected(true);
        
        coverArtImage.setOnClickListener(new OpenMainClickListener(this));
        playlistButton.setOnClickListener(new PlaylistClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        prevButton.setOnClickListener(new PreviousClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bridenex.metachanged");
        filter.addAction("com.bridenex.playstatechanged");
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerController.runInService(new MetaUpdateRunnable(this));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
	}

    private void updatePlayButton() {
        if (PlayerController.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_miniplayer_pause);
        }
        else {
            playButton.setImageResource(R.drawable.ic_miniplayer_play);
        }
    }

    /**
     * Shows artist and title of the current track in the mini-player
     * and starts loading its cover art.
     */
    public void updateTrackInfo() {
        String artist = "";
        String title = ""; 
        
        // A null track (nothing current) makes the text read the "playlist is empty" string.
        Track track = TrackRepository.getInstance().getTrack(PlayerController.getCurrentTrack());
        
        if(track != null) {
            loadCoverArt(track);
            
    		// If both artist and display title are empty, the app name is shown alone; otherwise
    		// each non-empty field is kept.
    		if(StringUtils.isEmpty(track.getArtist()) && 
    		   StringUtils.isEmpty(track.getDisplayTitle(PlayerService.getInstance()))) {
    			artist = AppUtils.getAppName(PlayerService.getInstance());
    			title = "";
    		} else {
    			if(!StringUtils.isEmpty(track.getArtist()))
    				artist = track.getArtist();
    			if(!StringUtils.isEmpty(track.getDisplayTitle(PlayerService.getInstance())))
    				title = track.getDisplayTitle(PlayerService.getInstance());
    		}
        } else {
            artist = getString(R.string.PLAYLIST_IS_EMPTY);
            title = "";
        }
        // Examples: artist "" and title "Song" give "Song"; "Band" and "" give "Band"; "Band" and
        // "Song" give "Band - Song".
        if (artist.equals("")) {
            artistTitleText.setText(title);
        }
        else if (title.equals("")) {
            artistTitleText.setText(artist);
        }
        else {
            artistTitleText.setText(artist + " - " + title);
        }
    }

    private void loadCoverArt(Track track) {
    	// 65 dp converted to pixels; at density 2.0 this gives 130, used as both width and height.
    	int  size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0f, getResources().getDisplayMetrics());
    	// The old target is marked before the field is pointed at a new one, so only the newest
    	// request stays unmarked.
    	if (coverTarget != null) {       	
	        coverTarget.markFired();
    	}
    	coverTarget = createCoverTarget();
    	CoverArtLoader.loadCoverAsync(getApplicationContext(), coverTarget, 0, track, size, size);
    }

    private Trigger createCoverTarget() {
        return new AlbumArtTask(this);
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise, so the loader
     * may call this from any thread.
     */
    private void showCoverArt(Bitmap cover) {
        runOnUiThread(new AlbumArtSetRunnable(this, cover));
    }
}
