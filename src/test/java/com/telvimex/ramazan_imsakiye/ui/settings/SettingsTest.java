/*
 * Robolectric tests of the Settings tab and of ReminderView: offset pickers, reminder switches,
 * sounds and minutes, the location rows and the prayer-time update. Most tests use one
 * MainActivity through open, which builds it on first use and then only switches tabs; click and
 * latestDialog idle the main looper so work posted by a click has run before anything is checked.
 * Reminder edits are read from Prefs only after switching to another tab, as the tab saves them
 * when it pauses. The update tests rely on startServer and on the rows written by storeDays from
 * TestSupport.
 */
package com.telvimex.ramazan_imsakiye.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.PermissionUtils;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.TestSupport;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.AlarmStatusModel;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.Reminder;
import com.telvimex.ramazan_imsakiye.model.VakitModel;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;
import com.telvimex.ramazan_imsakiye.ui.location.CountryActivity;
import com.telvimex.ramazan_imsakiye.ui.location.DistrictActivity;
import com.telvimex.ramazan_imsakiye.view.ReminderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /**
     * The value the chooser's Zil item gives, and the ringtone a reminder must hold to show the
     * label Zil.
     */
    private static final String BELL = "android.resource://com.telvimex.ramazan_imsakiye/raw/bell";

    /**
     * JUnit makes a new test instance per test, so this starts null in each one.
     */
    private MainActivity activity;

    /**
     * Only the first call builds the activity; later calls switch tabs in that same activity.
     */
    private void open(int tab) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        showTab(activity, tab);
    }

    /**
     * Looks the child up inside the given parent because pickers and reminder rows reuse the same
     * child ids, such as increment and switchcombat.
     */
    private void click(int parent, int id) {
        activity.findViewById(parent).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int parent, int id) {
        return ((TextView) activity.findViewById(parent).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; the first match in child
     * order wins and null means none was found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idling first makes sure a dialog shown by work posted from the last click already exists.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPickerChangeIsSavedAndMovesTheTimesOnHome() {
        activateIstanbul();
        // Stores one day of times for district 9541, starting today, so Home has times to shift.
        storeDays(9541, 0, 1, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        open(R.id.navigation_settings);
        // Two increments give a deviation of 2 minutes; Home then shifts every stored time by it,
        // so 05:00 shows as 05:02 and 19:30 as 19:32.
        click(R.id.numberPickerSapmaDakika, R.id.increment);
        click(R.id.numberPickerSapmaDakika, R.id.increment);
        // One decrement of the kerahat picker gives 44 and one increment of the Hijri picker gives
        // 1; each click saves to Prefs at once, before the tab is left.
        click(R.id.numberPickerKerahatDakika, R.id.decrement);
        click(R.id.numberPickerHicriGun, R.id.increment);
        assertEquals(2, (int) Prefs.getSapmaDakika());
        assertEquals(44, (int) Prefs.getKerahatVaktiDakika());
        assertEquals(1, (int) Prefs.getHicriSapma());

        open(R.id.navigation_home);
        assertEquals("05:02", ((TextView) activity.findViewById(R.id.imsakTime)).getText().toString());
        assertEquals("19:32", ((TextView) activity.findViewById(R.id.yatsiTime)).getText().toString());
    }

    @Test
    public void aValueTypedPastALimitIsRefused() {
        open(R.id.navigation_settings);
        EditText field = activity.findViewById(R.id.numberPickerHicriGun).findViewById(R.id.display);
        field.setText("9");
        // A typed value is checked only on the Done action; 9 is past the Hijri limit, so the
        // field goes back to the saved 0 and Prefs is unchanged.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("0", field.getText().toString());
        assertEquals(0, (int) Prefs.getHicriSapma());

        // -2 is inside the limits and is saved as typed.
        field.setText("-2");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(-2, (int) Prefs.getHicriSapma());
        // The lower limit of the plus and minus buttons is the same: -3 is kept, -4 is refused.
        click(R.id.numberPickerHicriGun, R.id.decrement);
        click(R.id.numberPickerHicriGun, R.id.decrement);
        assertEquals(-3, (int) Prefs.getHicriSapma());
        assertEquals("-3", field.getText().toString());
    }

    @Test
    public void remindersShowWhatIsStoredAndAreSavedWhenSettingsPauses() {
        AlarmStatusModel stored = new AlarmStatusModel();
        stored.ONTIME_FASTING = true;
        stored.ONTIME_NIGHT = true;
        stored.EARLY_FASTING = false;
        stored.EARLY_NIGHT = true;
        stored.LISTVIEW_EARLY_FASTING = 45;
        stored.LISTVIEW_EARLY_NIGHT = 30;
        stored.RINGTONE_ONTIME_FASTING = BELL;
        stored.RINGTONE_ONTIME_NIGHT = "";
        stored.RINGTONE_EARLY_FASTING = "";
        stored.RINGTONE_EARLY_NIGHT = "";
        // Saved before the activity is built so the reminder rows read these values when the tab
        // is first shown.
        Prefs.setPreferenceAlarm(stored);
        open(R.id.navigation_settings);

        // Rows map to fields: reminder1_imsak shows ONTIME_FASTING's BELL as Zil, reminder5_aksam
        // shows the empty ONTIME_NIGHT ringtone as Sessiz, reminder7_imsak_oncesi is the inactive
        // EARLY_FASTING and reminder11_aksam_oncesi shows EARLY_NIGHT's 30 minutes.
        assertEquals("Zil", text(R.id.reminder1_imsak, R.id.textview_sound_label));
        assertEquals("Sessiz", text(R.id.reminder5_aksam, R.id.textview_sound_label));
        assertFalse(((ReminderView) activity.findViewById(R.id.reminder7_imsak_oncesi)).isActive());
        assertEquals("30 dk önce", text(R.id.reminder11_aksam_oncesi, R.id.textview_time_before));

        // Turns ONTIME_FASTING off and EARLY_FASTING on, then opens the minutes list; turning a
        // reminder off keeps its ringtone, as the BELL check below shows.
        click(R.id.reminder1_imsak, R.id.switchcombat);
        click(R.id.reminder7_imsak_oncesi, R.id.switchcombat);
        click(R.id.reminder7_imsak_oncesi, R.id.textview_time_before);
        // The minutes list is a dialog, so its 20 dk item is found by its text in the dialog's
        // window.
        find(latestDialog().getWindow().getDecorView(), "20 dk").performClick();
        // Leaving the tab is what writes the edits to Prefs.
        open(R.id.navigation_more);

        AlarmStatusModel saved = Prefs.getPreferenceAlarm();
        assertFalse(saved.ONTIME_FASTING);
        assertEquals(BELL, saved.RINGTONE_ONTIME_FASTING);
        assertTrue(saved.EARLY_FASTING);
        assertEquals(20, saved.LISTVIEW_EARLY_FASTING);
        // A reminder that was not touched keeps its stored minutes.
        assertEquals(30, saved.LISTVIEW_EARLY_NIGHT);
    }

    @Test
    public void anActiveReminderBoundToANewViewShowsItsMinutes() {
        // Made in code rather than from the layout and bound only through setData, with nothing
        // read from Prefs.
        ReminderView view = new ReminderView(Robolectric.buildActivity(MainActivity.class).setup().get());
        view.setData(Reminder.create(7, 30, true, "", Reminder.ReminderTypes.EARLY));
        TextView minutes = view.findViewById(R.id.textview_time_before);
        assertEquals(View.VISIBLE, minutes.getVisibility());
        assertEquals("30 dk önce", minutes.getText().toString());
    }

    @Test
    public void theChooserMakesTheChosenSoundCurrentAndSelectOtherAsksForStorageFirst() {
        open(R.id.navigation_settings);
        ReminderView reminder = activity.findViewById(R.id.reminder1_imsak);
        // The sound icon opens the chooser; the last of its four items leads to picking a file.
        click(R.id.reminder1_imsak, R.id.imageview_sound);
        AlertDialog chooser = latestDialog();
        List<String> sounds = List.of("Sessiz", "Zil", "Kuş", "Başka bir ses seç");
        for (int i = 0; i < sounds.size(); i++) {
            assertEquals(sounds.get(i), chooser.getListView().getAdapter().getItem(i).toString());
        }
        // Item 1, Zil, sets the row's value to BELL and its label at once.
        shadowOf(chooser.getListView()).performItemClick(1);
        assertEquals(BELL, reminder.getValue());
        assertEquals("Zil", text(R.id.reminder1_imsak, R.id.textview_sound_label));

        // Item 3 without the storage permission first shows a dialog explaining why it is needed.
        shadowOf(chooser.getListView()).performItemClick(3);
        AlertDialog ask = latestDialog();
        assertEquals(activity.getString(R.string.permissionStorageText),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button of that dialog makes the activity request
        // READ_EXTERNAL_STORAGE.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // onRequestPermissionsResult directly.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PermissionUtils.get(activity).pStorage);

        // With the permission held, item 3 goes straight to a content picker started for a result.
        shadowOf(chooser.getListView()).performItemClick(3);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The returned URI becomes the row's value; after the tab is left it is stored as
        // RINGTONE_ONTIME_FASTING, the field behind reminder1_imsak.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/audio/7")));
        assertEquals("content://media/audio/7", reminder.getValue());
        open(R.id.navigation_more);
        assertEquals("content://media/audio/7", Prefs.getPreferenceAlarm().RINGTONE_ONTIME_FASTING);
    }

    @Test
    public void theLocationRowsOpenThePickerAndTheFavourites() {
        // The second call makes Ankara active; both stay as favourites, newest first, as the list
        // below shows.
        Prefs.setActiveLocation(new LocationModel(9541, "İSTANBUL"));
        Prefs.setActiveLocation(new LocationModel(9206, "ANKARA"));
        open(R.id.navigation_settings);
        // The stored upper-case name is shown in title case.
        assertEquals("Ankara", ((TextView) activity.findViewById(R.id.textLocation)).getText().toString());

        activity.findViewById(R.id.lnr_sik_kullanilan_konumlar).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistrictActivity.class.getName(), favourites.getComponent().getClassName());
        // The favourites reach DistrictActivity as a serializable list under the key DistrictList.
        List<?> list = (List<?>) favourites.getSerializableExtra("DistrictList");
        assertEquals("ANKARA", ((LocationModel) list.get(0)).name);
        assertEquals("İSTANBUL", ((LocationModel) list.get(1)).name);

        activity.findViewById(R.id.lnr_konum_ayarlari).performClick();
        assertEquals(CountryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUpdateRowFetchesWhenFewerThanTwentyDaysAreStored() throws Exception {
        // The local server from TestSupport answers the update request.
        startServer();
        activateIstanbul();
        // Five days from today, fewer than twenty, so the update row has to fetch.
        storeDays(9541, 0, 5, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        open(R.id.navigation_settings);
        // Clears earlier toasts so only a toast from this update can end the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.linearLayoutUpdatePrayer).performClick();
        // The fetch finishes off the test thread, so the test polls until the success toast
        // appears.
        waitFor(() -> "Vakitler başarıyla güncellenmiştir.".equals(ShadowToast.getTextOfLatestToast()));

        List<VakitModel> days = new MyDataBaseClass(MainApplication.get()).getPrayerList(9541, dateInt(0));
        // One row a day: a stored day keeps its times, the fetch adds the missing days.
        assertEquals(30, days.size());
        assertEquals(dateInt(29), days.get(29).date);
        // Index 4 is the last stored day and keeps 05:00; index 5 is the first fetched one.
        assertEquals("05:00", days.get(4).imsak);
        assertNotEquals("05:00", days.get(5).imsak);
    }

    @Test
    public void anUpdateWithNoDaysIsAFailureAndAnAnswerAfterLeavingIsStillStored() throws Exception {
        startServer();
        // The server has no times for this district.
        Prefs.setActiveLocation(new LocationModel(1, "YOK"));
        // Five stored days make the update fetch, and the server's empty answer for district 1 is
        // reported as a failure.
        storeDays(1, 0, 5, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        open(R.id.navigation_settings);
        activity.findViewById(R.id.linearLayoutUpdatePrayer).performClick();
        // Any toast ends the wait; its text then shows the empty answer counted as a failure.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", ShadowToast.getTextOfLatestToast());

        activateIstanbul();
        storeDays(9541, 0, 5, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        // A second activity with its own controller, so it can be destroyed while the update is
        // still running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        showTab(controller.get(), R.id.navigation_settings);
        ShadowToast.reset();
        controller.get().findViewById(R.id.linearLayoutUpdatePrayer).performClick();
        // The activity is gone before the answer arrives, yet the fetched days must still be
        // written and the success toast still shown.
        controller.pause().stop().destroy();
        waitFor(() -> "Vakitler başarıyla güncellenmiştir.".equals(ShadowToast.getTextOfLatestToast()));
        // The 5 stored days plus the fetched ones give 30 rows from today, as in the test above.
        assertEquals(30, new MyDataBaseClass(MainApplication.get()).getPrayerList(9541, dateInt(0)).size());
    }
}
