/*
 * Makes Enter in the IP field submit like the OK button, by calling the button's click listener
 * with that button.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

class EnterKeyListener implements View.OnKeyListener {


    final ManualIpDialog dialog;
    final Button button;
    final View.OnClickListener clickListener;

    EnterKeyListener(ManualIpDialog dialog,View.OnClickListener clickListener,Button button) {
        this.dialog = dialog;
        this.clickListener = clickListener;
        this.button = button;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key down counts, so one press submits once and not again on key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

            // Nothing is submitted once the dialog has been removed.
            if( this.dialog.isAdded() ) {
                clickListener.onClick(this.button);
            }
        }
        // Returning false leaves the event to other handlers as well.
        return false;
    }
}
