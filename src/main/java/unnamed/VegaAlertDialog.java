/*
 * Alert dialog with a transparent window whose views are restyled on each show: after the base
 * show, it walks the content view's descendants in pre-order and styles each by its place in that
 * walk. The first view gets the dialog background, padding and a width equal to the smaller
 * display side; later plain buttons get the custom button look, and other views that are not text
 * or images turn transparent.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenex.R;

import java.util.Iterator;

public class VegaAlertDialog extends AlertDialog {

	private int backgroundRes = R.drawable.des_background_vega_dialog;
	private Context context; 

	protected VegaAlertDialog(Context context) {
		super(context);
        this.context = context;
		applyWindowStyle();
	}

	protected VegaAlertDialog(Context context, int theme) {
		super(context, theme);
        this.context = context;
		applyWindowStyle();
	}

	protected VegaAlertDialog(Context context, int theme, int bgRes) {
		super(context, theme);
        this.context = context;
		applyWindowStyle();
		// Setting this after the window style makes no difference, because it is read only when
		// views are styled.
		this.backgroundRes = bgRes;
	}

	private void applyWindowStyle() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

    @Override
    public void show() {
        super.show();
        // Styling follows super.show because the iterator needs the content views to exist and
        // throws when the content view is missing.
        refreshBackgrounds();
    }

    // Styles the content view and all of its descendants.
    public void refreshBackgrounds() {
  	    Iterator it  = childIterator(android.R.id.content);
  	    View  v   = null;
  	    int   i   = 0;
  	    while (it.hasNext()) {
  			v = (View) it.next();
  			styleView(v, i);
  			i++;
  	    }
  	}

  /**
   * depth receives the walk index, not the tree depth, so only the content view's first child is
   * treated as the top.
   */
  private void styleView(View v, int depth) {
  		if (v == null) return;
  		
  		if (depth == 0) {
  			v.setBackgroundResource(backgroundRes);
  			ViewGroup.LayoutParams lp = v.getLayoutParams();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();

            // Using the smaller display side keeps the dialog inside the screen in either
            // orientation; a 480x800 display gives 480.
            lp.width = (width < height) ? width : height;  

  			v.setLayoutParams(lp);
  			v.setPadding(12, 8, 12, 8);
  		}
  		else {  	
  			// CompoundButton subclasses such as check boxes keep their own look.
  			if (v instanceof Button && !(v instanceof CompoundButton)) {
  				v.setBackgroundResource(R.drawable.btn_default_vega);
    			v.setPadding(0, -5, 0, 0);
    			((Button)v).setTextAppearance(getContext(), R.style.VegaButtonTextStyle);
  			}
  			else if (!(v instanceof TextView) &&
  							 !(v instanceof Button) &&
  							 !(v instanceof ImageButton) &&
  							 !(v instanceof ImageView)) {
  				v.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  			}
  	    }
  	}
    
  	public void bindCancel(Button button) {
	      button.setOnClickListener(new VegaCancelClickListener(this));
	}
	
	public void bindDismiss(Button button) {
		button.setOnClickListener(new VegaDismissClickListener(this));
	}
	
	public Iterator childIterator(int resID) {
        ViewGroup top = (ViewGroup) findViewById(resID);
        return new ChildViewIterator(top);
    }
}
