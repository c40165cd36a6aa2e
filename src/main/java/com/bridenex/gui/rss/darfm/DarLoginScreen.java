/*
 * Shows a DAR.fm sign-in form and keeps its Sign-in button enabled only while the checkbox is
 * ticked and both fields hold usable text. Saved values from Options fill the form in onCreate.
 * Listeners are attached in onResume and removed in onPause, so view events reach this screen only
 * while it is in the foreground. Sign-in runs DarFmLoginRunnable on a new thread, or shows a toast
 * when there is no network. Back opens a three-button exit confirmation that is kept in a field so
 * it can be dismissed later.
 */
package com.bridenex.gui.rss.darfm;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.bridenex.AstroPlayerActivity;
import com.bridenex.R;
import com.bridenex.components.options.Options;

import unnamed.DarLoginTextWatcher;
import unnamed.DarFmLoginForm;
import unnamed.DarFmLoginRunnable;
import unnamed.DismissConfirmClickListener;
import unnamed.ExitClickListener;
import unnamed.BackgroundClickListener;
import unnamed.HideKeyboardOnEnterListener;
import unnamed.LoginOnEnterListener;
import unnamed.ToastDialogs;
import unnamed.IoUtils;
import unnamed.StringUtils;

public class DarLoginScreen extends AstroPlayerActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	public static final String LOGOUT_ACTION = "logout";
	/**
	 * Passed from onKeyDown through openDialog to onCreateDialog; any other id yields no dialog.
	 */
	private static final int EXIT_DIALOG_ID = 1;
	
	/**
	 * One shared instance on both fields, so onPause removes exactly the watcher onResume added.
	 */
	private TextWatcher textWatcher = new DarLoginTextWatcher(this);
	
	/**
	 * Last dialog built by openDialog; dismissDialog does nothing while it is null.
	 */
	private Dialog dialog;
	/**
	 * Created in onCreate; every instance method here dereferences it.
	 */
	public DarFmLoginForm views;
	
	// Accessors for the helper listener classes.
	public static String getUsernameFor(DarLoginScreen screen) {
		return screen.getUsername();
	}
	
	public static String getPasswordFor(DarLoginScreen screen) {
		return screen.getPassword();
	}
	
	public static void dismissDialogFor(DarLoginScreen screen) {
		screen.dismissDialog();
	}
	
	/**
	 * Called on create and on each checkbox change, so the button always reflects canLogin at
	 * those points.
	 */
	public void updateLoginButtonState() {
		if (canLogin())
			views.getSignInButton().setEnabled(true);
		else
			views.getSignInButton().setEnabled(false);
	}
	
	private String getUsername() {
		// Only space characters are stripped, so "jo hn" becomes "john" while tabs or newlines
		// stay.
		return views.getLoginField().getText().toString().replace(" ", "");
	}
	
	private String getPassword() {
		return views.getPasswordField().getText().toString().replace(" ", "");
	}
	
	/**
	 * False if the box is unticked, the username is empty, the username equals the R.string.LOGIN
	 * text, or the password is empty. For example a username of " " becomes "" after stripping and
	 * blocks sign-in.
	 */
	private boolean canLogin() {
		String username = getUsername();
		String password = getPassword();
		if (!views.getRememberBox().isChecked() 
				|| StringUtils.isEmpty(username) 
				|| username.equals(getString(R.string.LOGIN))
				||	StringUtils.isEmpty(password))
			return false;
		else
			return true;	
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		views = new DarFmLoginForm(this);
		setContentView(views);
		
		setTitle("Your DAR.fm Account");
		
		// Prefill only when a name was stored, so the field keeps its layout default otherwise.
		if (!StringUtils.isEmpty(Options.darFmUserName))
			views.getLoginField().setText(Options.darFmUserName);
		// Set before onResume attaches the checkbox listener, so onCheckedChanged does not fire
		// here.
		views.getRememberBox().setChecked(Options.darFmUse);
		
		views.getLoginField().setOnEditorActionListener(new LoginOnEnterListener(this));
		
		
		if (!StringUtils.isEmpty(Options.darFmPassword)) {
			views.getPasswordField().setText(Options.darFmPassword);
			updateLoginButtonState();
		}
		views.getPasswordField().setOnEditorActionListener(new HideKeyboardOnEnterListener(this));
		

		// Sign-in starts enabled only when the prefilled values allow it. Later changes reach the
		// text watcher or the checkbox listener once they are attached in onResume.
		updateLoginButtonState();
		// Initial focus goes to Cancel rather than a text field.
		views.getCancelButton().requestFocus();
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected void onResume() {
		views.getLoginField().addTextChangedListener(textWatcher);
		views.getPasswordField().addTextChangedListener(textWatcher);
		views.getCancelButton().setOnClickListener(this);
		views.getSignInButton().setOnClickListener(this);
		views.getRememberBox().setOnCheckedChangeListener(this);
		views.getLicenseView().setOnClickListener(this);
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		views.getLoginField().removeTextChangedListener(textWatcher);
		views.getPasswordField().removeTextChangedListener(textWatcher);
		views.getCancelButton().setOnClickListener(null);
		views.getSignInButton().setOnClickListener(null);
		views.getRememberBox().setOnCheckedChangeListener(null);
		views.getLicenseView().setOnClickListener(null);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// The checks are independent and v matches at most one view. Tapping the license text
		// flips the checkbox, which fires onCheckedChanged and rechecks the button.
		if (v == views.getLicenseView())
			views.getRememberBox().setChecked(!views.getRememberBox().isChecked());
		if (v == views.getCancelButton())
			finish();
		if (v == views.getSignInButton())
			if (IoUtils.isNetworkConnected(this)) {
				// Disabled before the thread starts, so a second tap cannot start another login.
				views.getSignInButton().setEnabled(false);
				new Thread(new DarFmLoginRunnable(this)).start();
			} else
				ToastDialogs.postToastResource(R.string.MESSAGE_NO_CONNECTION, this);
	}

	
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateLoginButtonState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed and never finishes directly; leaving is decided by the dialog.
			case KeyEvent.KEYCODE_BACK:
				openDialog(EXIT_DIALOG_ID);
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	
	private void openDialog(int id) {
		// Calls onCreateDialog directly instead of showDialog, so the dialog is kept in the field
		// for dismissDialog.
		dialog = onCreateDialog(id);
		if (dialog!=null) 
			dialog.show();
	}
	
	private void dismissDialog() {
		if (dialog!=null)
	 		dialog.dismiss();
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case EXIT_DIALOG_ID:
				ExitClickListener confirmListener = new ExitClickListener(this);
				BackgroundClickListener backgroundListener = new BackgroundClickListener(this);
				DismissConfirmClickListener dismissCofitmListener = new DismissConfirmClickListener(this);
				// The stored skipExitHideConfirmation value and the three listeners are passed to
				// the builder along with the confirmation texts.
				dialog = ToastDialogs.createThreeButtonCheckBuilder(this, getString(R.string.CONFIRMATION), getString(R.string.EXIT_CONFIRMATION), getString(R.string.SAVE_AND_DONT_ASK_AGAIN), Options.skipExitHideConfirmation, confirmListener, backgroundListener, dismissCofitmListener).create();
				break;
			default:
				dialog = null;
		}
		return dialog;
	}
	
	
	public void focusPassword() {
		views.getPasswordField().requestFocus();
	}
	
}
