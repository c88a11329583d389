/*
 * Feeds a grid of channels. Each cell shows the channel's name and an icon read from the
 * application's assets. Clicking a cell asks the application to switch to that channel through a
 * ChannelClickListener, which carries the adapter's shared connection callback. Positions double
 * as item ids.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	Context context;
	private List channels;
    ConnectionCallback callback;

	ChannelAdapter(Context context, List channels,ConnectionCallback callback) {
		this.context = context;
		this.channels = channels;
        this.callback = callback;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View grid;
		// A recycled cell is reused as is; the icon, the click listener and the text are all set
		// again below, so nothing from the previous position survives.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.channel_grid_item, null);

		} else {
			grid = view;
		}

		Channel item = (Channel) getItem(position);
        RemoteControlApplication application = (RemoteControlApplication) this.context.getApplicationContext();
		ImageButton icon = (ImageButton) grid.findViewById(R.id.channel_icon);
		// The file name drops every space from the channel name and adds "_s.png", so "Sky News"
		// becomes /channels/SkyNews_s.png; try-with-resources closes the stream when the block
		// ends.
		try (InputStream stream = application.openAsset("/channels/"+item.getName().replace(" ", "") + "_s.png")) {
			BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(),stream);
			icon.setBackground(drawable);

		} catch (IOException e) {
			// Any read failure, a missing file included, falls back to the bundled default icon.
			icon.setBackground(context.getResources().getDrawable(R.drawable.default_s));
		}

		icon.setScaleType(ImageView.ScaleType.FIT_XY);

		// A new listener is made on each bind with the category and number of the item now at this
		// position, so a recycled cell never switches to its old channel.
		grid.setOnClickListener(new ChannelClickListener(this,item.getCategory(),item.getNumber()));
		TextView name = (TextView) grid.findViewById(R.id.channel_name);
		name.setTextSize(10);
		name.setText(item.getName());
		return grid;
	}

}
