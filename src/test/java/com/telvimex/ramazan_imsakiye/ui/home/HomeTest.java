/*
 * Checks the home tab: the location title, both dates, the six stored times, the countdowns to
 * iftar and to the end of the current time, and the kerahat label. It checks the holiday card
 * under a hijri offset. It checks fetching a month of times from the local test server when no row
 * exists for today, including a failed fetch and an answer that arrives after the screen has gone.
 */
package com.telvimex.ramazan_imsakiye.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.TestSupport;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Today's hijri date computed from midnight UTC, so the Islamic chronology sees the same
     * calendar day whatever default zone is set.
     */
    private static LocalDate hicriToday() {
        return new LocalDate(LocalDate.now().toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), IslamicChronology.getInstanceUTC());
    }

    @Test
    public void showsTheDayTheCountdownAndTheKerahatLabel() {
        atNoon();
        activateIstanbul();
        storeDays(9541, 0, 1, "05:00", "11:30", "15:00", "16:00", "18:00", "19:30");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("İstanbul - İmsakiye", text(activity, R.id.text_konum));
        assertEquals(miladi(LocalDate.now()), text(activity, R.id.textMiladi));
        LocalDate hicri = hicriToday();
        assertEquals(String.format("%02d %s %04d", hicri.getDayOfMonth(),
                activity.getResources().getStringArray(R.array.months_hicri)[hicri.getMonthOfYear() - 1], hicri.getYear()),
                text(activity, R.id.textHicri));
        assertEquals("05:00", text(activity, R.id.imsakTime));
        assertEquals("11:30", text(activity, R.id.gunesTime));
        assertEquals("15:00", text(activity, R.id.ogleTime));
        assertEquals("16:00", text(activity, R.id.ikindiTime));
        assertEquals("18:00", text(activity, R.id.aksamTime));
        assertEquals("19:30", text(activity, R.id.yatsiTime));

        // About 12:00: six hours to iftar, three to öğle, half an hour after güneş.
        assertEquals("iftar vaktine kalan süre", text(activity, R.id.text_vakteKalan));
        // At 12:00 and some seconds, 18:00 is 5 h 59 min away, so the hour ring shows 05.
        assertEquals("05", ((DonutProgress) activity.findViewById(R.id.donut_progress_saat)).getText());
        // Öğle at 15:00 is 2 h 59 min away, hence the 02: prefix; the rest is not compared since
        // it depends on the seconds already passed.
        assertTrue(text(activity, R.id.textViewGelecekVakit).startsWith("Vaktin Çıkmasına : 02:"));
        // The label shows at about 12:00, 30 minutes after güneş at 11:30, so the default kerahat
        // window reaches past that.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textKerahatVakti).getVisibility());

        // With a 20 minute kerahat window, half an hour after güneş is no longer kerahat.
        Prefs.setKerahatVaktiDakika(20);
        // The test relies on the screen redrawing within 600 ms of looper time, with no rebuild of
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.findViewById(R.id.textKerahatVakti).getVisibility());
    }

    @Test
    public void aHolidayShowsItsTitleAndDescriptionWithTheHicriOffsetApplied() {
        activateIstanbul();
        storeDays(9541, 0, 1, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        LocalDate hicri = hicriToday();
        // The hijri offset that makes today 1 Ramazan, the start of Ramazan.
        int offset = Days.daysBetween(hicri, new LocalDate(hicri.getYear(), 9, 1, IslamicChronology.getInstanceUTC())).getDays();
        Prefs.setHicriSapma(offset);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals(String.format("01 Ramazan %04d", hicri.getYear()), text(activity, R.id.textHicri));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutOnemliGun).getVisibility());
        assertEquals("Ramazan Başlangıcı", text(activity, R.id.textOnemliGunTitle));
        assertEquals("Ramazan orucunun ilk günüdür.", text(activity, R.id.textOnemliGunDesc));

        // One day later, 2 Ramazan is no holiday.
        Prefs.setHicriSapma(offset + 1);
        // The same activity is paused and resumed so that it shows the changed offset.
        controller.pause().resume();
        assertEquals(String.format("02 Ramazan %04d", hicri.getYear()), text(activity, R.id.textHicri));
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutOnemliGun).getVisibility());
    }

    @Test
    public void withNoRowForTodayFetchesFromTheServer() throws Exception {
        activateIstanbul();
        // No server listens yet, so the fetch fails and the error toast appears.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", ShadowToast.getTextOfLatestToast());

        startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "Vakitler başarıyla güncellenmiştir.".equals(ShadowToast.getTextOfLatestToast()));
        // The successful fetch stores 30 days from today for the district.
        assertEquals(30, new MyDataBaseClass(MainApplication.get()).getPrayerList(9541, dateInt(0)).size());
    }

    @Test
    public void anAnswerWithNoDaysIsAFailureAndAnAnswerAfterLeavingIsStillStored() throws Exception {
        startServer();
        // The server has no times for this district.
        Prefs.setActiveLocation(new LocationModel(1, "YOK"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", ShadowToast.getTextOfLatestToast());

        activateIstanbul();
        // Resetting toasts keeps the earlier error from satisfying the wait below.
        ShadowToast.reset();
        // Home is left before the answer comes.
        Robolectric.buildActivity(MainActivity.class).create().start().resume().pause().stop().destroy();
        // Even with the activity destroyed, the answer still stores its 30 rows and shows the
        // success toast.
        waitFor(() -> "Vakitler başarıyla güncellenmiştir.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, new MyDataBaseClass(MainApplication.get()).getPrayerList(9541, dateInt(0)).size());
    }
}
