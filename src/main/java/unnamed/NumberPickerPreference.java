/*
 * Dialog preference that edits a whole number through a NumberPicker limited to 0 to 600 and shows
 * it in the summary with a unit suffix. The picker is rebuilt for each dialog from the stored
 * value. On close, the picked number is stored unless onClick saw the negative button and cleared
 * shouldCommit.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridenex.components.NumberPicker;

public class NumberPickerPreference extends DialogPreference{
    private NumberPicker picker;
    private CharSequence summaryText;

    private Context context;
    /**
     * Cleared only by a negative click and set back to true after each close, so each dialog
     * starts ready to commit.
     */
    private boolean shouldCommit = true;
    private String unitSuffix = " sec";

    public NumberPickerPreference( Context context ){
        super( context, null );
        this.context = context;
    }
    private int value;
    public void setValue( int value ){
        this.value = value;
        updateSummary();
    }
    public int getValue(){
        return value;
    }

    public String getUnitSuffix(){
        return unitSuffix;
    }
    public void setUnitSuffix( String unitSuffix ){
        // The leading space separates number and unit, so "min" shows as "5 min"; getUnitSuffix
        // returns it with the space.
        this.unitSuffix =" "+ unitSuffix;
    }
    @Override
    protected void onDialogClosed( boolean positiveResult ){
        // Commits whenever shouldCommit is still true, so closing without the negative button also
        // keeps the picked number. picker is null until a dialog view has been created.
        if( positiveResult || shouldCommit ){
            if( picker != null ){
                setValue( picker.getValue() );
            }
        }
        shouldCommit = true;
     }
     @Override
     public void setSummary( CharSequence summary ){
        summaryText = summary;
        updateSummary();
    }
    @Override
    public void setTitle( CharSequence title ){
        super.setTitle( title );
        super.setDialogTitle( title );
    }
    /**
     * Example: summary "Delay" and value 30 with the default suffix give "Delay: 30 sec"; with no
     * summary text it is "30 sec".
     */
    private void updateSummary(){
        if( summaryText != null ){
            super.setSummary( summaryText+": "+value + getUnitSuffix() );
        }else{
            super.setSummary( value+ getUnitSuffix() );
        }
    }

    @Override
    protected View onCreateDialogView(){
        LinearLayout v = new LinearLayout( context );
        v.setOrientation( LinearLayout.VERTICAL );
        v.setGravity( Gravity.CENTER_HORIZONTAL );
        picker = new NumberPicker( context );
        picker.setRange( 0, 600 );
        picker.setValue( value );
        v.addView( picker );
        picker.getLayoutParams().width = 120;
        picker.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
        v.setLayoutParams( new ViewGroup.LayoutParams( 120, ViewGroup.LayoutParams.FILL_PARENT ) );
        return v;
    }
    @Override
    public void onClick( DialogInterface dialog, int which ){
        if( DialogInterface.BUTTON_NEGATIVE == which ){
            shouldCommit = false;
        }
    }
}
