/*
 * Shows the on-screen remote. It inflates the remote layout, pairs each button id with a key
 * label, and gives each matching Button or ImageButton a KeyClickListener that carries the label.
 * As a ConnectionCallback it does nothing on success and shows a centred not-connected toast on
 * failure.
 */
package com.zenrorio.virtualremotecontrol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

public class RemoteControlFragment extends Fragment implements ConnectionCallback {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_remote, container, false);
		// The list only drives the wiring loop below; each label is what that button's
		// KeyClickListener receives, so renaming one changes what the button passes on.
		ArrayList<RemoteButton> buttons = new ArrayList<RemoteButton>();

		buttons.add(new RemoteButton(this, R.id.remote_button_up,
				"Up"));
		buttons.add(new RemoteButton(this, R.id.remote_button_down,
				"Down"));
		buttons.add(new RemoteButton(this, R.id.remote_button_left,
				"Left"));

		buttons.add(new RemoteButton(this, R.id.remote_button_right,
				"Right"));
		buttons.add(new RemoteButton(this, R.id.remote_button_ok,
				"Select"));
		buttons.add(new RemoteButton(this, R.id.remote_button_menu,
				"Menu"));

		buttons.add(new RemoteButton(this, R.id.remote_button_mute,
				"Volume Mute"));
		buttons.add(new RemoteButton(this, R.id.remote_button_exit,
				"Back"));
		buttons.add(new RemoteButton(this,
				R.id.remote_button_re_left, "Rewind"));

		buttons.add(new RemoteButton(this, R.id.remote_button_rec,
				"Record"));
		buttons.add(new RemoteButton(this,
				R.id.remote_button_play, "Play"));
		buttons.add(new RemoteButton(this,
				R.id.remote_button_re_right, "Fast Forward"));

		buttons.add(new RemoteButton(this,
				R.id.remote_button_standby, "Power Off"));

		buttons.add(new RemoteButton(this,
				R.id.remote_button_red, "Red"));
		buttons.add(new RemoteButton(this,
                R.id.remote_button_green, "Green"));
		buttons.add(new RemoteButton(this,
                R.id.remote_button_yellow, "Yellow"));
		buttons.add(new RemoteButton(this,
                R.id.remote_button_blue, "Blue"));

		// An id missing from the layout makes findViewById return null and fail both instanceof
		// checks, so that button is skipped without error.
		for (RemoteButton b : buttons) {
			// Both branches do the same work; ImageButton does not extend Button, so it needs its
			// own check.
			if (rootView.findViewById(b.buttonId) instanceof Button) {
				Button button = (Button) rootView
						.findViewById(b.buttonId);
				button.setOnClickListener(new KeyClickListener(this, b.label));
			} else if (rootView.findViewById(b.buttonId) instanceof ImageButton) {
				ImageButton button = (ImageButton) rootView
						.findViewById(b.buttonId);
				button.setOnClickListener(new KeyClickListener(this, b.label));
			}

		}

		return rootView;
	}

	@Override
	public void onConnected(HttpResponse response) {

	}

	@Override
	public void onFailed(String reason) {
        // Requires the fragment to be attached, since getActivity returns null otherwise.
        Toast toast = Toast.makeText(getActivity().getApplicationContext(),R.string.not_connected, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

	}
}
