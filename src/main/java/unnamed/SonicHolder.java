/*
 * Holds one shared Sonic instance built at class load; never instantiated.
 */
package unnamed;

import com.bridenex.playback.sonic.Sonic;

public class SonicHolder
{
    public final static Sonic sonic = new Sonic(44100, 2, null);
    
    private SonicHolder()
    {
        
    }
}
