package com.telvimex.ramazan_imsakiye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.telvimex.ramazan_imsakiye.api.PrayerModel;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.db.MySQLiteHelper;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import prayertimes.PrayerTimesServer;

/**
 * Shared set-up of the tests: a fresh database and permission state for each test's application,
 * the stand-in prayer-times server, and stored times for a location.
 */
public abstract class TestSupport {

    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();
    protected HttpServer server;

    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(MySQLiteHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PermissionUtils.class, "mInstance", null);
    }

    @After
    public void stopServerAndRestoreZone() {
        if (server != null) {
            server.stop(0);
        }
        TimeZone.setDefault(MACHINE_ZONE);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(MACHINE_ZONE));
    }

    /**
     * Chooses the default time zone so that the local time of day is about 12:00, whenever the
     * tests run: the app reads the time of day from the clock.
     */
    protected static void atNoon() {
        long offset = 720 - (System.currentTimeMillis() / 60000) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    /** Stores the same six times (imsak to yatsı) for a district, from a day on, as a fetch does. */
    protected static void storeDays(int districtId, int fromDay, int days, String... times) {
        List<PrayerModel> list = new ArrayList<>();
        for (int i = fromDay; i < fromDay + days; i++) {
            PrayerModel day = new PrayerModel();
            day.miladiTarihKisa = LocalDate.now().plusDays(i).toString("dd.MM.yyyy");
            day.imsak = times[0];
            day.gunes = times[1];
            day.ogle = times[2];
            day.ikindi = times[3];
            day.aksam = times[4];
            day.yatsi = times[5];
            list.add(day);
        }
        new MyDataBaseClass(MainApplication.get()).insertPrayerList(list, districtId);
    }

    protected void startServer() throws Exception {
        server = PrayerTimesServer.start(8089);
    }

    /** Runs the main looper until the condition holds, as Retrofit's callbacks arrive there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Taps a bottom tab of the main screen and lets its fragment come up. */
    protected static void showTab(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** yyyyMMdd of today plus the given days, as the app stores dates. */
    protected static int dateInt(int plusDays) {
        return Integer.parseInt(LocalDate.now().plusDays(plusDays).toString("yyyyMMdd"));
    }

    /** A Gregorian date as the app shows it, e.g. "17 Aralık 2026 - Perşembe". */
    protected static String miladi(LocalDate date) {
        return date.getDayOfMonth() + " " + MainApplication.get().getResources().getStringArray(R.array.months)[date.getMonthOfYear() - 1]
                + " " + date.getYear() + " - " + MainApplication.get().getResources().getStringArray(R.array.days)[date.getDayOfWeek() - 1];
    }

    /** Makes İSTANBUL (9541) the active location. */
    protected static LocationModel activateIstanbul() {
        LocationModel istanbul = new LocationModel(9541, "İSTANBUL");
        Prefs.setActiveLocation(istanbul);
        return istanbul;
    }
}
