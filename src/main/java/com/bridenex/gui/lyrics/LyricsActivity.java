/*
 * Shows lyrics text in a scroll view and, while in the foreground, listens for playback position
 * changes to load lyrics for the track being played.
 */
package com.bridenex.gui.lyrics;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.LyricsLoader;
import unnamed.PlayerController;
import unnamed.PositionListener;
import unnamed.StringUtils;
import unnamed.Track;
import unnamed.TrackRepository;
import unnamed.ViewFactory;

public class LyricsActivity extends AstroPlayerActivity implements PositionListener
{
    private TextView lyricsView;

    /**
     * Static accessor so code holding the activity can reach its text view.
     */
    public static TextView getLyricsView(LyricsActivity lyricsActivity)
    {
        return lyricsActivity.lyricsView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String lyric = null;
        // Text comes from saved state first, then from the intent's LYRIC_TEXT extra; missing
        // extras or a blank extra leave the NO_LYRICS string.
        if (savedInstanceState != null)
            lyric = savedInstanceState.getString("LYRIC_TEXT");
        if (lyric == null)
        {
            lyric = getString(R.string.NO_LYRICS);
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                lyric = extras.getString("LYRIC_TEXT");
                if (StringUtils.isBlank(lyric)) lyric = getString(R.string.NO_LYRICS);
            }
        }
        lyricsView = ViewFactory.newTextViewWithText(this, lyric);
        // setTextSize(float) treats the option value as scaled pixels.
        lyricsView.setTextSize(Options.lyricFontSize);

        ScrollView sv = ViewFactory.newScrollView(this);
        sv.addView(lyricsView);

        setContentView(sv);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and cleared in onPause, so position updates arrive only while the
        // activity is in the foreground.
        PlayerController.setPositionListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PlayerController.setPositionListener(null);
    }

    @Override
    public void positionChanged(long positionMillis, int lengthMillis, long trackId)
    {
        // Runs on every position update. It loads text from the path returned by getLyrics, and
        // that load runs on the UI thread.
        Track currentTrack = TrackRepository.getInstance().getTrack(trackId);
        // Position updates for a track id the repository does not know are ignored.
        if (currentTrack == null) {
            return;
        }
        String lyricsFilePath = currentTrack.getLyrics();
        runOnUiThread(new LyricsLoader(this, lyricsFilePath));
    }
}
