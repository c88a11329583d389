/*
 * Frees a MediaPlayer when its playback completes, resetting it and then releasing it, so the
 * player can't be used again.
 */
package com.zenrorio.virtualremotecontrol;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {


    final KeyClickListener clickListener;

    PlayerReleaseListener(KeyClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        mp.release();
    }
}
