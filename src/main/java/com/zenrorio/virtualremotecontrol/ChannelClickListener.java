/*
 * Handles a tap on one channel cell by asking the application to switch to that channel, passing
 * the adapter's connection callback along. The adapter also supplies the context used to reach the
 * application.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {

	final ChannelAdapter adapter;

	private String category;
	private int channelNumber;

	/**
	 * onClick translates the channel's category before setting the channel.
	 */
	public ChannelClickListener(ChannelAdapter adapter,String category, int channelNumber) {
		this.adapter = adapter;
		this.channelNumber = channelNumber;
		this.category = category;
	}

	@Override
	public void onClick(View v) {

        RemoteControlApplication application = (RemoteControlApplication) this.adapter.context.getApplicationContext();
        application.setCurrentChannel(RemoteControlApplication.translateCategory(this.category), this.channelNumber, this.adapter.callback);
	}

}
