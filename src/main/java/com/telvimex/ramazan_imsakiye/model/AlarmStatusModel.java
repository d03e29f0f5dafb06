/*
 * Mutable holder for alarm switches, ringtone names, two long values and an active-alarm counter
 * that starts at zero.
 */
package com.telvimex.ramazan_imsakiye.model;

public class AlarmStatusModel {
    /**
     * These flags are boxed Booleans, so they start as null rather than false, and unboxing an
     * unset one throws.
     */
    public Boolean ALL_ALARM;
    public Boolean EARLY_NIGHT;
    public Boolean ONTIME_NIGHT;
    public Boolean EARLY_FASTING;
    public Boolean ONTIME_FASTING;
    public String RINGTONE_EARLY_FASTING;
    public String RINGTONE_ONTIME_FASTING;
    public String RINGTONE_EARLY_NIGHT;
    public String RINGTONE_ONTIME_NIGHT;
    public int activeAlarmCounter =0;
    public long LISTVIEW_EARLY_NIGHT;
    public long LISTVIEW_EARLY_FASTING;
}
