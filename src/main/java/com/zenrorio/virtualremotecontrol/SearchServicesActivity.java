/*
 * Screen where the user picks a service to connect to. onCreate wires the service list adapter,
 * the manual-search and disconnect buttons, and the application's connection listener.
 * showConnected and hideConnected switch the block that names the connected receiver. Leaving with
 * the back key pings the current service before the screen closes.
 */
package com.zenrorio.virtualremotecontrol;

import android.app.Activity;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Screen for choosing a service. Discovery starts in onCreate and onRestart and stops in onStop.
 */
public class SearchServicesActivity extends Activity {

    /**
     * Set in onCreate to the most recently created instance and never cleared here.
     */
    static Activity instance;

    ServiceAdapter adapter;

    /**
     * Shows the receiver label, its name and the disconnect button together; hideConnected hides
     * the same three.
     */
    final void showConnected(String serverName) {
        findViewById(R.id.connected_receiver).setVisibility(View.VISIBLE);
        TextView nameView = ((TextView) findViewById(R.id.connected_receiver_name));
        nameView.setText(serverName);
        nameView.setVisibility(View.VISIBLE);
        findViewById(R.id.disconnect_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Closes without the ping that the onBackPressed override sends.
     */
    final void exitActivity() {
        super.onBackPressed();
    }

    final void hideConnected() {
        findViewById(R.id.connected_receiver).setVisibility(View.GONE);
        findViewById(R.id.connected_receiver_name).setVisibility(View.GONE);
        findViewById(R.id.disconnect_btn).setVisibility(View.GONE);
    }

    /**
     * Used only for a warning in onResume; discovery runs either way.
     */
    protected boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * The ping is asynchronous. With no service, onFailed("ERROR") runs at once; otherwise an
     * OPTIONS request to url + "/ping" reports after the screen has begun closing.
     */
    @Override
    public void onBackPressed() {
        ((RemoteControlApplication) getApplicationContext()).pingService(new SearchCallback(this));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        Log.d("debug", "searchserviceactivity created");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_services);
        hideConnected();
        RemoteControlApplication app = (RemoteControlApplication) getApplicationContext();
        ListView servicesList;
        // If the app is already connected, the listener's onServiceFound fires during this call,
        // after the views were hidden above.
        app.setConnectionListener(new ActivityDiscoveryListener(this));
        servicesList = (ListView) findViewById(R.id.list_services);
        adapter = new ActivityCloseCallback(this, getApplicationContext());
        servicesList.setAdapter(adapter);
        app.getDiscoveryManager().stop();
        app.getDiscoveryManager().start(new ServiceListHolder(this));
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        Button manualSearch = (Button) findViewById(R.id.manual_search);
        manualSearch.setOnClickListener(new OpenIpDialogListener(this));
        ImageButton disconnectButton = (ImageButton) findViewById(R.id.disconnect_btn);
        disconnectButton.setOnClickListener(new RefreshClickListener(this, app));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The stopped discovery's services were dropped, so its rows go too.
        adapter.setItems(new ArrayList());
        // Redraws the list empty before the new discovery run adds rows.
        adapter.notifyDataSetChanged();
        ((RemoteControlApplication) getApplicationContext()).getDiscoveryManager().start(new ServiceListHolder(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked each time the screen returns, and only shows a warning.
        if (!isWifiEnabled()) {
            Toast toast = Toast.makeText(this, R.string.wifi_disabled, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        Log.d("Debug", "SearchActivity onResume");
    }

    @Override
    protected void onStop() {
        // Discovery stops whenever the screen is hidden and starts again in onRestart.
        super.onStop();
        ((RemoteControlApplication) getApplicationContext()).getDiscoveryManager().stop();
    }
}
