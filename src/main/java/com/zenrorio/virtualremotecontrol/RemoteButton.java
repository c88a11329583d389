package com.zenrorio.virtualremotecontrol;

/**
 * Pairs a layout view ID with the key label that its listener receives.
 */
class RemoteButton {

    public String label;
    public Integer buttonId;
    final RemoteControlFragment owner;

    RemoteButton(RemoteControlFragment owner1,Integer buttonId1, String label1) {
        this.owner = owner1;
        this.buttonId = buttonId1;
        this.label = label1;
    }

}
