/*
 * Dialog button handler that reads a new playback speed increment from a text field and accepts it
 * only within 0.01 to 1. An accepted value is stored in Options, the increment link on the speed
 * view is refreshed and the options are saved. Any other input, including text that is not a
 * number, posts the same error toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenex.R;
import com.bridenex.components.options.Options;
import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;

public class PlaybackSpeedIncrementListener implements DialogInterface.OnClickListener{
    final PlaybackSpeedOptions options;
    final EditText input;
    public PlaybackSpeedIncrementListener(
            PlaybackSpeedOptions options, EditText input) {
        this.options = options;   
        this.input = input;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            Float speed = Float.parseFloat( input.getText().toString() );
            // Both bounds are inclusive: "0.05" and "1" pass, while "1.5" or "0.005" fail.
            if( speed > 1 || speed < 0.01F ){ 
                ToastDialogs.postToastResource( R.string.INCREMENT_ERROR, input.getContext() );
            }else{
                Options.playbackSpeedIncrement = speed;
                TextView summaryView = PlaybackSpeedOptions.getView(options).getSummaryView();
                // Same link markup that PlaybackSpeedView builds at startup, so the two should
                // stay in step.
                summaryView.setText( Html.fromHtml( "<a "
                        + "href>" + options.getString(R.string.INCREMENT) +" = "
                        + Options.playbackSpeedIncrement + "</a>") );
                OptionsStore.save();
            }          
       }catch( NumberFormatException ex ){
           ToastDialogs.postToastResource( R.string.INCREMENT_ERROR, input.getContext() );
       }
        
    }

}
