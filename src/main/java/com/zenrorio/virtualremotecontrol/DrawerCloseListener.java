package com.zenrorio.virtualremotecontrol;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerCloseListener extends DrawerLayout.SimpleDrawerListener {
    final DrawerGroupClickListener parent;

    DrawerCloseListener(DrawerGroupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // The listener removes itself first, so one click opens the keypad only once.
        ((DrawerLayout) parent.activity.findViewById(R.id.drawer_layout)).setDrawerListener(null);
        super.onDrawerClosed(drawerView);
        // The keypad is shown from this callback, after the superclass handling.
        parent.activity.showRemoteFragment();
    }
}
