/*
 * Shows a short not-connected toast through the search screen's application context after a failed
 * search connection.
 */
package com.zenrorio.virtualremotecontrol;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final SearchCallback callback;

    ShowToastRunnable(SearchCallback callbackObject) {
        this.callback = callbackObject;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(this.callback.activity.getApplicationContext(),R.string.not_connected, Toast.LENGTH_SHORT);
        toast.show();
    }
}
