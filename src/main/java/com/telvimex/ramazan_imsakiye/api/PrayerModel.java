/*
 * Gson fills one day of the vakitler response, with all values kept as strings exactly as sent.
 * @Expose matters only if the Gson instance excludes fields that lack it. insertPrayerList keeps
 * only the short date, the six times and the three extra time fields.
 */
package com.telvimex.ramazan_imsakiye.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrayerModel {

	@Expose
	@SerializedName("AyinSekliURL")
	public String ayinSekliURL;

	@Expose
	@SerializedName("MiladiTarihUzunIso8601")
	public String miladiTarihUzunIso8601;

	@Expose
	@SerializedName("MiladiTarihUzun")
	public String miladiTarihUzun;

	@Expose
	@SerializedName("MiladiTarihKisaIso8601")
	public String miladiTarihKisaIso8601;

	/**
	 * insertPrayerList parses this as dd.MM.yyyy to build the yyyyMMdd day key, so a different
	 * shape stores day 0.
	 */
	@Expose
	@SerializedName("MiladiTarihKisa")
	public String miladiTarihKisa;

	@Expose
	@SerializedName("HicriTarihUzun")
	public String hicriTarihUzun;

	@Expose
	@SerializedName("HicriTarihKisa")
	public String hicriTarihKisa;

	/**
	 * The six prayer times must be HH:mm text, because getVakitSn and setSapmaDakika split them on
	 * the colon.
	 */
	@Expose
	@SerializedName("Imsak")
	public String imsak;

	@Expose
	@SerializedName("Gunes")
	public String gunes;

	@Expose
	@SerializedName("Ogle")
	public String ogle;

	@Expose
	@SerializedName("Ikindi")
	public String ikindi;

	@Expose
	@SerializedName("Aksam")
	public String aksam;

	@Expose
	@SerializedName("Yatsi")
	public String yatsi;

	@Expose
	@SerializedName("KibleSaati")
	public String kibleSaati;

	@Expose
	@SerializedName("GunesDogus")
	public String gunesDogus;

	@Expose
	@SerializedName("GunesBatis")
	public String gunesBatis;

}
