/*
 * Progress dialog with a restyle step that show does not run. restyle walks the content view's
 * descendants in pre-order: the first gets the dialog background, padding and a width sized from
 * the display, and later views that are not text, buttons or images turn transparent.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenex.MainActivity;
import com.bridenex.R;

import java.util.Iterator;

public class VegaProgressDialog extends ProgressDialog {
	
	private int backgroundRes = R.drawable.des_background_vega_dialog;
	
	public VegaProgressDialog(Context ctx) {
		super(ctx);
	}

	public VegaProgressDialog(Context ctx, int theme) {
		super(ctx, theme);
	}

	@Override
	public void show() {
		super.show();
	}
	
	public void restyle() {
	    // The iterator needs the content view to exist, so call this after the dialog has been
	    // shown.
	    Iterator it  = childIterator(android.R.id.content);
	    View  v   = null;
	    int   i   = 0;
	    while (it.hasNext()) {
			v = (View) it.next();
			styleView(v, i);
			i++;
	    }
	  }
	
	  private void styleView(View v, int depth) {
	  		if (v == null) return;
	  		
	  		if (depth == 0) {
	  			v.setBackgroundResource(backgroundRes);
	  			ViewGroup.LayoutParams lp = v.getLayoutParams();
	  			int w = MainActivity.getCurrentDisplayMetrics().widthPixels;
	  			int h = MainActivity.getCurrentDisplayMetrics().heightPixels;
	  			// The width becomes 80 percent of the smaller display side: 480x800 pixels gives
	  			// 480, then 384.
	  			lp.width = (w < h) ? w : h;
	  			lp.width = (int)(lp.width * 0.8);

	  			v.setLayoutParams(lp);
	  			v.setPadding(8, 8, 8, 8);
	  		}
	  		else {  	
	  			if (!(v instanceof TextView) &&
	  							 !(v instanceof Button) &&
	  							 !(v instanceof ImageButton) &&
	  							 !(v instanceof ImageView)) {
	  				v.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  			}
	  	    }
	  	}
		
		public Iterator childIterator(int resID) {
	        ViewGroup top = (ViewGroup) findViewById(resID);
	        return new ChildViewIterator(top);
	    }
		

}
