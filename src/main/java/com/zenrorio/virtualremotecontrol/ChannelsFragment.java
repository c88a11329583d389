/*
 * Shows one category of channels in a grid, taking the title and channel list from its arguments
 * once the activity is ready, and shows a centered toast when a connection fails.
 */
package com.zenrorio.virtualremotecontrol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ChannelsFragment extends Fragment implements ConnectionCallback {

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle state) {
        // With no parent container there is nothing to attach to, so no view is created.
        if (cont == null) {
            return null;
        }
        return inf.inflate(R.layout.fragment_channels_grid, cont, false);
    }

    @Override
    public void onConnected(HttpResponse response) {
    }

    @Override
    public void onFailed(String error) {
        Toast toast = Toast.makeText(
                getActivity().getApplicationContext(),
                R.string.not_connected,
                Toast.LENGTH_SHORT
        );
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showChannels(List<Channel> list) {
        GridView gridView = (GridView) getActivity().findViewById(R.id.channels_grid_view);
        // The grid is looked up through the activity, so the layout must already be inflated; the
        // fragment is passed to the adapter as its connection callback.
        gridView.setAdapter(new ChannelAdapter(getActivity().getApplicationContext(), list, this));
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Arguments must be set before this runs. They are cleared at the end, so a later call
        // finds neither title nor channels and leaves the view as it is.
        Bundle args = getArguments();
        String title = args.getString("title");
        if (title != null) {
            TextView titleControl = (TextView) getActivity().findViewById(R.id.title_channel_category);
            titleControl.setText(title);
        }
        ArrayList channels = (ArrayList) args.getSerializable("channels");
        if (channels != null) {
            showChannels(channels);
        }
        args.clear();
    }
}
