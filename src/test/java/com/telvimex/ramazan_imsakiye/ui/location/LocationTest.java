/*
 * Walks the location pickers against the local test server: the country list and its search,
 * opening cities or going straight to districts, and picking a district. A pick stores the
 * district's times, makes it the active location and a favorite, and closes each picker through
 * activity results. A second visit with the server stopped must work from what was stored. With no
 * server at all each picker shows an error toast and hides its progress bar.
 */
package com.telvimex.ramazan_imsakiye.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.TestSupport;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends TestSupport {

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listViewModel);
    }

    /**
     * Names of the models in the list adapter in row order; an unset adapter yields an empty list,
     * so waits on the size keep polling instead of failing.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((LocationModel) adapter.getItem(i)).name);
        }
        return names;
    }

    /**
     * Depth-first search of the view tree for the first SearchView, or null when there is none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the row holding the name; a name missing from the list gives index -1.
     */
    private static void tap(Activity activity, String name) {
        shadowOf(list(activity)).performItemClick(names(activity).indexOf(name));
    }

    @Test
    public void countriesComeFromTheServerWithTurkeyFirstAndSearchTakesAsciiLetters() throws Exception {
        startServer();
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class).setup().get();
        waitFor(() -> names(activity).size() == 3);
        assertEquals(List.of("TÜRKİYE", "ALMANYA", "AVUSTURYA"), names(activity));

        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = searchView(activity.getWindow().getDecorView());
        // An ASCII query without dotted or accented letters still matches TÜRKİYE, narrowing the
        // three countries to one.
        search.setQuery("turkiye", false);
        assertEquals(List.of("TÜRKİYE"), names(activity));
    }

    @Test
    public void aCountryOpensItsCitiesOrItsOnlyCityDistricts() throws Exception {
        startServer();
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class).setup().get();
        waitFor(() -> names(activity).size() == 3);
        ShadowActivity shadow = shadowOf(activity);

        tap(activity, "TÜRKİYE");
        // Turkey has several cities, so a city picker is started for result with the three cities
        // passed in the CityList extra.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent cities = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals(3, ((List<?>) cities.getSerializableExtra("CityList")).size());

        // Germany goes straight to the district picker, given the id of its one city, 11002.
        tap(activity, "ALMANYA");
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent districts = shadow.getNextStartedActivityForResult().intent;
        assertEquals(DistrictActivity.class.getName(), districts.getComponent().getClassName());
        assertEquals(11002, districts.getIntExtra("CityId", -1));
    }

    @Test
    public void aDistrictStoresItsTimesBecomesActiveAndEveryPickerCloses() throws Exception {
        startServer();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class).setup().get();
        waitFor(() -> names(country).size() == 3);
        tap(country, "TÜRKİYE");
        waitFor(() -> shadowOf(country).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toCity = shadowOf(country).getNextStartedActivityForResult();

        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity.intent).setup().get();
        assertEquals(List.of("ANKARA", "İSTANBUL", "İZMİR"), names(city));
        tap(city, "İSTANBUL");
        // No wait is needed here: the city picker starts the district picker at once from the list
        // it received.
        ShadowActivity.IntentForResult toDistrict = shadowOf(city).getNextStartedActivityForResult();
        assertEquals(539, toDistrict.intent.getIntExtra("CityId", -1));

        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, toDistrict.intent).setup().get();
        // Districts of city 539 come from the server, so the test waits for both rows.
        waitFor(() -> names(district).size() == 2);
        tap(district, "ÜSKÜDAR");
        // The wait ends when the picker finishes; the assertions after it check what the pick
        // stored.
        waitFor(district::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(district).getResultCode());
        assertEquals(30, new MyDataBaseClass(MainApplication.get()).getPrayerList(9542, dateInt(0)).size());
        assertEquals(9542, Prefs.getActiveLocation().id);
        assertEquals("ÜSKÜDAR", Prefs.getLocationFavorite().get(0).name);

        // Handing RESULT_OK back to the city picker and then to the country picker makes each
        // finish, so the chain closes from the district upward.
        shadowOf(city).receiveResult(toDistrict.intent, Activity.RESULT_OK, new Intent());
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(country).receiveResult(toCity.intent, Activity.RESULT_OK, new Intent());
        assertTrue(country.isFinishing());

        // A second visit reads the stored lists and times without the server.
        server.stop(0);
        // Clearing the field keeps the after-test step from stopping the server twice.
        server = null;
        // Without the server, the countries, the city step and the districts appear with no wait,
        // so they come from storage; tapping ÜSKÜDAR finishes at once since its times are already
        // stored.
        CountryActivity again = Robolectric.buildActivity(CountryActivity.class).setup().get();
        assertEquals(List.of("TÜRKİYE", "ALMANYA", "AVUSTURYA"), names(again));
        tap(again, "TÜRKİYE");
        assertEquals(CityActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
        DistrictActivity districtAgain = Robolectric.buildActivity(DistrictActivity.class, toDistrict.intent).setup().get();
        assertEquals(List.of("İSTANBUL", "ÜSKÜDAR"), names(districtAgain));
        tap(districtAgain, "ÜSKÜDAR");
        assertTrue(districtAgain.isFinishing());
    }

    @Test
    public void withTheServerDownTheListsSaySoAndStopWaiting() throws Exception {
        // No server is started, so the country request fails.
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Konum bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", ShadowToast.getTextOfLatestToast());
        assertNull(list(country).getAdapter());
        // The progress bar ends invisible after the failure, so the screen stops showing that it
        // is waiting.
        assertEquals(View.INVISIBLE, country.findViewById(R.id.progressBar).getVisibility());

        ShadowToast.reset();
        // The district picker is started directly with city 539 to check its own failure path.
        DistrictActivity district = Robolectric.buildActivity(DistrictActivity.class, new Intent().putExtra("CityId", 539)).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Konum bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, district.findViewById(R.id.progressBar).getVisibility());
    }
}
