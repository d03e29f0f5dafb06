/*
 * When the picker's text field loses focus, its text is parsed and pushed into the NumberPicker. A
 * MANUAL change is reported if the picker kept that value; otherwise, or on non-numeric text, the
 * picker is refreshed.
 */
package com.telvimex.ramazan_imsakiye.numberpicker.library.Listener;

import android.view.View;
import android.widget.EditText;

import com.telvimex.ramazan_imsakiye.numberpicker.library.Enums.ActionEnum;
import com.telvimex.ramazan_imsakiye.numberpicker.library.NumberPicker;

public class DefaultOnFocusChangeListener implements View.OnFocusChangeListener {

    NumberPicker layout;

    public DefaultOnFocusChangeListener(NumberPicker layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast requires this listener to be attached only to an EditText; any other view
        // throws ClassCastException.
        EditText editText = (EditText) v;
        if (!hasFocus) {
            try {
                int number = Integer.parseInt(editText.getText().toString());
                layout.setValue(number);
                if (layout.getValue() == number) {
                    layout.getValueChangedListener().valueChanged(number, ActionEnum.MANUAL);
                } else {
                    // Unlike the Done-key listener, a value the picker did not keep leads to
                    // refresh here.
                    layout.refresh();
                }
            } catch (NumberFormatException e) {
                layout.refresh();
            }

        }
    }
}
