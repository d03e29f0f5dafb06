/*
 * Shows a searchable list of countries and leads the user into city and district selection. On
 * create, countries come from the local database. If none are stored, they come from the REST
 * service, which also caches them, and either way they are sorted and bound to the list. Tapping a
 * country does the same for its cities, then opens DistrictActivity for a single city or
 * CityActivity for several. When either child screen returns RESULT_OK this screen finishes as
 * well, so the whole selection chain closes. The banner ad is loaded only when online and follows
 * the activity lifecycle.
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
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.adapter.LocationAdapter;
import com.telvimex.ramazan_imsakiye.api.ApiClient;
import com.telvimex.ramazan_imsakiye.api.CityModel;
import com.telvimex.ramazan_imsakiye.api.CountryModel;
import com.telvimex.ramazan_imsakiye.api.RestInterface;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryActivity extends AppCompatActivity {


    ProgressBar progressBar;
    RestInterface restInterface;
    ListView listView;
    /**
     * Holds the full sorted country list that search filters against. A fetch replaces it, while
     * filtered results go only to the adapter.
     */
    List<LocationModel> countryList = new ArrayList<>();
    /**
     * Stays null when setBannerAd finds no connection, which is why each lifecycle helper checks
     * it first.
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

        // The Retrofit service used by getCountryList and getCityList. It must be created before
        // onCreate reaches getCountryList below.
        restInterface = ApiClient.getClient().create(RestInterface.class);
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listViewModel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds LocationModel items, so the clicked item is cast back to read
                // its country id.
                LocationModel lm_Model = (LocationModel) parent.getItemAtPosition(position);

                MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
                // Cities come from the database first. An empty result means this country was
                // never cached, so they are fetched, and both paths end in citySelectAction.
                List<LocationModel> cityResultList = db.getCityList(lm_Model.id);
                if (cityResultList.size() == 0) {
                    getCityList(lm_Model.id);
                } else {
                    citySelectAction(cityResultList);
                }
            }
        });


        MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
        countryList = db.getCountryList();
        // A non-empty cache is sorted and shown at once. An empty one leaves the progress bar
        // visible until the request in getCountryList answers.
        if (countryList.size() == 0)
            getCountryList();
        else {
            countryList = countryListSort(countryList);
            setCountryData(countryList);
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
     * Builds the banner request with two devices registered as test devices: a fixed id and one
     * read from string resources.
     */
    AdRequest setNewAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
    }

    public void setBannerAd() {


        // When Utils reports a connection, the banner is found, shown and loaded, and only then is
        // adView_banner assigned. Otherwise the view is set to GONE so it takes no space.
        if (Utils.getInternetStatus_andSetAdRequest()) {
            adView_banner = findViewById(R.id.bannerAd);
            adView_banner.setVisibility(View.VISIBLE);
            adView_banner.loadAd(setNewAdRequest());

        } else
            findViewById(R.id.bannerAd).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home arrow has an action, and it acts as back. Every item is reported as
        // handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu icons are tinted white through MaterialMenuInflater before the search view is wired
        // up.
        MaterialMenuInflater.with(this, getMenuInflater())
                .setDefaultColor(Color.WHITE)
                .inflate(R.menu.menu_location, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses an expanded search view. Returning false leaves the default
                // submit handling to SearchView.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // A zero width is taken as a collapsed search view, and the full list is restored.
                // Otherwise the upper-cased query is expanded by Utils into spelling variants.
                // Each variant is matched case-sensitively with contains against the whole
                // countryList field, not the list currently shown, and a match is listed once.
                if (searchView.getWidth() > 0) {

                    // toUpperCase uses the device locale, so under a Turkish locale 'i' becomes
                    // 'İ' before Utils builds its variants.
                    ArrayList<String> searchText = Utils.getTextPossibleLocalization(newText.toUpperCase());
                    List<LocationModel> listCountriesNew = new ArrayList<>();

                    for (String string_searchText : searchText) {
                        for (LocationModel lm_countryList : countryList) {
                            // contains on listCountriesNew relies on equals. Results follow the
                            // order of the first variant that matches each country.
                            if (lm_countryList.name.contains(string_searchText) && !listCountriesNew.contains(lm_countryList)) {
                                listCountriesNew.add(lm_countryList);
                            }
                        }
                    }

                    // Only a new adapter gets the filtered list. countryList itself is never
                    // narrowed, so clearing the query can restore it.
                    setCountryData(listCountriesNew);
                } else {
                    setCountryData(countryList);
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Each call creates a fresh adapter instead of updating the old one. It also hides the
     * progress bar, which ends the loading state after a fetch. The parameter shadows the field.
     */
    void setCountryData(List<LocationModel> countryList) {

        LocationAdapter adapter = new LocationAdapter(this, R.layout.list_item_location, countryList);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sorts the given list in place, so the caller's list changes too. It then returns a copy with
     * the country whose id is 2 moved to index 0. For example, [5 'A', 2 'T', 7 'Z'] becomes [2
     * 'T', 5 'A', 7 'Z']. Without an id 2, the copy keeps the sorted order.
     */
    List<LocationModel> countryListSort(List<LocationModel> countryList) {

        Collections.sort(countryList, new Comparator<LocationModel>() {
            @Override
            public int compare(LocationModel o1, LocationModel o2) {
                // A Turkish-locale Collator follows Turkish alphabet rules. Ordering by UTF-16
                // values would put letters such as Ç or Ş after Z.
                return Collator.getInstance(new Locale("tr", "TR")).compare(o1.name, o2.name);
            }
        });

        List<LocationModel> listTemp = new ArrayList<>();
        listTemp.addAll(countryList);

        // the country with id 2 is moved to the top of the list
        LocationModel lm_tr = null;
        for (LocationModel lm : countryList)
            if (lm.id == 2) {
                lm_tr = lm;
                break;
            }

        // When no id 2 exists, lm_tr is null. remove then finds nothing unless the list holds a
        // null element, and the add below is skipped.
        listTemp.remove(lm_tr);
        if (lm_tr != null)
            listTemp.add(0, lm_tr);

        return listTemp;
    }

    /**
     * Requests countries asynchronously. A non-empty body is cached in the database so later
     * launches skip the request, and the body is then converted, sorted and shown.
     */
    void getCountryList() {

        Call<List<CountryModel>> call = restInterface.getCountryList();

        // Retrofit delivers these callbacks on the main thread on Android, so views can be updated
        // here. A failure or an empty body stops the progress bar and says so.
        call.enqueue(new Callback<List<CountryModel>>() {
            @Override
            public void onResponse(Call<List<CountryModel>> call, Response<List<CountryModel>> response) {

                List<CountryModel> countryListResult = response.body();

                if (countryListResult != null && countryListResult.size() > 0) {

                    MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
                    db.insertCountryList(countryListResult);

                    // A new list replaces the field, so search works against the fetched
                    // countries.
                    countryList = new ArrayList<>();
                    for (CountryModel cm : countryListResult)
                        countryList.add(new LocationModel(Integer.parseInt(cm.ulkeID), cm.ulkeAdi));

                    countryList = countryListSort(countryList);
                    setCountryData(countryList);
                } else {
                    // A null or empty body takes the failure path. The null Throwable is never
                    // read there.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<CountryModel>> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(CountryActivity.this, "Konum bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the cities of countryID and caches them under that country, so the next tap on it is
     * served from the database. It then passes them to citySelectAction. countryID is final
     * because the callback reads it.
     */
    void getCityList(final int countryID) {
        Call<List<CityModel>> call = restInterface.getCityList(String.valueOf(countryID));

        call.enqueue(new Callback<List<CityModel>>() {
            @Override
            public void onResponse(Call<List<CityModel>> call, Response<List<CityModel>> response) {

                List<CityModel> cityListResult = response.body();

                if (cityListResult != null && cityListResult.size() > 0) {

                    MyDataBaseClass db = new MyDataBaseClass(MainApplication.get());
                    db.insertCityList(cityListResult, countryID);

                    List<LocationModel> list = new ArrayList<>();
                    for (CityModel cm : cityListResult)
                        list.add(new LocationModel(Integer.parseInt(cm.sehirID), cm.sehirAdi));

                    citySelectAction(list);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<CityModel>> call, Throwable t) {
                // On failure only a toast is shown, and the country list stays open for another
                // tap.
                Toast.makeText(CountryActivity.this, "Konum bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Exactly one city skips the city list: DistrictActivity opens with that city's id as CityId.
     * Otherwise the whole list goes to CityActivity as the CityList extra. Both callers pass only
     * non-empty lists.
     */
    void citySelectAction(List<LocationModel> cityList) {

        if (cityList.size() == 1) {
            Intent intent = new Intent(this, DistrictActivity.class);
            intent.putExtra("CityId", cityList.get(0).id);
            startActivityForResult(intent, Utils.LAUNCH_ACTIVITY_DISTRICT);
        } else {
            Intent intent = new Intent(this, CityActivity.class);
            // The list travels in the Intent as a Serializable extra, so its runtime class and its
            // LocationModel elements must be serializable.
            intent.putExtra("CityList", (Serializable) cityList);
            startActivityForResult(intent, Utils.LAUNCH_ACTIVITY_CITY);
        }
    }

    /**
     * DistrictActivity returns RESULT_OK only after finishOperation saves a location, and this
     * screen then finishes too. A cancel or back press leaves it open for another choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Utils.LAUNCH_ACTIVITY_DISTRICT) {
            if (resultCode == RESULT_OK)
                finish();
        } else if (requestCode == Utils.LAUNCH_ACTIVITY_CITY) {
            if (resultCode == RESULT_OK)
                finish();
        }
    }
}
