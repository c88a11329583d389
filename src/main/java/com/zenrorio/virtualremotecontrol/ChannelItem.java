/*
 * Pairs a requested channel name with the channels that matched it, and keeps the index that built
 * it.
 */
package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;

public class ChannelItem {

    public ArrayList channels;
    public String name;
    final ChannelIndex owner;

    public ChannelItem(ChannelIndex owner,String name, ArrayList channels) {
        this.owner = owner;
        this.name = name;
        this.channels = channels;
    }
}
