/*
 * Refreshes the drawer menu when an observed data set changes, but only while the main_menu view
 * is in the activity's layout and the adapter exists.
 */
package com.zenrorio.virtualremotecontrol;

import android.database.DataSetObserver;

class MenuDataObserver extends DataSetObserver {
    final MainActivity activity;

    MenuDataObserver (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        if (activity.findViewById(R.id.main_menu)!=null) {
            try {
                if (activity.menuAdapter!=null) {
                    activity.menuAdapter.notifyDataSetChanged();
                }
            } catch (Exception e){
            }
        }
    }
}
