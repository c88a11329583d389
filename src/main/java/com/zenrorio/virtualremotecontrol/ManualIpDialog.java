/*
 * Builds the dialog for typing a receiver's IP address. The text field gets an IpAddressFilter and
 * the OK button an IpSubmitListener. An EnterKeyListener on the field reuses that same listener,
 * so Enter and the button submit the same way. The builder adds no buttons of its own, so
 * submission goes through the layout's button.
 */
package com.zenrorio.virtualremotecontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ManualIpDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.enter_ip);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.manual_search, null);
		builder.setView(layout);
        EditText ipText = (EditText) layout.findViewById(R.id.ip_view);
        // setFilters replaces any filters the layout set, such as a maximum length.
        ipText.setFilters(new InputFilter[] {new IpAddressFilter(this)});

        Button btnOK = (Button) layout.findViewById(R.id.edit_ip_btn);
        View.OnClickListener clickListener = new IpSubmitListener(this,ipText);
        btnOK.setOnClickListener(clickListener);
        ipText.setOnKeyListener(new EnterKeyListener(this,clickListener,btnOK));

        return builder.create();
	}

}
