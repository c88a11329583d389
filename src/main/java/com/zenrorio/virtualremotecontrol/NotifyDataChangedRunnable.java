/*
 * Tells the search screen's adapter that its data changed; ServiceListHolder posts it to the UI
 * thread after giving the adapter its items.
 */
package com.zenrorio.virtualremotecontrol;

class NotifyDataChangedRunnable implements Runnable {

    final ServiceListHolder holder;

    NotifyDataChangedRunnable(ServiceListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.activity.adapter.notifyDataSetChanged();
    }
}
