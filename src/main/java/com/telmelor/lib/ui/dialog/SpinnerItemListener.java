/*
 * Turns the chosen spinner entry into the dialog's country code, taken from the text between the
 * first "(" and the next ")".
 */
package com.telmelor.lib.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * The listener of user's item choice in spinner.
 */
class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final PhoneAccountDialog owner;

    SpinnerItemListener(PhoneAccountDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        String s = this.owner.countryCodes.get(index);
        // For example, "Name (44)" gives "44". An entry with no "(" throws
        // ArrayIndexOutOfBoundsException.
        String arr[] = s.split("\\(");
        owner.countryCode = arr[1].split("\\)")[0];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
