/*
 * Shows a loading toast with vibration for any broadcast it gets, then aborts it so lower-priority
 * receivers of an ordered broadcast miss it.
 */
package com.bridenex.hotkeys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenex.R;

import unnamed.ToastDialogs;

public class KeysIntentReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    ToastDialogs.showToastResourceAndVibrate(R.string.LOADING, context);
    this.abortBroadcast();
  }
}
