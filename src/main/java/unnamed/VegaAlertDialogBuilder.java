/*
 * Builder that creates its dialog up front and applies every setting straight to it, so create
 * always returns that one instance. Each overridden base setter forwards to a matching apply
 * method that returns this builder, so chains made through either type configure the same dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.View;

public class VegaAlertDialogBuilder extends AlertDialog.Builder {

	  private VegaAlertDialog dialog;
	    
	  public VegaAlertDialogBuilder(Context ctx) {
			super(ctx);
			dialog = new VegaAlertDialog(ctx);
	  }
	    
	  /**
	   * The theme goes to the dialog; the base builder is made with the context alone.
	   */
	  public VegaAlertDialogBuilder(Context ctx, int theme) {
			super(ctx);
			dialog = new VegaAlertDialog(ctx, theme);
	  }
	    
	  public VegaAlertDialogBuilder(Context ctx, int theme, int backgroundRes) {
	  		super(ctx);
	  		dialog = new VegaAlertDialog(ctx, theme, backgroundRes);
	  }
	    
	  public VegaAlertDialog getDialog() {
	  	return dialog;
	  }

      /**
       * Repeated calls return the same dialog rather than a new one, and settings made through
       * base builder methods not overridden here are never copied onto it by this method.
       */
      @Override
      public AlertDialog create() {
          return getDialog();
      }
	    
	  /**
	   * Each apply method changes the shared dialog at once, so calls made after create still
	   * reach the returned instance.
	   */
	  public VegaAlertDialogBuilder applyTitle(CharSequence title) {
	  	dialog.setTitle(title);
	    return this;
	  }
	    
      @Override
      public AlertDialog.Builder setTitle(CharSequence title) {
          return applyTitle(title);
      }


    public VegaAlertDialogBuilder applyMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

      @Override
      public AlertDialog.Builder setMessage(CharSequence message) {
          return applyMessage(message);
      }

      public VegaAlertDialogBuilder applyIcon(int icon) {
		dialog.setIcon(icon);
	    return this;
	  }

      @Override
      public AlertDialog.Builder setIcon(int icon) {
          return applyIcon(icon);
      }

      public VegaAlertDialogBuilder applyPositive(CharSequence pButton, OnClickListener pPositive) {
        // The positive, negative and neutral slots each hold one button; calling a setter again
        // replaces that slot's label and listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, pButton, pPositive);
        return this;
    }

      @Override
      public AlertDialog.Builder setPositiveButton(CharSequence pButton, OnClickListener pPositive) {
          return applyPositive(pButton, pPositive);
      }
  	
	  public VegaAlertDialogBuilder applyNegative(CharSequence nButton, OnClickListener nNegative) {
	    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, nButton, nNegative);
	    return this;
	  }

      @Override
      public AlertDialog.Builder setNegativeButton(CharSequence nButton, OnClickListener nNegative) {
          return applyNegative(nButton, nNegative);
      }

      public VegaAlertDialogBuilder applyNeutral(CharSequence nButton, OnClickListener nNegative) {
	    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, nButton, nNegative);
	    return this;
	  }

      @Override
      public AlertDialog.Builder setNeutralButton(CharSequence nButton, OnClickListener nNegative) {
          return applyNeutral(nButton, nNegative);
      }

      public VegaAlertDialogBuilder applyCancelable(boolean cancelable) {
	  	dialog.setCancelable(cancelable);
	    return this;
	  }

      @Override
      public AlertDialog.Builder setCancelable(boolean cancelable) {
          return applyCancelable(cancelable);
      }

      public VegaAlertDialogBuilder applyView(View view) {
	    // The view joins the dialog's content, so the restyling walk on show reaches it and its
	    // children too.
	    dialog.setView(view);
	    return this;
	  }

      @Override
      public AlertDialog.Builder setView(View view) {
          return applyView(view);
      }

      public VegaAlertDialogBuilder applyCancelListener(DialogInterface.OnCancelListener pListener) {
        // Handed straight to the dialog, so it fires when the dialog is cancelled, including
        // through a button bound with bindCancel.
        dialog.setOnCancelListener(pListener);
        return this;
    }

      @Override
      public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener pListener) {
          return applyCancelListener(pListener);
      }

      public VegaAlertDialogBuilder applyKeyListener(OnKeyListener pListener) {
        dialog.setOnKeyListener(pListener);
        return this;
    }

    @Override
    public AlertDialog.Builder setOnKeyListener(OnKeyListener pListener) {
        return applyKeyListener(pListener);
    }

}
