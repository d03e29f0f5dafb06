/*
 * Shows a searchable list of districts and makes a tapped district the active location. Districts
 * come from one of two sources, both sorted by Prefs.sortLocationModelList. With a CityId extra,
 * they are read from the database, or fetched and cached when none are stored. Otherwise they come
 * from a DistrictList extra. A tap checks how many prayer-time rows are stored for that district
 * and fetches and caches them when there are too few. It then saves the district through Prefs,
 * returns RESULT_OK and finishes. The banner ad is loaded only when online and follows the
 * activity lifecycle.
 */
package com.telvimex.ramazan_imsakiye.ui.location;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.adapter.LocationAdapter;
import com.telvimex.ramazan_imsakiye.api.ApiClient;
import com.telvimex.ramazan_imsakiye.api.DistrictModel;
import com.telvimex.ramazan_imsakiye.api.PrayerModel;
import com.telvimex.ramazan_imsakiye.api.RestInterface;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.VakitModel;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictActivity extends AppCompatActivity {


    ProgressBar progressBar;
    RestInterface restInterface;
    ListView listView;
    /**
     * Holds the full sorted district list, which search filters and which comes back when the
     * search collapses.
     */
    List<LocationModel> districtList = new ArrayList<>();
    /**
     * Stays null when offline, so the lifecycle helpers skip it.
     */
    AdView adView_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.left)));
        }

        restInterface = ApiClient.getClient().create(RestInterface.class);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listViewModel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only starts getPrayerList. The screen closes later, once prayer times are
                // available.
                LocationModel lm_Model = (LocationModel) parent.getItemAtPosition(position);
                getPrayerList(lm_Model);
            }
        });

        Intent intent = getIntent();

        // CountryActivity sends CityId when a country has a single city. A missing extra yields -1
        // and switches to the DistrictList path.
        int cityId = intent.getIntExtra("CityId", -1);
        if (cityId != -1) {

            MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
            districtList = db.getDistrictList(cityId);
            // An empty cache triggers a request, and the progress bar stays visible until it
            // answers.
            if (districtList.size() == 0)
                getDistrictList(cityId);
            else {
                districtList = Prefs.sortLocationModelList(districtList);
                setDistrictData(districtList);
            }
        } else {

            // An unchecked cast of the serialized list. If it is null or empty, nothing is bound
            // and setDistrictData never hides the progress bar.
            districtList = (List<LocationModel>) intent.getSerializableExtra("DistrictList");
            if (districtList != null && districtList.size() > 0) {
                districtList = Prefs.sortLocationModelList(districtList);
                setDistrictData(districtList);
            }
        }
        setBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adViewResume();
    }

    @Override
    protected void onPause() {
        adViewPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adViewDestroy();
        super.onDestroy();
    }

    /**
     * This and the next two helpers do nothing when no banner was loaded.
     */
    public void adViewResume() {
        if (adView_banner != null)
            adView_banner.resume();
    }

    public void adViewPause() {
        if (adView_banner != null)
            adView_banner.pause();
    }

    public void adViewDestroy() {
        if (adView_banner != null)
            adView_banner.destroy();
    }

    /**
     * Builds the banner request with the same two test devices as the country screen.
     */
    AdRequest setNewAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
    }

    public void setBannerAd() {

        // Online, the banner is found, shown and loaded before adView_banner is assigned. Offline,
        // it is set to GONE.
        if (Utils.getInternetStatus_andSetAdRequest()) {
            adView_banner = findViewById(R.id.bannerAd);
            adView_banner.setVisibility(View.VISIBLE);
            adView_banner.loadAd(setNewAdRequest());

        } else
            findViewById(R.id.bannerAd).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home arrow acts, as back. Every item is reported handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MaterialMenuInflater.with(this, getMenuInflater())
                .setDefaultColor(Color.WHITE)
                .inflate(R.menu.menu_location, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses an expanded search view and leaves the default handling to
                // SearchView.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Same search as the country screen: a zero width restores the full list. Variants
                // are matched case-sensitively against districtList, and a match is listed once.
                if (searchView.getWidth() > 0) {
                    // The query is upper-cased with the device locale before Utils builds its
                    // variants.
                    ArrayList<String> searchText = Utils.getTextPossibleLocalization(newText.toUpperCase());
                    List<LocationModel> listDistrictsNew = new ArrayList<>();

                    for (String string_searchText : searchText) {
                        for (LocationModel lm_districtList : districtList) {
                            // The duplicate check relies on equals. Results follow the order of
                            // the first variant that matches each district.
                            if (lm_districtList.name.contains(string_searchText) && !listDistrictsNew.contains(lm_districtList)) {
                                listDistrictsNew.add(lm_districtList);
                            }
                        }
                    }

                    // The filtered list goes only to the adapter, so districtList stays whole.
                    setDistrictData(listDistrictsNew);
                } else {
                    setDistrictData(districtList);
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Creates a fresh adapter on every call and hides the progress bar, which also ends loading
     * after a fetch. The parameter shadows the field.
     */
    void setDistrictData(List<LocationModel> districtList) {

        LocationAdapter adapter = new LocationAdapter(this, R.layout.list_item_location, districtList);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the districts of cityID and caches them under that city. It turns the ilceID strings
     * into int ids, then sorts and shows them. The field is replaced, so search uses the fetched
     * set.
     */
    void getDistrictList(final int cityID) {
        Call<List<DistrictModel>> call = restInterface.getDistrictList(String.valueOf(cityID));

        call.enqueue(new Callback<List<DistrictModel>>() {
            @Override
            public void onResponse(Call<List<DistrictModel>> call, Response<List<DistrictModel>> response) {

                List<DistrictModel> districtListResult = response.body();

                if (districtListResult != null && districtListResult.size() > 0) {

                    MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
                    db.insertDistrictList(districtListResult, cityID);

                    districtList = new ArrayList<>();
                    for (DistrictModel dm : districtListResult)
                        districtList.add(new LocationModel(Integer.parseInt(dm.ilceID), dm.ilceAdi));

                    districtList = Prefs.sortLocationModelList(districtList);
                    setDistrictData(districtList);
                } else {
                    // A null or empty body takes the failure path with a null Throwable that is
                    // never read.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<DistrictModel>> call, Throwable t) {
                // Hides the progress bar and shows a long toast. The list stays as it was.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(DistrictActivity.this, "Konum bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Chooses between the local cache and the server before the district is made active.
     */
    void getPrayerList(final LocationModel lm_location) {

        // fetch from the server when fewer than 20 days are stored locally
        int dateInt = Utils.getDateInt();
        MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
        List<VakitModel> storedPrayerList = db.getPrayerList(lm_location.id, dateInt);
        // For example, 19 stored rows trigger a request, while 20 or more finish at once without
        // network.
        if (storedPrayerList.size() < 20) {

            Call<List<PrayerModel>> call = restInterface.getPrayerList(String.valueOf(lm_location.id));
            call.enqueue(new Callback<List<PrayerModel>>() {
                @Override
                public void onResponse(Call<List<PrayerModel>> call, Response<List<PrayerModel>> response) {

                    List<PrayerModel> prayerModelList = response.body();
                    // The location is saved and the screen closed only after a non-empty response
                    // is stored. A failure or an empty body leaves the screen open and says so.
                    if (prayerModelList != null && prayerModelList.size() > 0) {

                        MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
                        // Rows are stored under the district id, the same id ListFragment later
                        // passes to db.getPrayerList once this location is active.
                        db.insertPrayerList(prayerModelList, lm_location.id);
                        finishOperation(lm_location);
                    } else {
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<List<PrayerModel>> call, Throwable t) {
                    // The screen stays open, so tapping the same district again retries the
                    // request.
                    Toast.makeText(DistrictActivity.this, "Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            finishOperation(lm_location);
        }
    }

    /**
     * Saves the district through Prefs.setActiveLocation, which ListFragment reads back with
     * Prefs.getActiveLocation. It then returns RESULT_OK with an empty Intent. CountryActivity
     * finishes on that result, so the selection screens close together.
     */
    void finishOperation(LocationModel locationModel) {
        Prefs.setActiveLocation(locationModel);

        setResult(RESULT_OK, new Intent());
        finish();
    }
}
