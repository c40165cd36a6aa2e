/*
 * Plain dialog with a transparent window that restyles its content after each show. The first view
 * from a pre-order walk of the content view's descendants gets the dialog background; every later
 * view gets padding and, unless it is a button or edit text, a transparent background.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bridenex.R;

import java.util.Iterator;

public class VegaDialog extends Dialog {

	private int backgroundRes = R.drawable.des_background_vega_dialog;
	
	public VegaDialog(Context ctx) {
		super(ctx);
		applyWindowStyle();
	}
	    
	protected VegaDialog(Context ctx, int theme) {
		super(ctx, theme);
		applyWindowStyle();
	}
	    
	protected VegaDialog(Context ctx, int theme, int backgroundRes) {
		super(ctx, theme);
		applyWindowStyle();
		this.backgroundRes = backgroundRes;
	}
	    
	private void applyWindowStyle() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void show() {
  		super.show();
  		restyle();
	}

	// Styles the content view and all of its descendants.
	public void restyle() {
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
	   * depth is the walk index, so 0 is the content view's first child and nested views are
	   * numbered by visiting order.
	   */
	  private void styleView(View v, int depth) {
			if (v == null) return;
			
			if (depth == 0) {
				v.setBackgroundResource(backgroundRes);
			}
			else {
				if (!(v instanceof Button) &&
						!(v instanceof EditText)) {
	  				v.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  			}
				// Padding applies to every view after the first, buttons and edit texts included.
				v.setPadding(12, 8, 12, 8);
		    }


		}

		
		public Iterator childIterator(int resID) {
	        ViewGroup top = (ViewGroup) findViewById(resID);
	        return new ChildViewIterator(top);
	    }
}
