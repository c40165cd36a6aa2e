/*
 * Posted to the UI thread by DarFmLoginRunnable after a successful login. It turns on the
 * feed-mode option and re-enables the form's sign-in button.
 */
package unnamed;

import com.bridenex.components.options.Options;

class EnableSignInButtonRunnable implements Runnable {

	EnableSignInButtonRunnable(DarFmLoginRunnable darFmLoginRunnable) {
		this.parent = darFmLoginRunnable;
	}

	final DarFmLoginRunnable parent;

	@Override
	public void run() {
		Options.darFmMode = true;
		parent.screen.views.getSignInButton().setEnabled(true);
	}


}
