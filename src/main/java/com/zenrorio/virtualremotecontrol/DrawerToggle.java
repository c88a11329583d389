/*
 * Action-bar drawer toggle that also passes every drawer state change to the activity's
 * navigationBinder. The rest of the toggle's behaviour comes from ActionBarDrawerToggle, which
 * receives the host activity, the drawer and the three resource ids.
 */
package com.zenrorio.virtualremotecontrol;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    /**
     * activity supplies the navigation controller, while hostActivity is passed on to the toggle
     * itself.
     */
    DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
                        int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes){
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int drawerState) {
        // Called for every state (idle, dragging, settling), and the binder sees each one before
        // super runs.
        activity.navigationBinder.onDrawerStateChanged(drawerState);
        super.onDrawerStateChanged(drawerState);
    }
}
