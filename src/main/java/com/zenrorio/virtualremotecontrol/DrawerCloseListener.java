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
        super.onDrawerClosed(drawerView);
        // The search screen is shown from this callback, after the superclass handling.
        parent.activity.showSearchFragment();
    }
}
