/*
 * Handles a tap on a row inside a drawer group: it installs a ChannelSelectListener holding the
 * tapped position and closes the drawer, so results appear only after closing finishes.
 */
package com.zenrorio.virtualremotecontrol;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MainActivity activity;

    ChildClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).setDrawerListener(new ChannelSelectListener(this).setPosition(groupPosition, childPosition));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(activity.findViewById(R.id.main_menu));
        // false leaves the tap unmarked as handled.
        return false;
    }
}
