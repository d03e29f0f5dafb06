/*
 * Gson fills one city entry from the JSON keys SehirID, SehirAdi and SehirAdiEn.
 */
package com.telvimex.ramazan_imsakiye.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityModel {
	@Expose
	@SerializedName("SehirID")
	public String sehirID;

	@Expose
	@SerializedName("SehirAdi")
	public String sehirAdi;

	@Expose
	@SerializedName("SehirAdiEn")
	public String sehirAdiEn;

}
