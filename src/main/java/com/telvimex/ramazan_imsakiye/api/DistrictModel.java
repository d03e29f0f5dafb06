/*
 * Gson fills one district entry from the JSON keys IlceID, IlceAdi and IlceAdiEn.
 */
package com.telvimex.ramazan_imsakiye.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictModel {
	@Expose
	@SerializedName("IlceID")
	public String ilceID;

	@Expose
	@SerializedName("IlceAdi")
	public String ilceAdi;

	@Expose
	@SerializedName("IlceAdiEn")
	public String ilceAdiEn;

}
