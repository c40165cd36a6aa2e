/*
 * Builds the sign-in form in code as a vertical column. The column holds a title, a login field, a
 * password field, and a row with a remember checkbox beside the licence text. An empty weighted
 * spacer comes next, and a bottom bar holds the cancel and sign-in buttons. The constructor
 * creates every view before laying them out. The getters hand the fields to the owning screen,
 * which wires their listeners.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

public class DarFmLoginForm extends LinearLayout {

	TextView titleView;

	EditText loginField;


	EditText passwordField;

	TextView licenseView;

	CheckBox rememberBox;

	Button signInButton;

	Button cancelButton;

	public EditText getPasswordField() {
		return passwordField;
	}

	public EditText getLoginField() {
		return loginField;
	}

	public Button getSignInButton() {
		return signInButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public DarFmLoginForm(Context context) {
		super(context);
		// Must run before buildLayout, which adds these fields; with fields still null the addView
		// calls would fail.
		createViews(context);
		buildLayout(context);
	}

	public TextView getLicenseView() {
		return licenseView;
	}

	public CheckBox getRememberBox() {
		return rememberBox;
	}

	private void buildLayout(Context context) {
		setOrientation(VERTICAL);
		addView(titleView);
		addView(loginField);
		addView(passwordField);
		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.addView(rememberBox);
		linearLayout1.addView(licenseView);
		addView(linearLayout1);
		((LinearLayout.LayoutParams) rememberBox.getLayoutParams()).setMargins(15, 15, 15, 15);
		// An invisible spacer with height 0 and weight 1 takes all leftover vertical space. This
		// pushes the button bar to the bottom of the form.
		View v = new View(context);
		addView(v);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.FILL_VERTICAL;
		layoutParams.height = 0;
		layoutParams.weight = 1;
		v.setLayoutParams(layoutParams);
		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setBackgroundResource(android.R.drawable.bottom_bar);
		linearLayout2.addView(cancelButton);
		linearLayout2.addView(signInButton);

		addView(linearLayout2);
		// These params exist only after linearLayout2 is added to this layout. Setting them makes
		// the bar span the full width.
		LayoutParams linearLayout2LayoutParams = ((LinearLayout.LayoutParams) linearLayout2.getLayoutParams());
		linearLayout2LayoutParams.width = LayoutParams.FILL_PARENT;
		linearLayout2LayoutParams.height = LayoutParams.WRAP_CONTENT;
		linearLayout2LayoutParams.gravity = Gravity.BOTTOM;
	}

	private void createViews(Context context) {
		// One params object is shared by both text fields, so a change to it affects both fields.
		LayoutParams fillParentAndWrapContentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		fillParentAndWrapContentLayoutParams.setMargins(5, 5, 5, 5);
		passwordField = new EditText(context);
		passwordField.setHint(R.string.PASSWORD);
		// The password is masked, and the key listener turns off capitalisation and
		// auto-correction. The input type then marks the field as a password field.
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.setLayoutParams(fillParentAndWrapContentLayoutParams);
		passwordField.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		loginField = new EditText(context);
		loginField.setHint(R.string.LOGIN);
		loginField.setLayoutParams(fillParentAndWrapContentLayoutParams);
		loginField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		loginField.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));

		rememberBox = new CheckBox(context);

		titleView = new TextView(context);
		titleView.setText(R.string.SIGN_IN_WITH_YOUR_DAR_FM_ACCOUNT);
		titleView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		titleView.setPadding(5, 5, 5, 5);

		licenseView = new TextView(context);
		licenseView.setText(R.string.DARFM_SIGN_IN_LICENCE);
		licenseView.setPadding(5, 5, 5, 5);
		// Fixed height in pixels, whatever the length of the licence text.
		licenseView.setHeight(200);


		// Both buttons share these params with weight 1, so each gets half of the bar's width.
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.CENTER;
		buttonLayoutParams.setMargins(5, 5, 5, 5);
		buttonLayoutParams.weight = 1;

		signInButton = new Button(context);
		signInButton.setText(R.string.SIGN_IN);
		signInButton.setLayoutParams(buttonLayoutParams);

		cancelButton = new Button(context);
		cancelButton.setText(R.string.CANCEL);
		cancelButton.setLayoutParams(buttonLayoutParams);
	}


}
