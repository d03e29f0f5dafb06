/*
 * Keeps a static reference to the Application instance, assigned in the constructor, so static
 * helpers such as the connectivity check can reach a Context without being passed one. On creation
 * it builds a Mobile Ads request configuration listing test devices from a string resource, then
 * initializes Mobile Ads and then Firebase. Nested classes hold notification IDs and tags.
 */
package com.telvimex.ramazan_imsakiye;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {

    public static final String CHANNEL_ID_ALARM = "com.telvimex.ramazan_imsakiye.ALARM";
    public static final String CHANNEL_NAME_ALARM = "Reminder Alarm";
    private final String TAG = "MainApplication";
    private static MainApplication sApp;


    public MainApplication() {
        super();
        // Assigned here, so get() returns this instance once the process has constructed it;
        // setApp can replace it.
        sApp = this;
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that is still connecting already
        // counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());

    }

    public static void setApp(MainApplication app) {
        MainApplication.sApp = app;
    }

    public static MainApplication get() {
        return sApp;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // Arrays.asList over one resource string gives a one-element test device list.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.testDeviceId));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this);

        FirebaseApp.initializeApp(this);

    }

    public static final class NotIds{
        public static final int ALARM = 1;
        public static final int FIREBASE = 3;
    }

    public static final class NotIdsTAG{
        public static final String ALARM = "ALARM";
        public static final String FIREBASE = "FIREBASE";
    }

}
