/*
 * Describes one reminder: an ONTIME or EARLY type, a time id, a long time difference, an active
 * flag and a sound resource name. The fields are public and also have getters and setters, so both
 * routes read and change the same state. The static create factory builds a default instance and
 * fills every field through the setters in one call.
 */
package com.telvimex.ramazan_imsakiye.model;

public class Reminder {

    //region --- ENUMS ---
    public enum ReminderTypes {
        ONTIME,
        EARLY
    }
    //endregion
    public ReminderTypes ReminderType;
    public int TimeId;
    public long TimeDifference;
    public boolean IsActive;
    public String SoundResourceName ;
    //region --- GETTERS AND SETTERS ---
    public ReminderTypes getType() {
        return this.ReminderType;
    }
    public void setType(ReminderTypes value) {
        this.ReminderType = value;
    }
    public int getTimeId() {
        return this.TimeId;
    }
    public void setTimeId(int value) {
        this.TimeId = value;
    }
    public long getTimeDifference() {
        return this.TimeDifference;
    }
    public void setTimeDifference(long value) {
        this.TimeDifference = value;
    }
    public boolean isActive() {
        return this.IsActive;
    }
    public void setIsActive(boolean value) {
        this.IsActive = value;
    }
    public String getSoundResourceName() {
        return this.SoundResourceName;
    }
    public void setSoundResourceName(String value) {
        this.SoundResourceName = value;
    }
    //endregion

    //region --- CONSTRUCTOR ---
    public Reminder() {
        // super() only runs Object's constructor, so each field starts at its Java default: null
        // type and sound, zero id and difference, inactive.
        super();
    }
    //endregion

    //region --- STATIC METHODS ---
    public static Reminder create(
            int timeId
            ,long timeDifference
            ,boolean isActive
            , String SoundFile
            ,ReminderTypes reminderType
    ) {
        // The SoundFile argument is stored as given, so passing null leaves the sound name null,
        // the same as a bare constructor does.
        Reminder reminder = new Reminder();
        reminder.setTimeId(timeId);
        reminder.setTimeDifference(timeDifference);
        reminder.setIsActive(isActive);
        reminder.setSoundResourceName(SoundFile);
        reminder.setType(reminderType);
        return reminder;
    }
    //endregion
}
