/*
 * Handles the Done key on the picker's text field. It parses the typed text, passes it to the
 * NumberPicker and reports a MANUAL change only when the picker kept exactly that value.
 */
package com.telvimex.ramazan_imsakiye.numberpicker.library.Listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.telvimex.ramazan_imsakiye.numberpicker.library.Enums.ActionEnum;
import com.telvimex.ramazan_imsakiye.numberpicker.library.NumberPicker;

/**
 * This listener stays attached to the EditText which lets the
 * user enter a value by hand.
 */

public class DefaultOnEditorActionListener implements TextView.OnEditorActionListener {

    NumberPicker layout;

    public DefaultOnEditorActionListener(NumberPicker layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            int i;
            try {
                i = Integer.parseInt(v.getText().toString());
                layout.setValue(i);
                // Reading the value back catches a number that setValue did not keep; in that case
                // nothing is reported and true is returned.
                if (layout.getValue() == i) {
                    layout.getValueChangedListener().valueChanged(i, ActionEnum.MANUAL);
                    // Returning false leaves the Done action unhandled, while all other paths
                    // return true.
                    return false;
                }
            } catch (NumberFormatException e) {
                // For non-numeric text, refresh the picker instead of setting a value.
                layout.refresh();
            }

        }

        return true;
    }
}
