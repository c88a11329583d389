package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base source for a group of the drawer menu: the string resource of its title and the drawable
 * resource of its icon, and subclasses supply the entries.
 */
class ItemSource {

    public int titleId;
    public int iconId;
    final MainMenuAdapter adapter;

    public ItemSource(MainMenuAdapter adapter, int titleId,
                      int iconId) {
        this.adapter = adapter;
        this.titleId = titleId;
        this.iconId = iconId;
    }

    /**
     * Defaults to a new empty list, so a plain source shows nothing.
     */
    public List getItems(){
        return new ArrayList();
    }
}
