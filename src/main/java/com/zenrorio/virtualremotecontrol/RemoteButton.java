/*
 * Pairs a view id on the remote layout with the key label passed to that button's
 * KeyClickListener.
 */
package com.zenrorio.virtualremotecontrol;

class RemoteButton {

    public String label;
    public Integer buttonId;
    final RemoteControlFragment owner;

    RemoteButton(RemoteControlFragment owner,Integer buttonId, String label) {
        this.owner = owner;
        this.buttonId = buttonId;
        this.label = label;
    }

}
