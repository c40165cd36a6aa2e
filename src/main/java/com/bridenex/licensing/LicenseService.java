/*
 * Runs a license check on the IntentService worker thread each time an intent arrives, and reports
 * the result through broadcasts or callback objects. Lite builds broadcast CALLBACK_YES at once.
 * Otherwise AppConstants.STORE picks either LicenseChecker.verify with a LicenseServiceCallback,
 * or a LicenseChecker2 built from a LicensePolicy, a LicenseConfig and the public key, checked
 * with an AlwaysAllowCallback. A static flag keeps a second intent from starting a check while one
 * is still running.
 */
package com.bridenex.licensing;

import android.app.IntentService;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlwaysAllowCallback;
import unnamed.AppConstants;
import unnamed.LicenseChecker;
import unnamed.LicenseChecker2;
import unnamed.LicenseConfig;
import unnamed.LicensePolicy;
import unnamed.LicenseServiceCallback;

public class LicenseService extends IntentService {

    public final static String CALLBACK_YES = "astro.callback.yes";
    public final static String CALLBACK_NO  = "astro.callback.no";
    public final static String GOOGLE_CALLBACK_NO = "google.play.callback.no";
    
    final static private String LICENSE_PUBLIC_KEY = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
    
    /**
     * Static, so it is shared by every instance; compareAndSet from false to true lets only one
     * caller in at a time.
     */
    private static final AtomicBoolean isHandling = new AtomicBoolean(false);

    // Generate 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    public LicenseService() {
    	super(LicenseService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	// Is already active.
        if (! isHandling.compareAndSet(false, true))
        	return;
        
        checkLicense(intent);
        // Cleared after checkLicense returns so that the next intent can run a check.
        isHandling.set(false);
    }
    
    void checkLicense(Intent intent) {
        if (AppConstants.isLiteBuild()) {
            sendBroadcast (new Intent(CALLBACK_YES));
            return;
        }
        
    	// A STORE value that matches neither case does nothing, and no broadcast is sent.
    	switch(AppConstants.STORE) {
    	case ASTRO:
            new LicenseChecker (this).verify(new LicenseServiceCallback (this));
    		break;
    	case GOOGLE_PLAY:
    		createLicenseChecker().checkAccess(new AlwaysAllowCallback(this));
    		break;
    	}
    }

    /**
     * The LicenseConfig combines SALT, the fixed "com.bridenex" string and the device hash from
     * AppConstants; the checker and the policy get the application context rather than the service
     * itself.
     */
    private LicenseChecker2 createLicenseChecker() {
    	return new LicenseChecker2 (getApplicationContext (),
                new LicensePolicy(getApplicationContext(),
                new LicenseConfig (SALT, "com.bridenex", AppConstants.getDeviceHash(this))), LICENSE_PUBLIC_KEY);
    }
    
    @Override
    public void onDestroy () {
    	super.onDestroy();
    }
}
