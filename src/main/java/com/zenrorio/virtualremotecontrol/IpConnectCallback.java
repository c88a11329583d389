/*
 * Completes a manual IP connection. After a successful ping it registers the endpoint with the
 * application, dismisses the dialog and closes the search screen. After a failure it posts a
 * not-connected toast to the dialog activity's UI thread.
 */
package com.zenrorio.virtualremotecontrol;

import android.util.Log;

class  IpConnectCallback implements ConnectionCallback {

    final IpSubmitListener listener;
    final RemoteControlApplication application;
    final RemoteEndpoint endpoint;

    IpConnectCallback(IpSubmitListener listener,RemoteControlApplication application,RemoteEndpoint endpoint) {
        this.listener = listener;
        this.application = application;
        this.endpoint = endpoint;
    }
    @Override
    public void onConnected(HttpResponse response) {
        this.application.connectService(this.endpoint);
        this.listener.dialog.dismiss();
        try
        {
           // Reached through the static instance; when that is null the NullPointerException is
           // only logged.
           SearchServicesActivity.instance.finish();
        }
        catch(NullPointerException ex)
        {
            Log.d("SearchServiceActivity", "HandleResponse " + ex.toString());
        }


    }
    @Override
    public void onFailed(String reason) {
        this.listener.dialog.getActivity().runOnUiThread(new ShowFailureToastRunnable(this));
    }
}
