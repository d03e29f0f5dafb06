/*
 * Hosts the app's bottom navigation, shows either a banner ad or a fallback image at the bottom of
 * the screen, and logs the Firebase instance ID token. The banner view follows the activity
 * lifecycle through the adView helpers. Each helper checks for null, because adView_banner is set
 * only when setBannerAd takes the ad branch. Storage permission results are passed on to
 * PermissionUtils.
 */
package com.telvimex.ramazan_imsakiye.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.telvimex.ramazan_imsakiye.PermissionUtils;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;

public class MainActivity extends AppCompatActivity {
    /**
     * Stays null when setBannerAd shows imageBottom instead of the ad.
     */
    AdView adView_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_list, R.id.navigation_settings, R.id.navigation_more)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // The bottom menu switches fragments only for menu item ids that match destination ids in
        // the navigation graph.
        NavigationUI.setupWithNavController(navView, navController);

        setBannerAd();

        // The token arrives later on the listener's callback; it is only logged, not stored or
        // sent anywhere here.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("firebaseId", "getInstanceId failed", task.getException());
                    return;
                }
                // Get new Instance ID token
                String token = task.getResult().getToken();
                Log.d("firebaseId", token);
            }
        });

    }

    /**
     * The storage permission asked for by PermissionUtils.needStorage comes back here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.get(this).onRequestPermissionResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adViewResume();
    }

    @Override
    protected void onPause() {
        // The ad is paused and destroyed before the activity's own pause and destroy steps run,
        // and it is resumed only after super.onResume.
        adViewPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adViewDestroy();
        super.onDestroy();
    }

    public void adViewResume() {
        if (adView_banner != null) adView_banner.resume();
    }


    public void adViewPause() {
        if (adView_banner != null) adView_banner.pause();
    }


    public void adViewDestroy() {
        if (adView_banner != null) adView_banner.destroy();

    }

    /**
     * A new request is built on every call; the listed test devices receive test ads instead of
     * live ones.
     */
    AdRequest setNewAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
    }

    public void setBannerAd() {
        // A true result shows and loads the banner and hides imageBottom; a false result hides the
        // banner and shows imageBottom, and adView_banner stays unassigned.
        if (Utils.getInternetStatus_andSetAdRequest()) {
            findViewById(R.id.imageBottom).setVisibility(View.GONE);
            adView_banner = findViewById(R.id.bannerAd);
            adView_banner.setVisibility(View.VISIBLE);
            adView_banner.loadAd(setNewAdRequest());
        }else {
            findViewById(R.id.bannerAd).setVisibility(View.GONE);
            findViewById(R.id.imageBottom).setVisibility(View.VISIBLE);
        }

    }
}
