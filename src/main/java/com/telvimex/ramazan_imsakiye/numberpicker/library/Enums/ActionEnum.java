package com.telvimex.ramazan_imsakiye.numberpicker.library.Enums;

/**
 * Helper Enum to distinguish different actions of the picker
 */

public enum ActionEnum {

    INCREMENT,
    DECREMENT,
    /**
     * The editor and focus listeners report MANUAL for typed values.
     */
    MANUAL
}
