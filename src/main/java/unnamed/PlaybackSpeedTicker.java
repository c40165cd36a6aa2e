/*
 * Repeats an increment or decrement step while its button stays held. Each run posts a fresh
 * ticker after the repeat delay, and the chain stops once neither button is held.
 */
package unnamed;

import com.bridenex.gui.options.playbackspeed.PlaybackSpeedOptions;

public class PlaybackSpeedTicker implements Runnable{
    final PlaybackSpeedOptions options;
    public PlaybackSpeedTicker(PlaybackSpeedOptions options){
        this.options = options;
    }
	@Override
	public void run() {
		 // Increment is checked first, so it wins when both report held.
		 if( PlaybackSpeedOptions.isIncrementHeld(options) ){
			options.clickIncrement();	
			PlaybackSpeedOptions.getHandler(options).postDelayed( 
					new PlaybackSpeedTicker(options), PlaybackSpeedOptions.getRepeatDelay(options) );
		 }else if( PlaybackSpeedOptions.isDecrementHeld(options) ){
			 options.clickDecrement();	
		     PlaybackSpeedOptions.getHandler(options).postDelayed( 
		    		 new PlaybackSpeedTicker(options), PlaybackSpeedOptions.getRepeatDelay(options) );
		 }
		
	}

}
