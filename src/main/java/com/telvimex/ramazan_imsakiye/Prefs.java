/*
 * Static helpers that read and write the app's settings in the default SharedPreferences of the
 * MainApplication context. Each getter reads one key with a fixed default. Each setter writes
 * through an editor and calls apply; getUUID is the one write that uses commit. Alarm times and
 * alarm switches are stored as separate keys and rebuilt into VakitModel and AlarmStatusModel
 * objects on every read. The favourite-location list is kept as one Gson JSON string, and
 * setActiveLocation adds to it as a side effect.
 */
package com.telvimex.ramazan_imsakiye;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvimex.ramazan_imsakiye.model.AlarmStatusModel;
import com.telvimex.ramazan_imsakiye.model.LocationFavorite;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.VakitModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Prefs {
    private static long defaultRadius = 45L;
    private final static String preferences_vibratePattern = "preferences_vibratePattern";
    private static String preferences_activeLocationId = "preferences_activeLocationId";
    private static String preferences_activeLocationName = "preferences_activeLocationName";
    private static String preferences_GSONLocationFavoriteList = "preferences_GSONLocationFavoriteList";

    /**
     * Keys for one saved VakitModel snapshot. Each model field has its own key, and setAlarmModel
     * and getAlarmModel must list the same fields for a round trip to keep everything.
     */
    private static String preferences_alarmLocationId = "preferences_alarmLocationId";
    private static String preferences_alarmDate = "preferences_alarmDate";
    private static String preferences_alarmImsak = "preferences_alarmImsak";
    private static String preferences_alarmGunes = "preferences_alarmGunes";
    private static String preferences_alarmOgle = "preferences_alarmOgle";
    private static String preferences_alarmIkindi = "preferences_alarmIkindi";
    private static String preferences_alarmAksam = "preferences_alarmAksam";
    private static String preferences_alarmYatsi = "preferences_alarmYatsi";

    /**
     * Integer companions of the time strings above, saved and restored field for field with the
     * matching time keys.
     */
    private static String preferences_alarm_snImsak = "preferences_alarm_snImsak";
    private static String preferences_alarm_snGunes = "preferences_alarm_snGunes";
    private static String preferences_alarm_snOgle = "preferences_alarm_snOgle";
    private static String preferences_alarm_snIkindi = "preferences_alarm_snIkindi";
    private static String preferences_alarm_snAksam = "preferences_alarm_snAksam";
    private static String preferences_alarm_snYatsi = "preferences_alarm_snYatsi";

    private static String preferences_sapmaDakika = "preferences_sapmaDakika";
    private static String preferences_openCount = "preferences_openCount";
    private static String preferences_openCountBooks = "preferences_openCountBooks";
    private static String preferences_hicriSapma = "preferences_hicriSapma";
    private static String preferences_streamType = "preferences_streamType";
    /**
     * Used when no stream type has been saved, so alarms fall back to the ring stream.
     */
    private static int preferences_streamType_defaultValue = AudioManager.STREAM_RING;

    private static String preferences_kerahatVaktiDakika = "preferences_kerahatVaktiDakika";
    /**
     * Number of minutes getKerahatVaktiDakika returns until the user saves another value.
     */
    private static int preferences_kerahatVaktiDakika_defaultValue = 45;

    /**
     * These key names are also the field names of AlarmStatusModel. The two LISTVIEW keys store
     * numbers as strings, and the RINGTONE keys store plain strings.
     */
    private static final String ALL_ALARM = "ALL_ALARM";
    private static final String ONTIME_NIGHT = "ONTIME_NIGHT";
    private static final String ONTIME_FASTING = "ONTIME_FASTING";
    private static final String EARLY_NIGHT = "EARLY_NIGHT";
    private static final String EARLY_FASTING = "EARLY_FASTING";
    private static final String LISTVIEW_EARLY_FASTING = "LISTVIEW_EARLY_FASTING";
    private static final String LISTVIEW_EARLY_NIGHT = "LISTVIEW_EARLY_NIGHT";
    private static final String RINGTONE_EARLY_FASTING = "RINGTONE_EARLY_FASTING";
    private static final String RINGTONE_EARLY_NIGHT = "RINGTONE_EARLY_NIGHT";
    private static final String RINGTONE_ONTIME_FASTING = "RINGTONE_ONTIME_FASTING";
    private static final String RINGTONE_ONTIME_NIGHT = "RINGTONE_ONTIME_NIGHT";


    private static String preferences_notificationViewMode = "preferences_notificationViewMode";
    /**
     * Read from the enum when the class is first loaded and stored as its int value, so the stored
     * setting and this default are compared as ints.
     */
    private static int preferences_notificationViewMode_defaultValue = BaseActionBarActivity.NotificationViewMode.Title.getValue();


    private static String preferences_activeDil = "preferences_activeDil";
    private static int preferences_activeDil_defaultValue = BaseActionBarActivity.LanguageList.Turkce.getValue();

    private static String preferences_iftarGeriSayim = "preferences_iftarGeriSayim";
    private static String preferences_notificationLight = "preferences_notificationLight";
    private static int preferences_notificationLight_defaultValue = 0;


    /**
     * Every accessor goes through this call, so the whole class shares one preferences file bound
     * to the application context and needs no Context argument.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.get());
    }

    /**
     * Creates the id on the first call only and returns the stored value after that. commit writes
     * synchronously, so the id is on disk before it is returned.
     */
    public static String getUUID() {
        String id = getPrefs().getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            getPrefs().edit().putString("uuid", id).commit();
        }
        return id;
    }

    /**
     * Rebuilds the alarm snapshot one key at a time. If nothing was ever saved, the result has
     * districtId 0, date 0, empty time strings and zero integers.
     */
    public static VakitModel getAlarmModel() {
        SharedPreferences prefs = getPrefs();
        VakitModel vakitModel = new VakitModel();
        vakitModel.districtId = prefs.getInt(preferences_alarmLocationId, 0);
        vakitModel.date = prefs.getInt(preferences_alarmDate, 0);
        vakitModel.imsak = prefs.getString(preferences_alarmImsak, "");
        vakitModel.gunes = prefs.getString(preferences_alarmGunes, "");
        vakitModel.ogle = prefs.getString(preferences_alarmOgle, "");
        vakitModel.ikindi = prefs.getString(preferences_alarmIkindi, "");
        vakitModel.aksam = prefs.getString(preferences_alarmAksam, "");
        vakitModel.yatsi = prefs.getString(preferences_alarmYatsi, "");

        vakitModel.snImsak = prefs.getInt(preferences_alarm_snImsak, 0);
        vakitModel.snGunes = prefs.getInt(preferences_alarm_snGunes, 0);
        vakitModel.snOgle = prefs.getInt(preferences_alarm_snOgle, 0);
        vakitModel.snIkindi = prefs.getInt(preferences_alarm_snIkindi, 0);
        vakitModel.snAksam = prefs.getInt(preferences_alarm_snAksam, 0);
        vakitModel.snYatsi = prefs.getInt(preferences_alarm_snYatsi, 0);

        return vakitModel;
    }


    /**
     * All fields go into one editor and are applied together, so getAlarmModel sees either the
     * whole new snapshot or the whole old one, never a mix.
     */
    public static void setAlarmModel(VakitModel value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_alarmLocationId, value.districtId);
        prefs.putInt(preferences_alarmDate, value.date);
        prefs.putString(preferences_alarmImsak, value.imsak);
        prefs.putString(preferences_alarmGunes, value.gunes);
        prefs.putString(preferences_alarmOgle, value.ogle);
        prefs.putString(preferences_alarmIkindi, value.ikindi);
        prefs.putString(preferences_alarmAksam, value.aksam);
        prefs.putString(preferences_alarmYatsi, value.yatsi);

        prefs.putInt(preferences_alarm_snImsak, value.snImsak);
        prefs.putInt(preferences_alarm_snGunes, value.snGunes);
        prefs.putInt(preferences_alarm_snOgle, value.snOgle);
        prefs.putInt(preferences_alarm_snIkindi, value.snIkindi);
        prefs.putInt(preferences_alarm_snAksam, value.snAksam);
        prefs.putInt(preferences_alarm_snYatsi, value.snYatsi);

        prefs.apply();
    }

    /**
     * Returns id 0 and an empty name if no location has been chosen yet.
     */
    public static LocationModel getActiveLocation() {
        SharedPreferences prefs = getPrefs();
        LocationModel location = new LocationModel();
        location.id = prefs.getInt(preferences_activeLocationId, 0);
        location.name = prefs.getString(preferences_activeLocationName, "");
        return location;
    }

    /**
     * The location is stored first and then passed to setLocationFavoriteNew. That step skips id 0
     * and adds any other id to the favourites only if it is not already there.
     */
    public static void setActiveLocation(LocationModel location) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_activeLocationId, location.id);
        prefs.putString(preferences_activeLocationName, location.name);
        prefs.apply();
        setLocationFavoriteNew(location);
    }


    /**
     * Serializes the entire list and overwrites the stored JSON, so callers must pass the complete
     * list and not just the changes.
     */
    public static void setGSONLocationFavoriteList(List<LocationFavorite> list) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        prefs.putString(preferences_GSONLocationFavoriteList, json);
        prefs.apply();
    }

    /**
     * With no stored value the default is an empty string, and Gson returns null for empty input.
     * The null check turns that case into an empty list, so callers never get null.
     */
    public static ArrayList<LocationFavorite> getGSONLocationFavoriteList() {
        SharedPreferences prefs = getPrefs();
        String gsonList = prefs.getString(preferences_GSONLocationFavoriteList, "");
        Gson gson = new Gson();
        ArrayList<LocationFavorite> obj = gson.fromJson(gsonList,
                new TypeToken<ArrayList<LocationFavorite>>() {
                }.getType());
        if (obj == null)
            obj = new ArrayList<>();

        return obj;
    }

    /**
     * Ids are compared only, so an existing favourite keeps its old name. For example, stored ids
     * [5, 9] with location 9 stay [5, 9], and location 12 gives [5, 9, 12], added at the end in
     * insertion order.
     */
    private static void setLocationFavoriteNew(LocationModel location) {
        if(location.id != 0) {
            LocationFavorite menuFavorite = new LocationFavorite();
            menuFavorite.id = location.id;
            menuFavorite.name = location.name;

            ArrayList<LocationFavorite> menuFavoritesGSON = getGSONLocationFavoriteList();
            ArrayList<LocationFavorite> list = new ArrayList<>();
            boolean isAdd = true;
            // The loop does not stop at the first match; it only turns isAdd off, so a duplicate
            // id already in storage just prevents another copy being added.
            for (LocationFavorite gson : menuFavoritesGSON) {
                if (gson.id == menuFavorite.id)
                    isAdd = false;
            }
            if (isAdd)
                menuFavoritesGSON.add(menuFavorite);

            // Copies the possibly extended list into a fresh ArrayList before saving, keeping the
            // stored order.
            for (LocationFavorite gson : menuFavoritesGSON)
                list.add(gson);

            setGSONLocationFavoriteList(list);
        }
    }

    /**
     * Turns the stored favourites into LocationModel objects and returns them sorted by name, not
     * in the order they were added.
     */
    public static List<LocationModel> getLocationFavorite() {
        ArrayList<LocationFavorite> menuFavoritesGSON = getGSONLocationFavoriteList();
        List<LocationModel> list = new ArrayList<>();
        for (LocationFavorite gson : menuFavoritesGSON) {
            LocationModel location = new LocationModel();
            location.name = gson.name;
            location.id = gson.id;
            list.add(location);
        }
        return sortLocationModelList(list);
    }

    /**
     * Sorts the given list in place and returns that same list. Lists of 0 or 1 items are returned
     * as they are.
     */
    public static List<LocationModel> sortLocationModelList(List<LocationModel> locations) {
        if (locations.size() > 1) {
            Collections.sort(locations, new Comparator<LocationModel>() {
                @Override
                public int compare(final LocationModel object1, final LocationModel object2) {
                    // A Turkish collator orders names by Turkish alphabet rules, so letters such
                    // as Ç and Ş do not fall back to raw Unicode code point order.
                    Collator collator = Collator.getInstance(new Locale("tr", "TR"));
                    return collator.compare(object1.name, object2.name);
                }
            });
        }
        return locations;
    }


    /**
     * Returns a boxed Integer that is 0 when nothing has been saved.
     */
    public static Integer getSapmaDakika() {
        return getPrefs().getInt(preferences_sapmaDakika, 0);
    }

    public static void setSapmaDakika(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_sapmaDakika, value);
        prefs.apply();
    }



    /**
     * Defaults to 0, so no offset is applied until one is saved.
     */
    public static Integer getHicriSapma() {
        return getPrefs().getInt(preferences_hicriSapma, 0);
    }

    public static void setHicriSapma(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_hicriSapma, value);
        prefs.apply();
    }


    public static Integer getKerahatVaktiDakika() {
        return getPrefs().getInt(preferences_kerahatVaktiDakika, preferences_kerahatVaktiDakika_defaultValue);
    }

    public static void setKerahatVaktiDakika(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_kerahatVaktiDakika, value);
        prefs.apply();
    }


    /**
     * Not a plain read: each call adds one and saves the result before returning it. The first
     * call returns 1, and every extra call counts as another open.
     */
    public static int getOpenCount() {
        int openCount = getPrefs().getInt(preferences_openCount, 0);
        openCount++;
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_openCount, openCount);
        prefs.apply();
        return openCount;
    }

    /**
     * Same increment-and-save pattern as getOpenCount but with its own key, so the two counters
     * never affect each other.
     */
    public static int getOpenCountBooks() {
        int openCountBooks = getPrefs().getInt(preferences_openCountBooks, 0);
        openCountBooks++;
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_openCountBooks, openCountBooks);
        prefs.apply();
        return openCountBooks;
    }

    /**
     * Returns false when the flag has never been saved. getPreferenceAlarm copies this value into
     * ALL_ALARM.
     */
    public static Boolean getAllAlarmClose() {
        return getPrefs().getBoolean(ALL_ALARM, false);
    }

    public static void setAllAlarmClose(Boolean value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putBoolean(ALL_ALARM, value);
        prefs.apply();
    }

    public static Boolean getRemoveAds() {
        return getPrefs().getBoolean("removeAds", false);
    }

    public static void setRemoveAds(Boolean value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putBoolean("removeAds", value);
        prefs.apply();
    }


    /**
     * ALL_ALARM and activeAlarmCounter are not written here. ALL_ALARM has its own setter, and the
     * counter is worked out again on each read.
     */
    public static void setPreferenceAlarm(AlarmStatusModel value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putBoolean(EARLY_FASTING, value.EARLY_FASTING);
        prefs.putBoolean(EARLY_NIGHT, value.EARLY_NIGHT);
        prefs.putBoolean(ONTIME_FASTING, value.ONTIME_FASTING);
        prefs.putBoolean(ONTIME_NIGHT, value.ONTIME_NIGHT);
        // The early-reminder minutes are saved as text, and getPreferenceAlarm parses them back
        // with Long.parseLong.
        prefs.putString(LISTVIEW_EARLY_FASTING, String.valueOf(value.LISTVIEW_EARLY_FASTING));
        prefs.putString(LISTVIEW_EARLY_NIGHT, String.valueOf(value.LISTVIEW_EARLY_NIGHT));
        prefs.putString(RINGTONE_EARLY_FASTING, value.RINGTONE_EARLY_FASTING);
        prefs.putString(RINGTONE_EARLY_NIGHT, value.RINGTONE_EARLY_NIGHT);
        prefs.putString(RINGTONE_ONTIME_FASTING, value.RINGTONE_ONTIME_FASTING);
        prefs.putString(RINGTONE_ONTIME_NIGHT, value.RINGTONE_ONTIME_NIGHT);
        prefs.apply();
    }

    /**
     * The four switches default to on and the early minutes default to 45 and 75, so a fresh
     * install reports every alarm type active.
     */
    public static AlarmStatusModel getPreferenceAlarm() {
        SharedPreferences prefs = getPrefs();
        AlarmStatusModel alarms = new AlarmStatusModel();
        alarms.ALL_ALARM = getAllAlarmClose();
        alarms.EARLY_FASTING = prefs.getBoolean(EARLY_FASTING, true);
        alarms.EARLY_NIGHT = prefs.getBoolean(EARLY_NIGHT, true);
        alarms.ONTIME_FASTING = prefs.getBoolean(ONTIME_FASTING, true);
        alarms.ONTIME_NIGHT = prefs.getBoolean(ONTIME_NIGHT, true);
        // The stored text must be a whole number, or Long.parseLong throws NumberFormatException.
        alarms.LISTVIEW_EARLY_FASTING = Long.parseLong(prefs.getString(LISTVIEW_EARLY_FASTING, "" + 45));
        alarms.LISTVIEW_EARLY_NIGHT = Long.parseLong(prefs.getString(LISTVIEW_EARLY_NIGHT, "" + 75));
        alarms.RINGTONE_EARLY_FASTING = prefs.getString(RINGTONE_EARLY_FASTING, "");
        alarms.RINGTONE_EARLY_NIGHT = prefs.getString(RINGTONE_EARLY_NIGHT, "");
        alarms.RINGTONE_ONTIME_FASTING = prefs.getString(RINGTONE_ONTIME_FASTING, "");
        alarms.RINGTONE_ONTIME_NIGHT = prefs.getString(RINGTONE_ONTIME_NIGHT, "");

        // Derived from the four switches just read, so it always matches them.
        alarms.activeAlarmCounter = getActiveAlarmCounter(alarms);
        return alarms;
    }

    /**
     * Counts the four on/off switches, so the result is 0 to 4. With the defaults all on it is 4;
     * ALL_ALARM does not change it.
     */
    private static int getActiveAlarmCounter(AlarmStatusModel alarms) {
        int count = 0;
        if (alarms.ONTIME_FASTING)
            count++;
        if (alarms.ONTIME_NIGHT)
            count++;
        if (alarms.EARLY_FASTING)
            count++;
        if (alarms.EARLY_NIGHT)
            count++;

        return count;
    }

    /**
     * Falls back to AudioManager.STREAM_RING when unset.
     */
    public static int getStreamType() {
        return getPrefs().getInt(preferences_streamType, preferences_streamType_defaultValue);
    }

    public static void setStreamType(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_streamType, value);
        prefs.apply();
    }


    /**
     * The value is the int form of a NotificationViewMode, with Title as the default.
     */
    public static int getNotificationViewMode() {
        return getPrefs().getInt(preferences_notificationViewMode, preferences_notificationViewMode_defaultValue);
    }

    public static void setNotificationViewMode(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_notificationViewMode, value);
        prefs.apply();
    }

    /**
     * Defaults to 0 until a value is saved.
     */
    public static int getNotificationLight() {
        return getPrefs().getInt(preferences_notificationLight, preferences_notificationLight_defaultValue);
    }

    public static void setNotificationLight(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_notificationLight, value);
        prefs.apply();
    }


    public static int getActiveLanguage() {
        return getPrefs().getInt(preferences_activeDil, preferences_activeDil_defaultValue);
    }

    /**
     * Reads through the given context instead of getPrefs. A stored value that matches none of the
     * three languages gives an empty string.
     */
    public static String getActiveLanguageText(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        int activeDil = sharedPref.getInt(preferences_activeDil, preferences_activeDil_defaultValue);
        String text = "";
        if (activeDil == BaseActionBarActivity.LanguageList.Turkce.getValue())
            text = "tr";
        else if (activeDil == BaseActionBarActivity.LanguageList.English.getValue())
            text = "en";
        else if (activeDil == BaseActionBarActivity.LanguageList.Deutsch.getValue())
            text = "de";
        return text.toLowerCase();
    }

    public static void setActiveLanguage(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt(preferences_activeDil, value);
        prefs.apply();
    }

    /**
     * Defaults to false, so this setting is off until enabled.
     */
    public static boolean getIftarGeriSayim() {
        return getPrefs().getBoolean(preferences_iftarGeriSayim, false);
    }

    public static void setIftarGeriSayim(boolean value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putBoolean(preferences_iftarGeriSayim, value);
        prefs.apply();
    }

    /**
     * Used both when no pattern is saved and as the text that getVibratePattern parses.
     */
    private static String preferences_vibratePattern_defaultValue = "0 250";

    /**
     * Splits the stored text on single spaces. Empty tokens from repeated spaces and tokens that
     * are not numbers are dropped without an error. For example, "0 250" gives {0, 250} and "0  x
     * 300" gives {0, 300}.
     */
    public static long[] getVibratePattern() {
        List<Long> vibrates = new ArrayList<Long>();
        SharedPreferences prefs = getPrefs();
        String value = prefs.getString(preferences_vibratePattern, preferences_vibratePattern_defaultValue);
        for (String s : value.split(" "))
            if (!s.isEmpty())
                try {
                    vibrates.add(Long.parseLong(s));
                } catch (Exception ignored) {
                }
        // The array is sized after parsing, so dropped tokens leave no zero gaps.
        long[] array = new long[vibrates.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = vibrates.get(i);
        }
        return array;
    }

    /**
     * Joins the values with single spaces and adds no trailing space, giving the format
     * getVibratePattern expects. {0, 250} becomes "0 250". An empty array stores "", which reads
     * back as an empty array because the single empty token is skipped.
     */
    public static void setVibratePattern(long[] value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        String items = "";
        for (int i = 0; i < value.length; i++)
            if (i == value.length - 1)
                items += value[i];
            else
                items += value[i] + " ";
        prefs.putString(preferences_vibratePattern, items);
        prefs.apply();
    }

    /**
     * Package-private rather than private, unlike most other keys here.
     */
    static String preferences_lastAlarmIdAndTime = "preferences_lastAlarmIdAndTime";

    /**
     * Returns an empty string when nothing has been recorded.
     */
    public static String getLastAlarmIdAndTime() {
        return getPrefs().getString(preferences_lastAlarmIdAndTime, "");
    }

    public static void setLastAlarmIdAndTime(String value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putString(preferences_lastAlarmIdAndTime, value);
        prefs.apply();
    }

    /**
     * Both coordinates default to 0. This class only reads these keys and does not write them.
     */
    public static float getCompassLng() {
        return getPrefs().getFloat("compassLong", 0);
    }

    public static float getCompassLat() {
        return getPrefs().getFloat("compassLat", 0);
    }

    /**
     * Returns 0 until a day id has been saved with setCumaShowDialogDayId.
     */
    public static Integer getCumaShowDialogDayId() {
        return getPrefs().getInt("cuma_showDialog_dayId", 0);
    }

    public static void setCumaShowDialogDayId(int value) {
        SharedPreferences.Editor prefs = getPrefs().edit();
        prefs.putInt("cuma_showDialog_dayId", value);
        prefs.apply();
    }

}
