/*
 * Handles a tap on a service row. It reads the row's displayed name and asks the application's
 * discovery manager to resolve it, with a ServiceSelectHandler as the callback. It then marks the
 * row's status as connecting.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ServiceClickListener implements View.OnClickListener {
    final ServiceAdapter adapter;
    private ServiceSelectHandler handler;

    ServiceClickListener(ServiceAdapter adapter){
        this.adapter = adapter;
        this.handler = new ServiceSelectHandler(adapter);
    }

    @Override
    public void onClick(View v)  {
        RemoteControlApplication application = (RemoteControlApplication)adapter.context.getApplicationContext();
        LinearLayout parentLayout = (LinearLayout)v;
        TextView name = (TextView)v.findViewById(R.id.service_name);

        // The name comes from the tapped row's text, not from an adapter position.
        application.getDiscoveryManager().resolve(((String)name.getText()), this.handler);
        TextView status = (TextView)v.findViewById(R.id.service_status);
        status.setText(R.string.connection);
        adapter.refresh();
    }
}
