/*
 * Gson fills one country entry from the JSON keys UlkeID, UlkeAdi and UlkeAdiEn.
 */
package com.telvimex.ramazan_imsakiye.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel {
	@Expose
	@SerializedName("UlkeID")
	public String ulkeID;

	@Expose
	@SerializedName("UlkeAdi")
	public String ulkeAdi;

	@Expose
	@SerializedName("UlkeAdiEn")
	public String ulkeAdiEn;

}
