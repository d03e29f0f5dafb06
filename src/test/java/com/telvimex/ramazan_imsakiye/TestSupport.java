package com.telvimex.ramazan_imsakiye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telvimex.ramazan_imsakiye.db.MySQLiteHelper;
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import prayertimes.PrayerTimesServer;

/**
 * Shared set-up of the tests: a fresh database and permission state for each test's application,
 * the stand-in prayer-times server, and stored times for a location.
 */
public abstract class TestSupport {

    protected HttpServer server;

    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(MySQLiteHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PermissionUtils.class, "mInstance", null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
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

    /** yyyyMMdd of today plus the given days, as the app stores dates. */
    protected static int dateInt(int plusDays) {
        return Integer.parseInt(LocalDate.now().plusDays(plusDays).toString("yyyyMMdd"));
    }

    /** Makes İSTANBUL (9541) the active location. */
    protected static LocationModel activateIstanbul() {
        LocationModel istanbul = new LocationModel(9541, "İSTANBUL");
        Prefs.setActiveLocation(istanbul);
        return istanbul;
    }
}
