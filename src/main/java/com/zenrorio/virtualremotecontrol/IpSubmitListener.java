/*
 * Submits the typed address. It hides the soft keyboard, wraps the text in a RemoteEndpoint on the
 * default port and pings its URL. The outcome goes to an IpConnectCallback, which either closes
 * the dialog and the search screen or shows a failure toast.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class IpSubmitListener implements View.OnClickListener {

    final ManualIpDialog dialog;
    final EditText input;

    //Constructor
    IpSubmitListener(ManualIpDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v)  {
        try
        {
        // The keyboard service is reached through the search screen's static instance; if that is
        // null, this step is logged and skipped, and the ping still runs.
        InputMethodManager inputManager = (InputMethodManager) SearchServicesActivity.instance.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        }
        catch(NullPointerException ex)
        {
            Log.d("SearchServiceActivity", "onClick " + ex.toString());
        }
        final RemoteControlApplication application = (RemoteControlApplication) dialog.getActivity()
                .getApplicationContext();
        RemoteEndpoint endpoint = new RemoteEndpoint(input.getText().toString());
        application.pingUrl(endpoint.getUrl(), new IpConnectCallback(this,application,endpoint));
    }
}
