/*
 * Holds the choices for the scrobbler setting as two parallel arrays: localized names to show and
 * the stored values "internal" and "external".
 */
package unnamed;

import android.content.Context;

import com.bridenex.R;

public class ScrobblerOptions{
    protected static final String unchangedLabel = "\u263aLeave unchanged";
    public static final String externalValue = "external";
    public static final String internalValue = "internal";
    
    public String[] displayNames;
    public String[] values;
    public ScrobblerOptions( Context context ){
        displayNames =  new String[]{
                context.getString( R.string.INTERNAL_SCROBBLER_OPTION ), 
                context.getString( R.string.EXTERNAL_SCROBBLER_OPTION ), 
        }; 
        // Same order as displayNames, so index 0 is internal and index 1 is external in both
        // arrays.
        values = new String[]{ 
                internalValue, 
                externalValue
        };
    }
}
