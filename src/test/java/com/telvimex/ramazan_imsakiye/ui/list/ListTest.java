/*
 * Checks the list tab: with an active location it shows thirty stored days from today with the
 * minute offset applied to every time, and without one it sets no adapter.
 */
package com.telvimex.ramazan_imsakiye.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.TestSupport;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTest extends TestSupport {

    /**
     * Opening the main screen and switching to the list tab lets the tab's fragment build the list
     * before the list is returned.
     */
    private static ListView openList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(activity, R.id.navigation_list);
        return activity.findViewById(R.id.listViewPrayerList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNextThirtyStoredDaysWithTheMinuteOffset() {
        activateIstanbul();
        // Forty days stored from two days ago: the two past days are skipped and the rest is cut
        // to 30 rows.
        storeDays(9541, -2, 40, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        // A -10 minute offset moves each time back, 05:00 to 04:50 and 19:30 to 19:20.
        Prefs.setSapmaDakika(-10);
        ListView list = openList();

        assertEquals(30, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(miladi(LocalDate.now()), text(first, R.id.textMiladi));
        assertTrue(text(first, R.id.textHicri).matches("\\d\\d \\S+ \\d{4}"));
        assertEquals("04:50", text(first, R.id.imsakTime));
        assertEquals("06:20", text(first, R.id.gunesTime));
        assertEquals("11:50", text(first, R.id.ogleTime));
        assertEquals("14:50", text(first, R.id.ikindiTime));
        assertEquals("17:50", text(first, R.id.aksamTime));
        assertEquals("19:20", text(first, R.id.yatsiTime));
        View last = list.getAdapter().getView(29, null, list);
        assertEquals(miladi(LocalDate.now().plusDays(29)), text(last, R.id.textMiladi));
    }

    @Test
    public void staysEmptyWithoutAnActiveLocation() {
        // Thirty days are stored but no location is activated, so there is no adapter at all
        // rather than an empty one.
        storeDays(9541, 0, 30, "05:00", "06:30", "12:00", "15:00", "18:00", "19:30");
        assertNull(openList().getAdapter());
    }
}
