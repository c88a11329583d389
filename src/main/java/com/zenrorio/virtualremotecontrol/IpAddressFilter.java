/*
 * Restricts an edit field to a partial or complete IPv4 address as the user types.
 */
package com.zenrorio.virtualremotecontrol;

import android.text.InputFilter;
import android.text.Spanned;

class IpAddressFilter implements InputFilter {

    final ManualIpDialog dialog;

    IpAddressFilter(ManualIpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // An edit with an empty source, such as a deletion, skips the check, so any text can be
        // erased.
        if (end > start) {
            String destTxt = dest.toString();
            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
            // Allows one to four groups of one to three digits, and the last may be empty: "10."
            // passes, "10..1" and "1.2.3.4.5" do not; returning "" rejects the edit.
            if (!resultingTxt.matches("^\\d{1,3}(\\." +
                    "(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) { return "";
            } else {
                String[] splits = resultingTxt.split("\\.");
                for (int i=0; i < splits.length; i++) {
                    // A group above 255 rejects the edit; split drops a trailing empty group, so
                    // "10." is checked as just 10.
                    if (Integer.valueOf(splits[i]) > 255) {
                        return "";
                    }
                }
            }
        } return null;
    }
}
