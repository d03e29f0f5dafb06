/*
 * Stores the country, city and district lists and the daily prayer times from the api models in
 * local SQLite tables, then reads them back as LocationModel and VakitModel objects. The insert
 * methods write the Ulke, Sehir, Ilce and VakitAylik tables and skip rows that conflict. The
 * readers query those tables by parent id or by a yyyyMMdd day number. Every prayer-time read
 * passes through setSapmaDakika, which shifts the six times by the user's minute offset from Prefs
 * and fills their seconds-since-midnight fields. Each insert and query method first calls openDB,
 * which reassigns the shared database field.
 */
package com.telvimex.ramazan_imsakiye.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;

import com.telvimex.ramazan_imsakiye.BaseActionBarActivity;
import com.telvimex.ramazan_imsakiye.HicriDate;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.api.CityModel;
import com.telvimex.ramazan_imsakiye.api.CountryModel;
import com.telvimex.ramazan_imsakiye.api.DistrictModel;
import com.telvimex.ramazan_imsakiye.api.PrayerModel;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.OnemliGunlerModel;
import com.telvimex.ramazan_imsakiye.model.VakitModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class MyDataBaseClass {
	private Context context;
	/**
	 * Set by openDB at the start of each insert or query; the methods share this field and do not
	 * keep their own handle.
	 */
	private SQLiteDatabase database;

	// VakitAylik
	private final String table_VakitAylik = "VakitAylik";
	/**
	 * Holds a yyyyMMdd integer, so numeric comparison and ORDER BY follow calendar order.
	 */
	private final String column_date = "Date";
	/**
	 * insertPrayerList puts the district id it is given into this column, and the readers return
	 * it as VakitModel.districtId.
	 */
	private final String column_SehirId = "SehirId";
	private final String column_Imsak = "Imsak";
	private final String column_Gunes = "Gunes";
	private final String column_Ogle = "Ogle";
	private final String column_Ikindi = "Ikindi";
	private final String column_Aksam = "Aksam";
	private final String column_Yatsi = "Yatsi";
	private final String column_kibleSaati = "KibleSaati";
	private final String column_gunesDogus = "GunesDogus";
	private final String column_gunesBatis = "GunesBatis";

	public MyDataBaseClass(Context con) {
		this.context = con;
	}

	/**
	 * Must run before any use of database; a failure to open surfaces as SQLException to the
	 * caller.
	 */
	private void openDB() throws SQLException {
		MySQLiteHelper mySQLiteHelper = MySQLiteHelper.getInstance(context);
		database = mySQLiteHelper.getWritableDatabase();
	}

	private void closeDB() {
	}

	/**
	 * Only the exact string "1" gives true; "true", " 1" and "" give false, and a null argument
	 * throws NullPointerException.
	 */
	public Boolean stringToBoolean(String sender) {
		if (sender.equals("1")) {
			return true;
		}
		return false;
	}

	// ////////////////////////// PrayerList
	// //////////////////////////////////////////////////////////////

	public void insertPrayerList(List<PrayerModel> list, int districtId) {
		openDB();

		// Each PrayerModel becomes one VakitAylik row tagged with districtId.
		for (PrayerModel model : list) {
			ContentValues contentValues = new ContentValues();
			// Stays 0 if the short date does not parse, so such a row cannot match any positive
			// day number used by the readers.
			int date = 0;
			String miladiTarihKisa = model.miladiTarihKisa;
			try {
				// Reformats dd.MM.yyyy as yyyyMMdd and parses that to an int: year, month and day
				// digits are joined so later days give larger numbers.
				Date dateFormat = new SimpleDateFormat("dd.MM.yyyy").parse(miladiTarihKisa);
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				date = Integer.parseInt(format.format(dateFormat));
			} catch (ParseException ex) {
				Log.e(ContentValues.class.getSimpleName(), "ParseException - dateFormat");
			}
			contentValues.put(column_date, date);
			contentValues.put(column_SehirId, districtId);
			contentValues.put(column_Imsak, model.imsak);
			contentValues.put(column_Gunes, model.gunes);
			contentValues.put(column_Ogle, model.ogle);
			contentValues.put(column_Ikindi, model.ikindi);
			contentValues.put(column_Aksam, model.aksam);
			contentValues.put(column_Yatsi, model.yatsi);
			contentValues.put(column_kibleSaati, model.kibleSaati);
			contentValues.put(column_gunesDogus, model.gunesDogus);
			contentValues.put(column_gunesBatis, model.gunesBatis);

			// With CONFLICT_IGNORE, a row that breaks a table constraint is skipped and the
			// existing row stays, so reinserting data already fetched does not overwrite it.
			database.insertWithOnConflict(table_VakitAylik, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		}

		closeDB();
	}

	/**
	 * Only the id and the ulkeAdi name are stored, and the English name is dropped; the id goes in
	 * as the API string and getCountryList parses it back to int.
	 */
	public void insertCountryList(List<CountryModel> list) {
		openDB();

		for (CountryModel model : list) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("UlkeId", model.ulkeID);
			contentValues.put("UlkeAdi_tr", model.ulkeAdi);
			database.insertWithOnConflict("Ulke", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		}

		closeDB();
	}

	/**
	 * countryId is the parent link that getCityList filters on; conflicting rows are skipped as in
	 * the other inserts.
	 */
	public void insertCityList(List<CityModel> list, int countryId) {
		openDB();
		for (CityModel model : list) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("SehirId", model.sehirID);
			contentValues.put("SehirAdi_tr", model.sehirAdi);
			contentValues.put("UlkeId", countryId);
			database.insertWithOnConflict("Sehir", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		}
		closeDB();
	}

	/**
	 * cityId is the parent link that getDistrictList filters on.
	 */
	public void insertDistrictList(List<DistrictModel> list, int cityId) {
		openDB();
		for (DistrictModel model : list) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("IlceId", model.ilceID);
			contentValues.put("IlceAdi_tr", model.ilceAdi);
			contentValues.put("SehirId", cityId);
			database.insertWithOnConflict("Ilce", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
		}
		closeDB();
	}

	// ////////////////////////// getCountryList
	// //////////////////////////////////////////////////////////////
	public List<LocationModel> getCountryList() {
		// Returns every country ordered by UlkeAdi_tr; an empty table yields an empty list, never
		// null.
		List<LocationModel> list = new ArrayList<>();
		openDB();
		String selectQuery = "SELECT * FROM Ulke ORDER BY UlkeAdi_tr ASC";
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					LocationModel model = new LocationModel();
					// A null or non-numeric UlkeId throws NumberFormatException and ends the whole
					// read.
					model.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("UlkeId")));
					model.name = cursor.getString(cursor.getColumnIndex("UlkeAdi_tr"));
					list.add(model);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		closeDB();
		return list;
	}

	// ////////////////////////// getCityList
	// //////////////////////////////////////////////////////////////
	public List<LocationModel> getCityList(int countryId) {
		// Returns the cities whose UlkeId equals countryId, ordered by name, or an empty list if
		// none are stored.
		List<LocationModel> list = new ArrayList<>();
		String selectQuery = "SELECT * FROM Sehir Where UlkeId=" + countryId + " ORDER BY SehirAdi_tr ASC";
		openDB();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					LocationModel model = new LocationModel();
					model.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("SehirId")));
					model.name = cursor.getString(cursor.getColumnIndex("SehirAdi_tr"));
					list.add(model);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		closeDB();
		return list;
	}

	// ////////////////////////// getDistrictList
	// //////////////////////////////////////////////////////////////
	public List<LocationModel> getDistrictList(int cityId) {
		// Returns the districts whose SehirId equals cityId, ordered by name, or an empty list if
		// none are stored.
		List<LocationModel> list = new ArrayList<>();
		String selectQuery = "SELECT * FROM Ilce Where SehirId=" + cityId + " ORDER BY IlceAdi_tr ASC";
		openDB();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					LocationModel model = new LocationModel();
					model.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("IlceId")));
					model.name = cursor.getString(cursor.getColumnIndex("IlceAdi_tr"));
					list.add(model);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		closeDB();
		return list;
	}

	// ////////////////////////// getPrayerList
	// //////////////////////////////////////////////////////////////

	public List<VakitModel> getPrayerList(int sehirId, int gunId) {
		List<VakitModel> list = new ArrayList<>();
		// Selects at most 30 stored days from gunId onward for one location, earliest first. Days
		// not stored are simply absent, so the result can be shorter than 30 or have gaps.
		String selectQuery = "SELECT  * FROM VakitAylik WHERE SehirId=" + sehirId + " AND Date>= " + gunId + " ORDER BY Date ASC LIMIT 30";

		openDB();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					VakitModel model = new VakitModel();
					model.date = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_date)));

					model.districtId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_SehirId)));
					model.imsak = cursor.getString(cursor.getColumnIndex(column_Imsak));
					model.gunes = cursor.getString(cursor.getColumnIndex(column_Gunes));
					model.ogle = cursor.getString(cursor.getColumnIndex(column_Ogle));
					model.ikindi = cursor.getString(cursor.getColumnIndex(column_Ikindi));
					model.aksam = cursor.getString(cursor.getColumnIndex(column_Aksam));
					model.yatsi = cursor.getString(cursor.getColumnIndex(column_Yatsi));

					// Only the six prayer times are read here, so kibleSaati, gunesDogus and
					// gunesBatis stay unset; each model is shifted and gets its seconds fields
					// before it is added.
					list.add(setSapmaDakika(model));
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		closeDB();
		return list;
	}

	// ////////////////////////// getDailyPrayerData
	// //////////////////////////////////////////////////////////////
	public VakitModel getDailyPrayerData(int sehirId, int gunId) {

		// Stays null when no row matches, and that null is returned.
		VakitModel model = null;
		// Works out the holiday type for BaseActionBarActivity.getYearOfDay() in the current year;
		// 0 means no holiday.
		List<int[]> holydays = HicriDate.getHolydays(BaseActionBarActivity.getYear());
		int yearOfDay = BaseActionBarActivity.getYearOfDay();
		int holyTypeId = 0;
		for (int[] holyday : holydays) {
			// Joda's constructor takes year, month and day, so elements 5, 4 and 3 of each entry
			// are used in that order, with the time at midnight.
			DateTime dt = new DateTime(holyday[5], holyday[4], holyday[3], 0, 0, 0);
			int dateTime = dt.getDayOfYear();// 1.gun 365.gün
			// A later matching entry overwrites an earlier one, so the last match decides
			// holyTypeId, taken from element 6.
			if (dateTime == yearOfDay) {
				holyTypeId = holyday[6];
			}
		}

		// Only the first row of the result is read, even if several rows share the location and
		// day.
		String selectQuery = "SELECT * FROM VakitAylik v WHERE v.SehirId=" + sehirId + " AND v.Date=" + gunId;

		openDB();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				model = new VakitModel();
				model.date = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_date)));
				model.districtId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_SehirId)));
				model.imsak = cursor.getString(cursor.getColumnIndex(column_Imsak));
				model.gunes = cursor.getString(cursor.getColumnIndex(column_Gunes));
				model.ogle = cursor.getString(cursor.getColumnIndex(column_Ogle));
				model.ikindi = cursor.getString(cursor.getColumnIndex(column_Ikindi));
				model.aksam = cursor.getString(cursor.getColumnIndex(column_Aksam));
				model.yatsi = cursor.getString(cursor.getColumnIndex(column_Yatsi));
				model.kibleSaati = cursor.getString(cursor.getColumnIndex(column_kibleSaati));
				model.gunesDogus = cursor.getString(cursor.getColumnIndex(column_gunesDogus));
				model.gunesBatis = cursor.getString(cursor.getColumnIndex(column_gunesBatis));

				// A found row always gets onemliGunlerModel, so callers can test isActive without
				// a null check.
				model.onemliGunlerModel = new OnemliGunlerModel();
				if (holyTypeId != 0) {
					model.onemliGunlerModel.isActive = true;
					model.onemliGunlerModel.DiniGunTypeId = holyTypeId;
					// Type ids are 1-based: type 1 picks element 0 of R.array.holydays, and a type
					// past the array's end throws ArrayIndexOutOfBoundsException.
					model.onemliGunlerModel.GunBaslik = context.getResources().getStringArray(R.array.holydays)[model.onemliGunlerModel.DiniGunTypeId - 1];

					// The description comes from the language table chosen by
					// getTableNameByLanguage; if several rows share the type id the last one read
					// wins, and with none DiniGunAciklama stays unset.
					List<OnemliGunlerModel> diniGunQueryList = getDiniGunBilgisi();
					if (diniGunQueryList != null && diniGunQueryList.size() > 0) {
						for (OnemliGunlerModel diniGunModel : diniGunQueryList) {
							if (diniGunModel.DiniGunTypeId == model.onemliGunlerModel.DiniGunTypeId) {
								model.onemliGunlerModel.DiniGunAciklama = diniGunModel.DiniGunAciklama;
							}
						}
					}

				} else {
					model.onemliGunlerModel.isActive = false;
				}

				// Unlike getPrayerList, this path also fills kibleSaati, gunesDogus and
				// gunesBatis, but setSapmaDakika shifts only the six prayer times.
				model = setSapmaDakika(model);

				// Reading the day also saves the shifted model through Prefs.setAlarmModel.
				Prefs.setAlarmModel(model);

			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return model;
	}

	/**
	 * Maps the base names AyetHadis, DiniGunBilgisi and GunBilgileri to a per-language table, for
	 * example "en" gives DiniGunBilgisi_en while "de" gives DiniGunBilgisi_tr. Any other name is
	 * returned unchanged.
	 */
	private String getTableNameByLanguage(String tableName) {
		String language = Prefs.getActiveLanguageText(context);
		if (tableName.equals("AyetHadis")) {
			language = language.equals("de") ? "tr" : language;
			tableName = "AyetHadis_" + language;
		} else if (tableName.equals("DiniGunBilgisi")) {
			language = language.equals("de") ? "tr" : language;
			tableName = "DiniGunBilgisi_" + language;
		} else if (tableName.equals("GunBilgileri")) {
			language = language.equals("de") ? "tr" : language;
			tableName = "GunBilgileri_" + language;
		}
		return tableName;
	}

	/**
	 * Always returns a model, never null. If no row matches, or any exception is thrown, the
	 * caller gets the fields filled so far, and Prefs is updated only when a row was read.
	 */
	public VakitModel getAlarmSehirVakitBySehirId_andGunId(int sehirId, int gunId) {

		VakitModel model = new VakitModel();
		String selectQuery = "SELECT * FROM VakitAylik v WHERE v.SehirId=" + sehirId + " AND v.Date=" + gunId;

		try {
			openDB();
			Cursor cursor = database.rawQuery(selectQuery, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					model.date = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_date)));
					model.districtId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(column_SehirId)));
					model.imsak = cursor.getString(cursor.getColumnIndex(column_Imsak));
					model.gunes = cursor.getString(cursor.getColumnIndex(column_Gunes));
					model.ogle = cursor.getString(cursor.getColumnIndex(column_Ogle));
					model.ikindi = cursor.getString(cursor.getColumnIndex(column_Ikindi));
					model.aksam = cursor.getString(cursor.getColumnIndex(column_Aksam));
					model.yatsi = cursor.getString(cursor.getColumnIndex(column_Yatsi));
					model = setSapmaDakika(model);
					Prefs.setAlarmModel(model);
				}
			}
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			closeDB();
		} catch (Exception ex) {

		}

		return model;
	}

	/**
	 * Adds Prefs.getSapmaDakika() minutes to each of the six times and then sets the matching
	 * seconds fields. It returns the same model it was given, and a time string without a colon or
	 * with non-numeric parts throws.
	 */
	public VakitModel setSapmaDakika(VakitModel model) {
		// A negative offset moves the times earlier; 0 skips the shift but the seconds fields are
		// still computed.
		Integer sapma = Prefs.getSapmaDakika();

		if (sapma != 0) {
			// i from 0 to 5 stands for imsak, gunes, ogle, ikindi, aksam and yatsi, with the same
			// mapping for reading and writing back.
			for (int i = 0; i < 6; i++) {
				String[] timeStr = null;
				if (i == 0) {
					timeStr = model.imsak.split(":");
				}
				if (i == 1) {
					timeStr = model.gunes.split(":");
				}
				if (i == 2) {
					timeStr = model.ogle.split(":");
				}
				if (i == 3) {
					timeStr = model.ikindi.split(":");
				}
				if (i == 4) {
					timeStr = model.aksam.split(":");
				}
				if (i == 5) {
					timeStr = model.yatsi.split(":");
				}

				if (timeStr == null) {
					return model;
				}

				// Starts from the current date and time; only the hour and minute are set and read
				// back, so if the offset carries past midnight the day change is dropped and only
				// the new clock time is kept.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStr[0]));
				cal.set(Calendar.MINUTE, Integer.parseInt(timeStr[1]));
				// Example: with an offset of 5, an imsak of 04:58 becomes 05:03; with -10 it
				// becomes 04:48.
				cal.add(Calendar.MINUTE, sapma);

				// kk and mm give a two-digit hour and minute, so the rebuilt string keeps the
				// HH:mm shape that getVakitSn needs.
				String netHour = DateFormat.format("kk", cal).toString();
				String netMin = DateFormat.format("mm", cal).toString();

				if (i == 0) {
					model.imsak = netHour + ":" + netMin;
				}
				if (i == 1) {
					model.gunes = netHour + ":" + netMin;
				}
				if (i == 2) {
					model.ogle = netHour + ":" + netMin;
				}
				if (i == 3) {
					model.ikindi = netHour + ":" + netMin;
				}
				if (i == 4) {
					model.aksam = netHour + ":" + netMin;
				}
				if (i == 5) {
					model.yatsi = netHour + ":" + netMin;
				}
			}
		}

		// Saate çevrilirken gerekli
		model.snImsak = getVakitSn(model.imsak);
		// These use the already shifted strings, so each seconds value matches the time shown.
		model.snGunes = getVakitSn(model.gunes);
		model.snOgle = getVakitSn(model.ogle);
		model.snIkindi = getVakitSn(model.ikindi);
		model.snAksam = getVakitSn(model.aksam);
		model.snYatsi = getVakitSn(model.yatsi);

		return model;
	}

	/**
	 * Turns HH:mm into seconds since midnight and ignores anything after the minutes: "05:03"
	 * gives 5*3600 + 3*60 = 18180. A string without a colon throws ArrayIndexOutOfBoundsException.
	 */
	public int getVakitSn(String time) {
		String[] timeSplit = time.split(":");
		return Integer.parseInt(timeSplit[0]) * (60 * 60) + Integer.parseInt(timeSplit[1]) * 60;
	}

	// ////////////////////////// getDiniGunBilgisi
	// //////////////////////////////////////////////////////////////
	public List<OnemliGunlerModel> getDiniGunBilgisi() {
		// Reads every holiday description from the language-specific DiniGunBilgisi table and
		// returns an empty list when the table has no rows.
		List<OnemliGunlerModel> list = new ArrayList<>();
		String selectQuery = "SELECT  * FROM " + getTableNameByLanguage("DiniGunBilgisi");
		openDB();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					OnemliGunlerModel model = new OnemliGunlerModel();
					// A null or non-numeric DiniGunTypeId throws NumberFormatException and ends
					// the read.
					model.DiniGunTypeId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("DiniGunTypeId")));
					model.DiniGunAciklama = cursor.getString(cursor.getColumnIndex("DiniGunAciklama"));
					list.add(model);
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		closeDB();
		return list;
	}
}
