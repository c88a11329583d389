/*
 * Each click opens a new manual IP dialog through the search screen's fragment manager, under the
 * tag "tag".
 */
package com.zenrorio.virtualremotecontrol;

import android.view.View;

class OpenIpDialogListener implements View.OnClickListener {

    final SearchServicesActivity activity;

    OpenIpDialogListener(SearchServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ManualIpDialog dialog = new ManualIpDialog();
        dialog.show(activity.getFragmentManager(), "tag");
    }
}
