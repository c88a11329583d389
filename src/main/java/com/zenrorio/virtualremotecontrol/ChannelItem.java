package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;

/**
 * A requested name and the channels matched for it, which may be none.
 */
public class ChannelItem {

    public ArrayList channels;
    public String name;
    final ChannelIndex owner;

    public ChannelItem(ChannelIndex owner1,String name1, ArrayList channels1) {
        this.owner = owner1;
        this.name = name1;
        this.channels = channels1;
    }
}
