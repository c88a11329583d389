package com.zenrorio.virtualremotecontrol;

class NotifyDataChangedRunnable implements Runnable {

    final ServiceListHolder holder;

    NotifyDataChangedRunnable(ServiceListHolder holder1) {
        this.holder = holder1;
    }

    /**
     * The adapter refresh has to run on the UI thread, which is why this is a posted runnable.
     */
    @Override
    public void run() {
        this.holder.activity.adapter.notifyDataSetChanged();
    }
}
