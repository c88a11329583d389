package com.zenrorio.virtualremotecontrol;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {

	final ChannelAdapter adapter;

	private String channelName;
	private int channelNumber;

	/**
	 * Despite its name, channelName receives the channel's category, which onClick translates
	 * before setting the channel.
	 */
	public ChannelClickListener(ChannelAdapter adapter,String channelName, int channelNumber) {
		this.adapter = adapter;
		this.channelNumber = channelNumber;
		this.channelName = channelName;
	}

	@Override
	public void onClick(View v) {

        RemoteControlApplication application = (RemoteControlApplication) this.adapter.context.getApplicationContext();
        application.setCurrentChannel(RemoteControlApplication.translateCategory(this.channelName), this.channelNumber, this.adapter.callback);
	}

}
