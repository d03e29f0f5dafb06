/*
 * Declares the Retrofit GET calls for the location chain and the prayer times. A country id
 * queries cities, a city id queries districts, and a district id queries daily times; each
 * returned Call runs only when executed or enqueued.
 */
package com.telvimex.ramazan_imsakiye.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RestInterface {

	@GET("ulkeler")
	Call<List<CountryModel>> getCountryList();

	@GET("sehirler")
	Call<List<CityModel>> getCityList(@Query("ulke") String id);

	@GET("ilceler")
	Call<List<DistrictModel>> getDistrictList(@Query("sehir") String id);

	@GET("vakitler")
	Call<List<PrayerModel>> getPrayerList(@Query("ilce") String districtId);
}
