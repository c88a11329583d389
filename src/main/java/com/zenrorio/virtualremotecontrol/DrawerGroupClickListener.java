/*
 * Handles taps on drawer group headers. A header whose group has no children closes the drawer,
 * with a DrawerCloseListener installed to show the remote keypad once closing ends.
 */
package com.zenrorio.virtualremotecontrol;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MainActivity activity;

    DrawerGroupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.menuAdapter.getChildrenCount(groupPosition) <= 0) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).setDrawerListener(new DrawerCloseListener(this));
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(activity.findViewById(R.id.main_menu));
        }
        // false keeps the list's default expand and collapse for groups that have children.
        return false;
    }
}
