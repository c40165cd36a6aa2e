/*
 * Animation listener for a fragment. When the animation ends and the fragment's u is still set, it
 * clears u and has the BaseMediaActivity move the fragment to its v state.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener {
	final BaseMediaActivity manager;
	final Fragment fragment;

	FragmentAnimationListener(BaseMediaActivity _manager, Fragment fragment) {
		super();
		this.manager = _manager;
		this.fragment = fragment;
	}
	
	public void onAnimationEnd(Animation animation) {
		// Clearing u before moveToState means a second end callback does nothing.
		if (this.fragment.u != null) {
			this.fragment.u = null;
			this.manager.moveToState(this.fragment, this.fragment.v, 0, 0, false);
		}
	}
	
	
	public void onAnimationRepeat(Animation animation) {
	    // Do nothing.
	}
	
	
	public void onAnimationStart(Animation animation) {
	    // Do nothing.
	}
}
