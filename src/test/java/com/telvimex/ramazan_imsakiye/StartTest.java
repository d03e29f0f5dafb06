/*
 * Starts the main screen with an active location and checks that its four bottom tabs each bring
 * up their fragment. It checks that the banner ad or the bottom image shows depending on the
 * remove-ads setting and the network. It also checks that the push token is logged, by the screen
 * and by the messaging service when created.
 */
package com.telvimex.ramazan_imsakiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;
import com.telvimex.ramazan_imsakiye.ui.home.HomeFragment;
import com.telvimex.ramazan_imsakiye.ui.list.ListFragment;
import com.telvimex.ramazan_imsakiye.ui.more.MoreFragment;
import com.telvimex.ramazan_imsakiye.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /**
     * The fragment a tab shows is the primary navigation fragment of the navigation host's child
     * manager.
     */
    private static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * True when any log line under the tag has exactly this message.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    @Test
    public void startsWithFourTabsEachShowingItsFragment() {
        activateIstanbul();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(4, nav.getMenu().size());
        assertTrue(shown(activity) instanceof HomeFragment);
        // The token log is checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("firebaseId", token()));

        // Tabs and expected fragments are paired by index; home comes last, so switching back to
        // it from another tab is covered too.
        int[] tabs = {R.id.navigation_list, R.id.navigation_settings, R.id.navigation_more, R.id.navigation_home};
        Class<?>[] fragments = {ListFragment.class, SettingsFragment.class, MoreFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            showTab(activity, tabs[i]);
            assertTrue(fragments[i].isInstance(shown(activity)));
        }
    }

    @Test
    public void bannerShowsOnlineUnlessAdsAreRemovedElseTheBottomImage() {
        activateIstanbul();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageBottom).getVisibility());

        // Pass 0 removes ads with the network up; pass 1 keeps ads but drops the active network;
        // each time a fresh activity must show the bottom image instead of the banner.
        for (int i = 0; i < 2; i++) {
            // Ads removed, then offline.
            Prefs.setRemoveAds(i == 0);
            if (i == 1) {
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.bannerAd).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imageBottom).getVisibility());
        }
    }

    @Test
    public void thePushServiceLogsTheTokenWhenTheHostCreatesIt() {
        // Creating the service alone is enough for the token log line.
        Robolectric.buildService(MyFirebaseMessagingService.class).create();
        assertTrue(logged("MyFirebaseMsgService", "Refreshed token: " + token()));
    }
}
