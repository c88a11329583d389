/*
 * Passes a message's ArrayList<String> payload to handleVoiceResults with true, where typed search
 * passes false.
 */
package com.zenrorio.virtualremotecontrol;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ResultHandler extends Handler {
    final MainActivity activity;

    @Override
    public void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
        // obj must be an ArrayList of Strings, or the cast fails.
        ArrayList<String> txt = (ArrayList<String>) inputMessage.obj;
        activity.handleVoiceResults(txt, true);
    }

    ResultHandler(MainActivity activity) {
        this.activity = activity;
    }
}
