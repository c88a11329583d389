/*
 * Connection callback that ignores successes and shows one not-connected toast on every failure,
 * whatever the error message. The toast is built once in the constructor.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.Gravity;
import android.widget.Toast;

class ToastErrorCallback implements ConnectionCallback {

    private Toast toast;
    final MainActivity activity;

    ToastErrorCallback(MainActivity activity){
        this.activity = activity;
        toast = Toast.makeText(activity.getApplicationContext(), R.string.not_connected, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void onConnected(HttpResponse response) {
    }

    @Override
    public void onFailed(String errorMessage) {
        toast.show();
    }
}
