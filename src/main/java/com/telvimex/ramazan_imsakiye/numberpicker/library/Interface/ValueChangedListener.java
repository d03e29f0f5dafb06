package com.telvimex.ramazan_imsakiye.numberpicker.library.Interface;

import com.telvimex.ramazan_imsakiye.numberpicker.library.Enums.ActionEnum;

/**
 * Used to notify a picked value is changed
 */

public interface ValueChangedListener {

    /**
     * Will be called, if the value is changed
     * @param value     The number, which is set inside the picker
     * @param action    The action which has been taken to set the value
     */
    public void valueChanged (int value, ActionEnum action);
}
