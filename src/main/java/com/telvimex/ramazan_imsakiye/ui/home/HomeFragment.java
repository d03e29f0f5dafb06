/*
 * Shows today's prayer times for the stored active location, with live countdowns and a moon
 * drawing that animates up to the current lunar day. onResume reads the date and location, loads
 * the day's VakitModel from the local database, and starts two main-thread Handler loops. One loop
 * steps the moon phase every millisecond until it reaches moonPhaseAge; the other recomputes the
 * countdowns every 500 ms from dailyVakitModel. onPause removes both loops. If there is no row for
 * today, getPrayerList fetches the list over Retrofit and stores it; if no location is set, the
 * user is sent to CountryActivity.
 */
package com.telvimex.ramazan_imsakiye.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.MediaPlayerHolder;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.api.ApiClient;
import com.telvimex.ramazan_imsakiye.api.PrayerModel;
import com.telvimex.ramazan_imsakiye.api.RestInterface;
import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.LocationModel;
import com.telvimex.ramazan_imsakiye.model.VakitModel;
import com.telvimex.ramazan_imsakiye.ui.location.CountryActivity;
import com.telvimex.ramazan_imsakiye.view.MoonDayView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    RestInterface restInterface;
    /**
     * Set in onResume. The countdown loop reads its second-of-day fields snImsak through snYatsi,
     * and the loop is started only when this value is non-null.
     */
    VakitModel dailyVakitModel;
    MoonDayView moonDayView;
    /**
     * The phase currently drawn. onResume resets it to 0 so the animation replays each time the
     * fragment comes back.
     */
    Double moonPhaseValue = 0d;
    Double moonPhaseAge;
    TextView text_konum, text_vakteKalan, textViewGelecekVakit, textMiladi, textHicri, textOnemliGunTitle, textOnemliGunDesc, textKerahatVakti,
            imsakTime, gunesTime, ogleTime, ikindiTime, aksamTime, yatsiTime;
    LinearLayout linearLayoutSaat, linearLayoutDakika, linearLayoutSaniye, linearLayoutOnemliGun;
    DonutProgress donut_progress_saat, donut_progress_dakika, donut_progress_saniye;
    private Handler customHandler = new Handler();
    private Handler timerMoonAnimationHandler = new Handler();

    /**
     * Each run draws the current value, then either stops or moves 0.2 further and reposts itself
     * after 1 ms. The check comes before the step, so the drawn value never passes moonPhaseAge.
     * For example, a target of 20 is reached in about 100 steps, and a target of 0 draws only 0.
     */
    private Runnable updateTimerMoonAnimationThread = new Runnable() {
        public void run() {
            moonDayView.setPhaseLunation(moonPhaseValue);

            if (moonPhaseValue + 0.2 > moonPhaseAge) {
                stopMoonAnimationTimer();
            } else {
                moonPhaseValue = moonPhaseValue + 0.2;
                timerMoonAnimationHandler.postDelayed(this, 1);
            }

        }
    };
    /**
     * Each tick finds the current period from the second of the day, sets the "time left in this
     * period" text and the kerahat state, and updates the three-ring countdown to the next iftar
     * or imsak.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            //geçen saniye
            int gecenSaniye = Utils.getSecondOfDay();
            int kerahatVaktiDakika = Prefs.getKerahatVaktiDakika();
            //bir sonraki vakit OZELLIGI
            int kalanSaniyeBirSonrakiVakit = 0;
            int aktifVakitIndex = 0;
            boolean kerahatVakti = false;
            //imsak
            if (dailyVakitModel.snImsak > gecenSaniye && gecenSaniye >= 0) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snImsak - gecenSaniye;
                // Index 6 is used both before snImsak and after snYatsi.
                aktifVakitIndex = 6;

                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            }
            //güneş
            else if (dailyVakitModel.snImsak < gecenSaniye && gecenSaniye < dailyVakitModel.snGunes) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snGunes - gecenSaniye;
                aktifVakitIndex = 1;

                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);

            }
            //öğle "KERAHAT"
            else if (dailyVakitModel.snGunes < gecenSaniye && gecenSaniye < dailyVakitModel.snOgle) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snOgle - gecenSaniye;
                aktifVakitIndex = 2;

                // kerahatVakti is false only when more than kerahatVaktiSaniye seconds have passed
                // since snGunes and more than that many remain before snOgle. For example, with 45
                // minutes (2700 s) and snGunes 21600, a gecenSaniye of 22000 is only 400 s past,
                // so it is true.
                int kerahatVaktiSaniye = kerahatVaktiDakika * 60;
                //kerahat vakti şu anda mı geçiyor
                if (kerahatVaktiSaniye < (gecenSaniye - dailyVakitModel.snGunes) && kerahatVaktiSaniye < kalanSaniyeBirSonrakiVakit) {
                    kerahatVakti = false;
                } else {
                    kerahatVakti = true;
                }
                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            }
            //ikindi
            else if (dailyVakitModel.snOgle < gecenSaniye && gecenSaniye < dailyVakitModel.snIkindi) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snIkindi - gecenSaniye;
                aktifVakitIndex = 3;

                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            }
            //akşam "KERAHAT"
            else if (dailyVakitModel.snIkindi < gecenSaniye && gecenSaniye < dailyVakitModel.snAksam) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snAksam - gecenSaniye;
                aktifVakitIndex = 4;

                int kerahatVaktiSaniye = kerahatVaktiDakika * 60;
                //kerahat vakti şu anda mı geçiyor
                if (kerahatVaktiSaniye < kalanSaniyeBirSonrakiVakit) {
                    kerahatVakti = false;
                } else {
                    kerahatVakti = true;
                }
                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            }
            //yatsı
            else if (dailyVakitModel.snAksam < gecenSaniye && gecenSaniye < dailyVakitModel.snYatsi) {
                kalanSaniyeBirSonrakiVakit = dailyVakitModel.snYatsi - gecenSaniye;
                aktifVakitIndex = 5;

                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            } else if (dailyVakitModel.snYatsi < gecenSaniye) {
                // Counts through midnight. For example, gecenSaniye 80000 and snImsak 16000 give
                // 6400 + 16000 = 22400.
                kalanSaniyeBirSonrakiVakit = (86400 - gecenSaniye) + dailyVakitModel.snImsak;

                aktifVakitIndex = 6;
                setActiveVakitStyle(aktifVakitIndex, kerahatVakti);
            }
            String hour, minute, second;
            // 1 means a countdown to snAksam labelled as iftar, 2 means a countdown to snImsak,
            // and 0 means the rings are left untouched this tick.
            int donutModel = 0;
            int gosterilecekSaniye = 0;
            //iftar vakti gibiyse
            if (dailyVakitModel.snAksam > gecenSaniye && gecenSaniye > dailyVakitModel.snImsak) {
                gosterilecekSaniye = dailyVakitModel.snAksam - gecenSaniye;
                donutModel = 1;
            }
            //imsak vakti gibiyse
            else if (gecenSaniye > dailyVakitModel.snAksam) {
                gosterilecekSaniye = (86400 - gecenSaniye) + dailyVakitModel.snImsak;
                donutModel = 2;
            } else if (gecenSaniye >= dailyVakitModel.snImsak) {
                gosterilecekSaniye = 0;
            } else {
                gosterilecekSaniye = dailyVakitModel.snImsak - gecenSaniye;
                donutModel = 2;
            }
            if (gosterilecekSaniye != 0 && donutModel != 0) {

                // Splits the seconds into parts. For example, 22400 becomes 6 hours (21600), 13
                // minutes (780) and 20 seconds.
                int hours = gosterilecekSaniye / 3600;
                hour = hours < 10 ? "0" + hours : hours + "";

                int minutes = (gosterilecekSaniye - hours * 60 * 60) / 60;
                minute = minutes < 10 ? "0" + minutes : minutes + "";

                int saniye = gosterilecekSaniye - hours * 60 * 60 - minutes * 60;
                second = saniye < 10 ? "0" + saniye : saniye + "";

                donut_progress_saat.setText(hour);
                donut_progress_dakika.setText(minute);
                donut_progress_saniye.setText(second);

                donut_progress_saat.setProgress(hours);
                donut_progress_dakika.setProgress(minutes);
                donut_progress_saniye.setProgress(saniye);

                // The hours ring hides at 0 hours. The minutes ring hides only when its value is 0
                // and the hours ring is already hidden. The seconds ring is never hidden.
                // Visibility is read first, so each ring flips once rather than on every tick.
                if (hours == 0 && linearLayoutSaat.getVisibility() == View.VISIBLE) {
                    linearLayoutSaat.setVisibility(View.GONE);
                } else if (hours != 0 && linearLayoutSaat.getVisibility() == View.GONE) {
                    linearLayoutSaat.setVisibility(View.VISIBLE);
                }
                if (minutes == 0 && linearLayoutDakika.getVisibility() == View.VISIBLE && linearLayoutSaat.getVisibility() == View.GONE) {
                    linearLayoutDakika.setVisibility(View.GONE);
                } else if (minutes != 0 && linearLayoutDakika.getVisibility() == View.GONE) {
                    linearLayoutDakika.setVisibility(View.VISIBLE);
                }
                // Every ring's finished arc uses kerahatColor during the kerahat period and orange
                // otherwise.
                if (kerahatVakti) {
                    donut_progress_saat.setFinishedStrokeColor(getResources().getColor(R.color.kerahatColor));
                    donut_progress_dakika.setFinishedStrokeColor(getResources().getColor(R.color.kerahatColor));
                    donut_progress_saniye.setFinishedStrokeColor(getResources().getColor(R.color.kerahatColor));
                } else {
                    donut_progress_saat.setFinishedStrokeColor(getResources().getColor(R.color.orange));
                    donut_progress_dakika.setFinishedStrokeColor(getResources().getColor(R.color.orange));
                    donut_progress_saniye.setFinishedStrokeColor(getResources().getColor(R.color.orange));
                }
                if (donutModel == 1)
                    text_vakteKalan.setText("iftar vaktine kalan süre");
                else if (donutModel == 2)
                    text_vakteKalan.setText("imsak vaktine kalan süre");

            }

            //şimdiki vaktin çıkmasına süre
            if (kalanSaniyeBirSonrakiVakit == 0) {
                textViewGelecekVakit.setText("");
            } else {
                // Seconds are dropped from this text. For example, 3725 s shows as "01:02".
                int hours = kalanSaniyeBirSonrakiVakit / 3600;
                hour = hours < 10 ? "0" + hours : hours + "";

                int minutes = (kalanSaniyeBirSonrakiVakit - hours * 60 * 60) / 60;
                minute = minutes < 10 ? "0" + minutes : minutes + "";

                textViewGelecekVakit.setText("Vaktin Çıkmasına : " + hour + ":" + minute);

            }

            // Reposts itself, so the loop keeps running until stopTimer removes it.
            customHandler.postDelayed(this, 500);
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        restInterface = ApiClient.getClient().create(RestInterface.class);

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        moonDayView = view.findViewById(R.id.moonDayView);

        text_konum = view.findViewById(R.id.text_konum);
        text_vakteKalan = view.findViewById(R.id.text_vakteKalan);
        textViewGelecekVakit = view.findViewById(R.id.textViewGelecekVakit);
        textMiladi = view.findViewById(R.id.textMiladi);
        textHicri = view.findViewById(R.id.textHicri);
        textOnemliGunTitle = view.findViewById(R.id.textOnemliGunTitle);
        textOnemliGunDesc = view.findViewById(R.id.textOnemliGunDesc);
        textKerahatVakti = view.findViewById(R.id.textKerahatVakti);


        linearLayoutSaat = view.findViewById(R.id.linearLayoutSaat);
        linearLayoutDakika = view.findViewById(R.id.linearLayoutDakika);
        linearLayoutSaniye = view.findViewById(R.id.linearLayoutSaniye);
        linearLayoutOnemliGun = view.findViewById(R.id.linearLayoutOnemliGun);

        imsakTime = view.findViewById(R.id.imsakTime);
        gunesTime = view.findViewById(R.id.gunesTime);
        ogleTime = view.findViewById(R.id.ogleTime);
        ikindiTime = view.findViewById(R.id.ikindiTime);
        aksamTime = view.findViewById(R.id.aksamTime);
        yatsiTime = view.findViewById(R.id.yatsiTime);

        donut_progress_saat = view.findViewById(R.id.donut_progress_saat);
        donut_progress_dakika = view.findViewById(R.id.donut_progress_dakika);
        donut_progress_saniye = view.findViewById(R.id.donut_progress_saniye);


        // Makes the kerahat text blink by fading from 0 to 1 over 600 ms and reversing endlessly.
        // It runs from view creation on, while checkKerahatVakti only toggles the text's
        // visibility.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(600);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        textKerahatVakti.startAnimation(animation);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // One date value drives the headers, the moon target and the database lookup, so all of
        // them agree for this resume.
        int dateInt = Utils.getDateInt();
        textMiladi.setText(Utils.getMiladiDayInfo(dateInt));
        textHicri.setText(Utils.getHicriDayInfo(dateInt));

        double hicriGun = Utils.getHicriDayForMoonPhaseAge(dateInt);
        // Scales the lunar day by 40/30. For example, day 15 gives 20, the target the moon
        // animation steps toward.
        moonPhaseAge = hicriGun * 40d / 30d;
        moonPhaseValue = 0d;

        startMoonAnimationTimer();

        LocationModel activeLocation = Prefs.getActiveLocation();

        // An id of 0 sends the user to CountryActivity instead of loading times, so the countdown
        // is not started.
        if (activeLocation.id != 0) {

            // The name must have at least one character for substring(0, 1). With the Turkish
            // locale, "istanbul" becomes "İstanbul - İmsakiye".
            String capitalizedCity = activeLocation.name.substring(0, 1).toUpperCase(new Locale("tr", "TR"))
                    + activeLocation.name.substring(1).toLowerCase(new Locale("tr", "TR")) + " - İmsakiye";

            text_konum.setText(capitalizedCity);

            MyDataBaseClass myDataBaseClass = new MyDataBaseClass(MainApplication.get());
            // A null result means no row exists for this location and date, which leads to the
            // network fetch below.
            dailyVakitModel = myDataBaseClass.getDailyPrayerData(activeLocation.id, dateInt);

            if (dailyVakitModel != null) {
                //set daily times
                imsakTime.setText(dailyVakitModel.imsak);
                gunesTime.setText(dailyVakitModel.gunes);
                ogleTime.setText(dailyVakitModel.ogle);
                ikindiTime.setText(dailyVakitModel.ikindi);
                aksamTime.setText(dailyVakitModel.aksam);
                yatsiTime.setText(dailyVakitModel.yatsi);
                // The panel for the special day is shown only when isActive is set, and it is
                // hidden again on days without one.
                if (dailyVakitModel.onemliGunlerModel.isActive) {
                    linearLayoutOnemliGun.setVisibility(View.VISIBLE);
                    textOnemliGunTitle.setText(dailyVakitModel.onemliGunlerModel.GunBaslik);
                    textOnemliGunDesc.setText(dailyVakitModel.onemliGunlerModel.DiniGunAciklama);
                } else {
                    linearLayoutOnemliGun.setVisibility(View.GONE);
                }
                // Started only after dailyVakitModel is known to be non-null, because every tick
                // dereferences it.
                startTimer();
            } else {
                // The countdown is not started on this path. Fetched data is stored and then read
                // on a later onResume.
                getPrayerList(activeLocation);
            }
        } else {
            startActivity(new Intent(getActivity(), CountryActivity.class));
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Removing both callbacks stops the loops while paused. onResume posts them again, so they
        // never run twice at once.
        stopTimer();
        stopMoonAnimationTimer();
    }

    public void startTimer() {
        // The first tick runs right away, and the runnable then repeats every 500 ms on its own.
        customHandler.postDelayed(updateTimerThread, 0);
    }

    public void stopTimer() {
        customHandler.removeCallbacks(updateTimerThread);
    }

    public void startMoonAnimationTimer() {
        timerMoonAnimationHandler.postDelayed(updateTimerMoonAnimationThread, 0);
    }

    public void stopMoonAnimationTimer() {
        timerMoonAnimationHandler.removeCallbacks(updateTimerMoonAnimationThread);
    }

    public void stopMediaPlayer() {
        MediaPlayerHolder.mStop();
    }

    //aktif vakte göre kalan süre yazısı ve kerahat göstergesi
    public void setActiveVakitStyle(int aktifVakitIndex, boolean kerahatVakti) {

        // Indexes 4 and 6 hide textViewGelecekVakit, and 1, 2, 3 and 5 show it. Visibility is
        // checked first, so the value is not set again on every tick.
        if (aktifVakitIndex == 4 || aktifVakitIndex == 6) {
            if (textViewGelecekVakit.getVisibility() == View.VISIBLE)
                textViewGelecekVakit.setVisibility(View.GONE);
        } else if (aktifVakitIndex == 1 || aktifVakitIndex == 2 || aktifVakitIndex == 3 || aktifVakitIndex == 5) {
            if (textViewGelecekVakit.getVisibility() == View.GONE)
                textViewGelecekVakit.setVisibility(View.VISIBLE);
        }
        checkKerahatVakti(kerahatVakti);

    }

    /**
     * runOnUiThread runs the change at once when already on the UI thread and posts it otherwise.
     * Visibility is read first, so it changes only on a transition.
     */
    public void checkKerahatVakti(boolean kerahatVakti) {
        int kerahatVisible = textKerahatVakti.getVisibility();
        Activity activity = getActivity();
        if (kerahatVakti) {
            if (kerahatVisible == View.GONE) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        textKerahatVakti.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            if (kerahatVisible == View.VISIBLE) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        textKerahatVakti.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    void getPrayerList(LocationModel locationModel) {

        // Does nothing for a null location or one with id 0.
        if (locationModel != null && locationModel.id != 0) {

            int currentDate = Utils.getDateInt();

            MyDataBaseClass myDataBaseClass = new MyDataBaseClass(MainApplication.get());

            // Fetches over the network only when fewer than 20 stored entries exist for this
            // location from currentDate on. Otherwise it just shows the success toast.
            if (myDataBaseClass.getPrayerList(locationModel.id, currentDate).size() < 20) {
                restInterface.getPrayerList(String.valueOf(locationModel.id)).enqueue(new Callback<List<PrayerModel>>() {
                    @Override
                    public void onResponse(Call<List<PrayerModel>> call, Response<List<PrayerModel>> response) {

                        List<PrayerModel> prayerModelList = response.body();
                        // Only a non-empty body is stored and reported as success; an error status
                        // or an empty body is reported as a failure. The toasts use the
                        // application, as the fragment may be gone by the time the answer comes.
                        if (prayerModelList != null && prayerModelList.size() > 0) {
                            MyDataBaseClass myDataBaseClass = new MyDataBaseClass(MainApplication.get());
                            // Rows are stored under the location's id. The screen itself is not
                            // refreshed here.
                            myDataBaseClass.insertPrayerList(prayerModelList, locationModel.id);
                            Toast.makeText(MainApplication.get(), "Vakitler başarıyla güncellenmiştir.", Toast.LENGTH_SHORT).show();
                        } else {
                            onFailure(call, null);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<PrayerModel>> call, Throwable t) {
                        Toast.makeText(MainApplication.get(), "Vakit bilgisi getirilemedi. Problem için lütfen bizimle iletişime geçiniz.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Runs synchronously from onResume, so the fragment's activity is used for this
                // toast.
                Toast.makeText(getActivity(), "Vakitler başarıyla güncellenmiştir.", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
