/*
 * Calls TagScanner.onServiceDestroyed when the tag scanner's destroyed broadcast arrives, and
 * ignores intents with any other action.
 */
package com.bridenex.gui.mediabrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TagScanner;

public class TagScannerCompleteReciever extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.bridenex.TAG_SCANNER_DESTROYED_INTENT".equals(intent.getAction())) {
      TagScanner.onServiceDestroyed();
    }
  }

}
