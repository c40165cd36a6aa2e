/*
 * Worker runnable started by UpdateService.onHandleIntent: it runs handleIntent for the intent,
 * then clears inProgress so a later intent can start a refresh.
 */
package com.bridenex.gui.rss;

import android.content.Intent;

class UpdateService$1
    implements Runnable {

    final UpdateService service;

    public void run() {
        service.handleIntent(intent);
        UpdateService.inProgress.set(false);
    }

    final Intent intent;

    UpdateService$1(UpdateService updateservice, Intent intent1) {
        service = updateservice;
        intent = intent1;
    }
}
