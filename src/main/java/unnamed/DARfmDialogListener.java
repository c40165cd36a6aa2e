/*
 * Listens for dialog button clicks and keeps the options controller passed to its constructor. Its
 * click handler has an empty body.
 */
package unnamed;

import android.content.DialogInterface;

import com.bridenex.rss.options.DARfmOptionsController;

public class DARfmDialogListener implements DialogInterface.OnClickListener{
   final DARfmOptionsController controller;
   
   public DARfmDialogListener(final DARfmOptionsController controller){
      this.controller = controller;
   }
   
   @Override
   public void onClick(final DialogInterface dialog, final int which){
   }
}
