/*
 * Opens the channels of a chosen channel list once the navigation drawer has finished closing.
 * ChildClickListener records the tapped group and child with setPosition and installs this
 * listener. onDrawerClosed then removes it, reads the list name from the menu adapter, fetches
 * that list's channels from the application's channel store, and passes both to
 * showResultsFragment in a Bundle.
 */
package com.zenrorio.virtualremotecontrol;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.util.ArrayList;

class ChannelSelectListener extends DrawerLayout.SimpleDrawerListener {

    final ChildClickListener parent;

    int groupPosition;

    int childPosition;

    ChannelSelectListener(ChildClickListener parent) {
        this.parent = parent;
    }

    /**
     * Returns this, so the tapped position can be set in the same expression that installs the
     * listener.
     */
    public DrawerLayout.SimpleDrawerListener setPosition(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        return this;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        ((DrawerLayout) parent.activity.findViewById(R.id.drawer_layout)).setDrawerListener(null);
        super.onDrawerClosed(drawerView);
        Bundle bundle = new Bundle();
        String channelList = (String) parent.activity.menuAdapter.getChild(groupPosition, childPosition);
        bundle.putString("title", channelList);
        ArrayList channelArrayList = (ArrayList) ((RemoteControlApplication) parent.activity.getApplication()).getChannelStore().getChannels(channelList);
        bundle.putSerializable("channels", channelArrayList);
        parent.activity.showResultsFragment(bundle);
    }
}
