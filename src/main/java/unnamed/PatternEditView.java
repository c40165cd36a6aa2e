/*
 * Vertical form with an edit field prefilled from Options.pattern, an add-tag button and an OK
 * button. Getters expose these views so a controller can wire their behaviour. It can also build a
 * list dialog through ToastDialogs and keep it for later retrieval.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridenex.R;
import com.bridenex.components.options.Options;

public class PatternEditView extends LinearLayout{
	private Context context;
	private EditText patternField;
	private Button addTagButton;
	private Dialog dialog;
	private Button okButton;

	public PatternEditView( Context context){
		super( context );
		this.context = context;
		// The views must exist before configureLayout sets the field's text and adds them.
		createViews();
		configureLayout();
	}
	private void createViews() {
		patternField = ViewFactory.newContextMenuEditText( context );
		addTagButton = ViewFactory.newButtonFromResource( R.string.ADD_TAG, context );
		okButton = ViewFactory.newButtonFromResource( R.string.OK,  context );
	}
	private void configureLayout() {
		setOrientation( LinearLayout.VERTICAL );
		patternField.setText( Options.pattern);
		addView( patternField );
		addView( addTagButton );
		addView( okButton );
	}
	public EditText getPatternField() {
		return patternField;
	}
	public Button getAddTagButton() {
		return addTagButton;
	}
	public Button getOkButton() {
		return okButton;
	}
	public void showDialog( String title, final String[] options, 
			final DialogInterface.OnClickListener onClickListener ) {
		// Only builds and stores the dialog; getDialog returns null until this has run, and each
		// call replaces the stored one.
		dialog = ToastDialogs.createListDialog( 
				context, title, options, onClickListener );
	}
	public Dialog getDialog() {
		return dialog;
	}

}
