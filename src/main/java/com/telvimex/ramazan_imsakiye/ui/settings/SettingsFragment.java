/*
 * Shows and edits settings. Three number pickers write into Prefs on each change, and four
 * ReminderView rows are filled from the stored alarm preferences. Other rows open the location
 * screens or refresh prayer times. onResume shows the active location's name. onPause gathers the
 * reminder rows back into an AlarmStatusModel, saves it and calls BootReceiver.refleshBackground,
 * so reminder edits are stored when the screen is paused. getPrayerList uses the REST client only
 * when the local database returns fewer than 20 rows.
 */
package com.telvimex.ramazan_imsakiye.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telvimex.ramazan_imsakiye.BootReceiver;
import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.api.ApiClient;
import com.telvimex.ramazan_imsakiye.api.PrayerModel;
import com.telvimex.ramazan_imsakiye.api.RestInterface;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.AlarmStatusModel;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.Reminder;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Enums.ActionEnum;
import com.telvimex.ramazan_imsakiye.numberpicker.library.Interface.ValueChangedListener;
import com.telvimex.ramazan_imsakiye.numberpicker.library.NumberPicker;
import com.telvimex.ramazan_imsakiye.ui.location.CountryActivity;
import com.telvimex.ramazan_imsakiye.ui.location.DistrictActivity;
import com.telvimex.ramazan_imsakiye.view.ReminderView;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {


    LinearLayout lnr_konum_ayarlari, lnr_sik_kullanilan_konumlar, linearLayoutUpdatePrayer;
    TextView textLocation;
    /**
     * Created in onCreateView from ApiClient's client; getPrayerList uses it, so that method must
     * not run before the view is created.
     */
    RestInterface restInterface;
    ReminderView reminder1_imsak, reminder5_aksam, reminder7_imsak_oncesi, reminder11_aksam_oncesi;
    NumberPicker numberPickerSapmaDakika, numberPickerKerahatDakika, numberPickerHicriGun;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        restInterface = ApiClient.getClient().create(RestInterface.class);
        numberPickerSapmaDakika = root.findViewById(R.id.numberPickerSapmaDakika);
        numberPickerKerahatDakika = root.findViewById(R.id.numberPickerKerahatDakika);
        numberPickerHicriGun = root.findViewById(R.id.numberPickerHicriGun);

        // Each picker starts from its stored value. The listeners below save every change at once,
        // so onPause has no step for these three values.
        numberPickerSapmaDakika.setValue(Prefs.getSapmaDakika());
        numberPickerKerahatDakika.setValue(Prefs.getKerahatVaktiDakika());
        numberPickerHicriGun.setValue(Prefs.getHicriSapma());

        numberPickerSapmaDakika.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int i, ActionEnum actionEnum) {
                Prefs.setSapmaDakika(i);
            }
        });
        numberPickerKerahatDakika.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int i, ActionEnum actionEnum) {
                Prefs.setKerahatVaktiDakika(i);
            }
        });

        numberPickerHicriGun.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(int i, ActionEnum actionEnum) {
                Prefs.setHicriSapma(i);
            }
        });

        reminder1_imsak = root.findViewById(R.id.reminder1_imsak);
        reminder5_aksam = root.findViewById(R.id.reminder5_aksam);
        reminder7_imsak_oncesi = root.findViewById(R.id.reminder7_imsak_oncesi);
        reminder11_aksam_oncesi = root.findViewById(R.id.reminder11_aksam_oncesi);
        // Reminder rows get their active flags, sound names and early offsets from this stored
        // model. The returned model is dereferenced at once, so Prefs must return a non-null one.
        AlarmStatusModel preferenceAlarm = Prefs.getPreferenceAlarm();
        // The on-time rows get 0 as the second argument. The early rows get the stored
        // LISTVIEW_EARLY_* values, which onPause reads back through getTimeDifference.
        Reminder reminderItem_1 = Reminder.create(1, 0, preferenceAlarm.ONTIME_FASTING, preferenceAlarm.RINGTONE_ONTIME_FASTING, Reminder.ReminderTypes.ONTIME);
        Reminder reminderItem_2 = Reminder.create(5, 0, preferenceAlarm.ONTIME_NIGHT, preferenceAlarm.RINGTONE_ONTIME_NIGHT, Reminder.ReminderTypes.ONTIME);
        Reminder reminderItem_3 = Reminder.create(7, preferenceAlarm.LISTVIEW_EARLY_FASTING, preferenceAlarm.EARLY_FASTING, preferenceAlarm.RINGTONE_EARLY_FASTING, Reminder.ReminderTypes.EARLY);
        Reminder reminderItem_4 = Reminder.create(11, preferenceAlarm.LISTVIEW_EARLY_NIGHT, preferenceAlarm.EARLY_NIGHT, preferenceAlarm.RINGTONE_EARLY_NIGHT, Reminder.ReminderTypes.EARLY);
        reminder1_imsak.setData(reminderItem_1);
        reminder5_aksam.setData(reminderItem_2);
        reminder7_imsak_oncesi.setData(reminderItem_3);
        reminder11_aksam_oncesi.setData(reminderItem_4);


        lnr_sik_kullanilan_konumlar = root.findViewById(R.id.lnr_sik_kullanilan_konumlar);
        linearLayoutUpdatePrayer = root.findViewById(R.id.linearLayoutUpdatePrayer);
        textLocation = root.findViewById(R.id.textLocation);
        lnr_konum_ayarlari = root.findViewById(R.id.lnr_konum_ayarlari);
        linearLayoutUpdatePrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the active location at click time, so a location picked in another screen
                // is used without recreating this view.
                getPrayerList(Prefs.getActiveLocation());
            }
        });
        lnr_konum_ayarlari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                startActivity(intent);
            }
        });
        lnr_sik_kullanilan_konumlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty favourites list makes the tap do nothing. Otherwise the list
                // goes to DistrictActivity as a Serializable extra under the key "DistrictList".
                List<LocationModel> favoriteList = Prefs.getLocationFavorite();
                if (favoriteList != null && favoriteList.size() > 0) {
                    Intent intent = new Intent(getActivity(), DistrictActivity.class);
                    intent.putExtra("DistrictList", (Serializable) favoriteList);
                    startActivity(intent);
                }

            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationModel locationModel = Prefs.getActiveLocation();
        if (locationModel.id != 0) {
            // Capitalises only the first letter using Turkish case rules, for example "ANKARA"
            // becomes "Ankara", and a leading "i" uppercases to "İ". The name must have at least
            // one character, or substring throws.
            String result = locationModel.name.substring(0, 1).toUpperCase(new Locale("tr", "TR")) + locationModel.name.substring(1).toLowerCase(new Locale("tr", "TR"));
            textLocation.setText(result);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AlarmStatusModel data = new AlarmStatusModel();
        data.ONTIME_FASTING = reminder1_imsak.getData().isActive();
        data.RINGTONE_ONTIME_FASTING = reminder1_imsak.getData().getSoundResourceName();
        data.ONTIME_NIGHT = reminder5_aksam.getData().isActive();
        data.RINGTONE_ONTIME_NIGHT = reminder5_aksam.getData().getSoundResourceName();

        data.EARLY_FASTING = reminder7_imsak_oncesi.getData().isActive();
        data.RINGTONE_EARLY_FASTING = reminder7_imsak_oncesi.getData().getSoundResourceName();
        data.LISTVIEW_EARLY_FASTING = reminder7_imsak_oncesi.getData().getTimeDifference();
        data.EARLY_NIGHT = reminder11_aksam_oncesi.getData().isActive();
        data.RINGTONE_EARLY_NIGHT = reminder11_aksam_oncesi.getData().getSoundResourceName();
        data.LISTVIEW_EARLY_NIGHT = reminder11_aksam_oncesi.getData().getTimeDifference();
        Prefs.setPreferenceAlarm(data);
        BootReceiver.refleshBackground(getActivity(), false);
    }

    /**
     * Nothing happens for a null location or id 0. Otherwise the rows stored for the location and
     * today's date value are counted. For example, 25 rows skip the request and show the success
     * toast at once, while 12 rows start a server fetch.
     */
    void getPrayerList(LocationModel locationModel) {
        if (locationModel == null || locationModel.id == 0) {
            return;
        }
        int nowDate = Utils.getDateInt();
        MyDataBaseClass dbClass = new MyDataBaseClass(MainApplication.get());
        int size = dbClass.getPrayerList(locationModel.id, nowDate).size();
        // fetch from the server only when fewer than 20 upcoming days are stored
        if (size < 20) {
            // The request runs asynchronously. A non-empty body is inserted into the database for
            // the location, and a success toast is shown.
            restInterface.getPrayerList(String.valueOf(locationModel.id)).enqueue(new Callback<List<PrayerModel>>() {
                @Override
                public void onResponse(Call<List<PrayerModel>> call, Response<List<PrayerModel>> response) {
                    List<PrayerModel> prayerModels = response.body();
                    // The toasts use the application, as the fragment may be gone by now.
                    if (prayerModels != null && prayerModels.size() > 0) {
                        MyDataBaseClass dbClass = new MyDataBaseClass(MainApplication.get());
                        dbClass.insertPrayerList(prayerModels, locationModel.id);
                        Toast.makeText(MainApplication.get(), "Vakitler başarıyla güncellenmiştir.", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null or empty body, including the null body Retrofit gives for
                        // unsuccessful responses, is routed to onFailure with a null Throwable,
                        // which only shows the error toast.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<List<PrayerModel>> call, Throwable t) {
                    Toast.makeText(MainApplication.get(), "Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // This branch runs synchronously from the click handler while the fragment is
            // attached, so the activity can supply the toast's context here.
            Toast.makeText(getActivity(), "Vakitler başarıyla güncellenmiştir.", Toast.LENGTH_SHORT).show();
        }

    }
}
