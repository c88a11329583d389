package com.zenrorio.virtualremotecontrol;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays a short click and sends the key to the receiver; a failure shows the fragment's toast.
 */
class KeyClickListener implements View.OnClickListener {

    final RemoteControlFragment fragment;
    private String key;

    KeyClickListener(RemoteControlFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // create returns null when the sound cannot be played; the key is sent all the same.
        MediaPlayer player = MediaPlayer.create(fragment.getActivity(), R.raw.click);
        if (player != null) {
            player.setOnCompletionListener(new PlayerReleaseListener(this));
            player.start();
        }
        RemoteControlApplication application = (RemoteControlApplication) fragment.getActivity().getApplicationContext();
        application.sendKey(key, fragment);
    }
}
