/*
 * Keeps the drawer and the search view in step. The search view collapses to its icon when it
 * loses focus or when the open left drawer goes idle. The focus state of both is recorded.
 */
package com.zenrorio.virtualremotecontrol;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.SearchView;

class MainMenuController {

    final MainActivity activity;

    private SearchView searchView;

    private boolean searchFocused;

    private DrawerLayout drawerLayout;

    private boolean drawerFocused;

    /**
     * Both views start null. setDrawerLayout and setSearchView must run before
     * onDrawerStateChanged or setSearchFocused, which use them.
     */
    public MainMenuController(MainActivity activity){
        this.activity = activity;
        this.searchView = null;
        this.drawerLayout = null;
    }

    public void onDrawerStateChanged(int state){
        // The search view collapses only when the drawer is open and the drawer is idle.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) && state == DrawerLayout.STATE_IDLE){
            // Collapses only a view that is expanded.
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
        }
    }

    public void setDrawerLayout(DrawerLayout layout){
        this.drawerLayout = layout;
    }

    public void setSearchView(SearchView view){
        this.searchView = view;
    }

    public void setSearchFocused(boolean hasFocus){
        if (!hasFocus){
            searchView.setIconified(true);
        }
        this.searchFocused = hasFocus;
    }

    public void setDrawerFocused(boolean hasFocus){
        this.drawerFocused = hasFocus;
    }
}
