package com.telvimex.ramazan_imsakiye.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.telvimex.ramazan_imsakiye.MainApplication;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.TestSupport;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends TestSupport {

    /**
     * Builds a fully set up MainActivity and shows the More tab; all later lookups go through the
     * returned activity.
     */
    private static MainActivity openMore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(activity, R.id.navigation_more);
        return activity;
    }

    /**
     * Robolectric removes the Intent it returns from its queue, so each click is read once and a
     * click that starts nothing gives null.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndItsRowsStartTheirIntents() {
        // Must run before the activity is built; the mail body later reports this district as
        // CityId: 9541.
        activateIstanbul();
        MainActivity activity = openMore();
        assertEquals("1.0 (1)", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals("© 2020 Telvimex. Tüm hakları saklıdır.", ((TextView) activity.findViewById(R.id.copy_right)).getText().toString());

        // Activity checks are off here, so the market link starts without an answering app and is
        // the Intent recorded.
        assertEquals(Uri.parse("market://details?id=com.telvimex.ramazan_imsakiye"), click(activity, R.id.relativeRate).getData());
        // With no store app to answer, the web page opens.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.telvimex.ramazan_imsakiye");
        // Only the web page gets an answering activity; the market link still has none.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, starting an Intent no activity answers throws, and that is what makes
        // the rate row try the web page.
        shadowOf(MainApplication.get()).checkActivities(true);
        assertEquals(web, click(activity, R.id.relativeRate).getData());
        // Turned back off so the mail chooser and share intents below start without registered
        // activities.
        shadowOf(MainApplication.get()).checkActivities(false);

        // The mail row starts a chooser, so the mail Intent is read from its EXTRA_INTENT.
        Intent mail = click(activity, R.id.relativeMail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@telvimex.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("CityId: 9541"));

        Intent share = click(activity, R.id.relativeShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Ramazan İmsakiye uygulamasını tavsiye ederim.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removingAdsUnpaidIsCancelledAndAPurchaseHidesTheBanner() {
        MainActivity activity = openMore();
        // The shown BillingClient prices every product at 9,99 TL, and the tab shows that price.
        assertEquals("9,99 TL", ((TextView) activity.findViewById(R.id.textIAP_price)).getText().toString());
        // launchBillingFlow in the shown BillingClient always reports a cancelled flow, so the
        // banner stays and Prefs stays unset.
        activity.findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("İşlem iptal edilmiştir. -1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAd).getVisibility());
        assertFalse(Prefs.getRemoveAds());

        // Reaches the listener of the client built last, which is the one this activity built.
        BillingClient.recordPurchaseForTest();
        // Runs the work the purchase handling posted to the main looper before the banner and
        // dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAd).getVisibility());
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertTrue(((TextView) thanks.findViewById(android.R.id.message)).getText().toString().startsWith("Reklamları kaldırma işlemi başarıyla"));
        assertTrue(Prefs.getRemoveAds());
    }
}
