package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base source for a block of menu entries: firstIndex and count place the block, and subclasses
 * supply the entries.
 */
class ItemSource {

    public int firstIndex;
    public int count;
    final MainMenuAdapter outer;

    public ItemSource(MainMenuAdapter adapter, int firstIndex,
                      int count) {
        this.outer = adapter;
        this.firstIndex = firstIndex;
        this.count = count;
    }

    /**
     * Defaults to a new empty list, so a plain source shows nothing.
     */
    public List getItems(){
        return (List) (new ArrayList());
    }
}
