/*
 * Builds a list row with a labelled check box that stretches across the row and a move icon at its
 * right edge, both inside an inner horizontal layout. Callers read the checked state through
 * isChecked and attach a change listener. When one listener is shared by several rows,
 * isOwnCheckBox tells which row fired.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridenex.R;

public class DraggableCheckRow extends LinearLayout{
    private CheckBox checkBox;
    private ImageView moveIcon;
    /**
     * Static, so every row's check box and icon get these same LayoutParams objects; changing one
     * affects all rows at once.
     */
    protected static LayoutParams weightedParams =  new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    protected static LayoutParams rightAlignedParams =  new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
    static{
        weightedParams.gravity = Gravity.FILL_HORIZONTAL;
        weightedParams.weight = 1F;
        rightAlignedParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        rightAlignedParams.rightMargin = 5;
    }        
    public DraggableCheckRow( Context context, String text, boolean checked ){
        super( context );
        setGravity( Gravity.BOTTOM );
        setOrientation( HORIZONTAL );
        moveIcon = ViewFactory.newImageView(getContext());
        moveIcon.setLayoutParams(rightAlignedParams);
        moveIcon.setImageResource( R.drawable.ic_mp_move );
        // Same fixed id that PlaylistItemAdapter2 gives its drag handle.
        moveIcon.setId( 123123123 );
        checkBox = ViewFactory.newCheckBox(getContext());
        // Weight 1 lets the check box take the width the icon leaves, which pushes the icon to the
        // right end.
        checkBox.setLayoutParams(weightedParams);
        checkBox.setText(text);
        checkBox.setChecked( checked );
        LinearLayout layout = ViewFactory.newLinearLayout( getContext() );
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
        layout.setOrientation( HORIZONTAL );
        layout.setLayoutParams( params );
        layout.addView( checkBox );
        layout.addView( moveIcon );
       
        addView( layout );
     }
    public void setCheckListener( CompoundButton.OnCheckedChangeListener listener ){
        checkBox.setOnCheckedChangeListener( listener );
    }
    /**
     * Compares identity, so a listener shared by several rows can find which row's check box
     * changed.
     */
    public boolean isOwnCheckBox( CompoundButton listener ){
        return listener == checkBox;
    }
    public boolean isChecked(){
        return checkBox.isChecked();
    }

}
