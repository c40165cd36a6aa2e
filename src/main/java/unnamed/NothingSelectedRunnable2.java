/*
 * Shows the "nothing is selected" toast. The fragment posts it to the UI thread because some
 * callers, such as openSelected, run on worker threads.
 */
package unnamed;

import com.bridenex.R;

class NothingSelectedRunnable2 implements Runnable {
	
	PlaylistFragment2 nullParent;
	
	public NothingSelectedRunnable2(PlaylistFragment2 nullParent) {
		super();
		this.nullParent = nullParent;
	}


	@Override
	public void run() {
		ToastDialogs.postToast(
				nullParent.getString(R.string.NOTHING_IS_SELECTED), nullParent.getActivity());
	}
	
}
