/*
 * One shared SQLite database, reached through getInstance, whose schema is created on first open.
 * It holds prayer times per day and city and three location tables linked by country and city ids.
 * It also holds one holiday-description table per language, filled from DINI_GUN_BILGISI with type
 * ids 1 to 10.
 */
package com.telvimex.ramazan_imsakiye.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the app: prayer times, the location lists and the holiday descriptions
 * that MyDataBaseClass reads and writes.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "imsakiye.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Descriptions of the holiday types 1..10 (R.array.holydays), Turkish and English.
     */
    private static final String[][] DINI_GUN_BILGISI = {
            {"Hicri yılın ilk günüdür.", "The first day of the hijri year."},
            {"Muharrem ayının onuncu günüdür.", "The tenth day of Muharram."},
            {"Peygamber Efendimizin doğumunun yıl dönümüdür.", "The anniversary of the Prophet's birth."},
            {"Recep, Şaban ve Ramazan aylarının başlangıcıdır.", "The start of the months of Rajab, Sha'ban and Ramadan."},
            {"Miraç hadisesinin yıl dönümüdür.", "The anniversary of the Night Journey."},
            {"Bağışlanma gecesidir.", "The night of forgiveness."},
            {"Ramazan orucunun ilk günüdür.", "The first day of the Ramadan fast."},
            {"Ramazan Bayramı'nın ilk günüdür.", "The first day of Eid al-Fitr."},
            {"Kuran-ı Kerim'in indirilmeye başlandığı gecedir.", "The night the Quran began to be revealed."},
            {"Kurban Bayramı'nın ilk günüdür.", "The first day of Eid al-Adha."}
    };

    /**
     * Kept for the whole process. It is built from the application context, so no Activity is
     * held.
     */
    private static MySQLiteHelper sInstance;

    /**
     * Synchronized so that two threads calling it at first use cannot create two helpers.
     */
    public static synchronized MySQLiteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MySQLiteHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (Date, SehirId) allows at most one row per day and city; the times are stored as
        // text.
        db.execSQL("CREATE TABLE VakitAylik (Date INTEGER, SehirId INTEGER, Imsak TEXT, Gunes TEXT, Ogle TEXT, Ikindi TEXT,"
                + " Aksam TEXT, Yatsi TEXT, KibleSaati TEXT, GunesDogus TEXT, GunesBatis TEXT, UNIQUE (Date, SehirId))");
        db.execSQL("CREATE TABLE Ulke (UlkeId INTEGER PRIMARY KEY, UlkeAdi_tr TEXT)");
        db.execSQL("CREATE TABLE Sehir (SehirId INTEGER PRIMARY KEY, SehirAdi_tr TEXT, UlkeId INTEGER)");
        db.execSQL("CREATE TABLE Ilce (IlceId INTEGER PRIMARY KEY, IlceAdi_tr TEXT, SehirId INTEGER)");
        String[] languages = {"tr", "en"};
        // l picks both the table suffix and the column; for example, l = 1 fills DiniGunBilgisi_en
        // with the English texts.
        for (int l = 0; l < languages.length; l++) {
            String table = "DiniGunBilgisi_" + languages[l];
            db.execSQL("CREATE TABLE " + table + " (DiniGunTypeId INTEGER PRIMARY KEY, DiniGunAciklama TEXT)");
            // Type 1 reads row 0, so the ids run 1 to 10 for ten rows.
            for (int type = 1; type <= DINI_GUN_BILGISI.length; type++) {
                ContentValues values = new ContentValues();
                values.put("DiniGunTypeId", type);
                values.put("DiniGunAciklama", DINI_GUN_BILGISI[type - 1][l]);
                db.insert(table, null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
