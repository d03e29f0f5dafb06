/*
 * A searchable list of the cities passed from the previous screen, sorted once on entry, with a
 * banner ad when there is internet. cityList keeps the full list; each search change filters a new
 * list from it and sets a new adapter. A tap starts DistrictActivity for the city's id and waits
 * for its result. RESULT_OK is passed back, so the chain of location screens closes together.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.adapter.LocationAdapter;
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

/**
 * Second step of choosing a location. Lists the cities handed over in the "CityList" extra; a tap
 * opens the districts of that city, and this screen closes once that screen returns RESULT_OK.
 */
public class CityActivity extends AppCompatActivity {

    ProgressBar progressBar;
    ListView listView;
    /**
     * The full sorted list; searches read from it and never change it.
     */
    List<LocationModel> cityList = new ArrayList<>();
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

        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listViewModel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter currently set, so after a search the position
                // refers to the filtered list.
                LocationModel lm_Model = (LocationModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(CityActivity.this, DistrictActivity.class);
                intent.putExtra("CityId", lm_Model.id);
                // Started for a result so that onActivityResult can close this screen once a
                // district is chosen.
                startActivityForResult(intent, Utils.LAUNCH_ACTIVITY_DISTRICT);
            }
        });

        // The extra is cast unchecked to List<LocationModel>, so it must be the city list the
        // caller put there.
        cityList = Prefs.sortLocationModelList((List<LocationModel>) getIntent().getSerializableExtra("CityList"));
        setCityData(cityList);
        setBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView_banner stays null when there was no internet at creation, hence the null check in
        // each lifecycle method.
        if (adView_banner != null)
            adView_banner.resume();
    }

    @Override
    protected void onPause() {
        if (adView_banner != null)
            adView_banner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView_banner != null)
            adView_banner.destroy();
        super.onDestroy();
    }

    /**
     * Requests from the two listed test devices receive test ads.
     */
    AdRequest setNewAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
    }

    public void setBannerAd() {
        // The ad view is stored and loaded only when online; otherwise it is just hidden and the
        // field stays null.
        if (Utils.getInternetStatus_andSetAdRequest()) {
            adView_banner = findViewById(R.id.bannerAd);
            adView_banner.setVisibility(View.VISIBLE);
            adView_banner.loadAd(setNewAdRequest());
        } else
            findViewById(R.id.bannerAd).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back. Returning true marks every item as handled.
            onBackPressed();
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
                // Submitting only collapses the search view; filtering already happens on each
                // text change.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same search as the country and district screens.
                if (searchView.getWidth() > 0) {
                    // A width of 0 means the search view is collapsed, so the full list is shown
                    // again.
                    List<LocationModel> listCitiesNew = new ArrayList<>();
                    // Each spelling variant of the uppercased query is tried. A city matches if
                    // its name contains any variant, compared case-sensitively.
                    for (String string_searchText : Utils.getTextPossibleLocalization(newText.toUpperCase())) {
                        for (LocationModel lm_cityList : cityList) {
                            // The contains check keeps a city matched by two variants from
                            // appearing twice. It compares references, since LocationModel does
                            // not override equals.
                            if (lm_cityList.name.contains(string_searchText) && !listCitiesNew.contains(lm_cityList)) {
                                listCitiesNew.add(lm_cityList);
                            }
                        }
                    }
                    // Each change sets a new adapter, which keeps the original sort order.
                    setCityData(listCitiesNew);
                } else {
                    setCityData(cityList);
                }
                return false;
            }
        });
        return true;
    }

    void setCityData(List<LocationModel> cityList) {
        LocationAdapter adapter = new LocationAdapter(this, R.layout.list_item_location, cityList);
        listView.setAdapter(adapter);
        // The progress bar is hidden once any list, even an empty one, is set.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the district screen is handed on, so CountryActivity closes too.
        if (requestCode == Utils.LAUNCH_ACTIVITY_DISTRICT && resultCode == RESULT_OK) {
            // The empty intent carries nothing; only the result code matters to the caller.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
