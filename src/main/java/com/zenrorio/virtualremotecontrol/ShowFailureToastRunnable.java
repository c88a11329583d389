/*
 * Shows a short not-connected toast after a failed manual IP connection, using the dialog's
 * activity, which must still be attached.
 */
package com.zenrorio.virtualremotecontrol;

import android.widget.Toast;

class ShowFailureToastRunnable implements Runnable {

    final IpConnectCallback callback;

    ShowFailureToastRunnable(IpConnectCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        Toast toast = Toast.makeText(this.callback.listener.dialog.getActivity().getApplicationContext(),R.string.not_connected, Toast.LENGTH_SHORT);
        toast.show();
    }
}
