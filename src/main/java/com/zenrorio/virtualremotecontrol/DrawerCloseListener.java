package com.zenrorio.virtualremotecontrol;

import android.view.View;

class DrawerCloseListener extends android.support.v4.widget.e {
    final DrawerGroupClickListener parent;

    DrawerCloseListener(DrawerGroupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        // The search screen is shown from this callback, after the superclass handling.
        parent.activity.showSearchFragment();
    }
}
