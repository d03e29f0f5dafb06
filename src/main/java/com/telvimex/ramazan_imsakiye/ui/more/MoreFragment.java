/*
 * Builds the "more" screen: rows for rating, mail and sharing that hand off to other apps through
 * intents, a version line, and a remove-ads purchase run through the Play Billing library.
 * onCreateView creates the BillingClient with this fragment as its purchase listener and then
 * connects. Product details and purchase history are queried only after setup succeeds. Product
 * details fill the price label and mySkuDetailsList, which buyProduct needs before it can launch a
 * purchase. Purchase results reach onPurchasesUpdated and are acknowledged, then pass through
 * handlePurchase to setRemoveAds, which stores the flag in Prefs and hides or shows the activity's
 * banner ad.
 */
package com.telvimex.ramazan_imsakiye.ui.more;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telvimex.ramazan_imsakiye.Prefs;
import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment implements PurchasesUpdatedListener {

    RelativeLayout relativeRate, relativeMail, relativeShare;
    TextView textIAP_price, textIAP_title;
    /**
     * Built once in onCreateView and shared by every billing call below; the query methods are
     * only reached from the setup callback, after startConnection has reported success.
     */
    private BillingClient billingClient;
    String purchased = "android.test.purchased";
    String canceled = "android.test.canceled";
    String item_unavailable = "android.test.item_unavailable";
    /**
     * Filled by loadAllSKUs with details for ids found in skuList; buyProduct buys only the first
     * entry and does nothing while the list is empty.
     */
    private List<SkuDetails> mySkuDetailsList = new ArrayList<>();
    private String IAP_adRemovalId = "com.telvimex.ramazan_imsakiye" + ".adremoval";
    /**
     * Product ids used both for the details query and for matching purchase history; it holds only
     * the value of purchased. The initializer can read purchased because that field is declared
     * and assigned above it.
     */
    private List<String> skuList = new ArrayList<String>() {{
        add(purchased);
    }};

    /**
     * The view is returned before billing setup finishes, so the price label keeps its inflated
     * text until loadAllSKUs gets an answer, and a tap on the remove-ads button before then does
     * nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        relativeRate = root.findViewById(R.id.relativeRate);
        relativeMail = root.findViewById(R.id.relativeMail);
        relativeShare = root.findViewById(R.id.relativeShare);
        textIAP_price = root.findViewById(R.id.textIAP_price);
        textIAP_title = root.findViewById(R.id.textIAP_title);

        root.findViewById(R.id.btnRemoveAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyProduct();
            }
        });
        // Any failure here, such as a missing package entry or view, is only printed; the labels
        // keep their inflated text and the rest of the setup still runs.
        try {
            TextView version = root.findViewById(R.id.version);
            TextView copy_right = root.findViewById(R.id.copy_right);

            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            // For example, versionName "1.4" with versionCode 12 shows as "1.4 (12)".
            version.setText(versionName + " (" + versionCode + ")");
            copy_right.setText(String.format(getString(R.string.copy_right), "2020"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        relativeRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        relativeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });
        relativeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });


        // IAP INTEGRATION
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases().setListener(this).build();

        // Start the setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The BillingClient is ready. You can query purchases here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadAllSKUs();
                    getPurchasedItems();
                } else {
                    Log.e("ContentValues", "onBillingSetupFinished() error code: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w("ContentValues", "onBillingServiceDisconnected()");
            }
        });
        return root;
    }

    // load all SKUs from play console:
    void loadAllSKUs() {
        // Asks Play for in-app product details for the ids in skuList. Each returned entry whose
        // id is in skuList sets the price label and is appended to mySkuDetailsList. With several
        // matches, the label ends up showing the last entry's price, while buyProduct uses the
        // first.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Process the result.
                Log.e("ContentValues", "querySkuDetailsAsync " + billingResult.getResponseCode());
                // A non-OK code and a null list both fall through to the error log, leaving the
                // price label and mySkuDetailsList unchanged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        if (skuList.contains(sku)) {
                            String price = skuDetails.getPrice();
                            textIAP_price.setText(price);
                            mySkuDetailsList.add(skuDetails);
                        }
                    }
                } else {
                    Log.e("ContentValues", " error: " + billingResult.getDebugMessage());
                }
            }
        });

    }

    /**
     * Reads the in-app purchase history and checks whether any record's product id equals an entry
     * of skuList. For example, a history that holds only some other id leaves removeAds false, so
     * setRemoveAds(false) clears the stored flag and shows the banner. A match shows the
     * completion dialog each time this screen's billing setup succeeds. A non-OK code or a null
     * list changes nothing.
     */
    void getPurchasedItems() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                            boolean removeAds = false;
                            List<String> skuIds = new ArrayList<>();
                            for (PurchaseHistoryRecord purchase : purchasesList) {
                                for (String s : skuList) {
                                    if (purchase.getSku().equals(s)) {
                                        removeAds = true;
                                        skuIds.add(s);
                                    }
                                }
                            }
                            setRemoveAds(removeAds);
                        }

                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            List<String> skuIds = new ArrayList<>();
            for (Purchase purchase : purchases) {
                // purchase done here
                // now acknowledge:
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // Compares the raw code with 0, which is the value of
                        // BillingResponseCode.OK.
                        if (billingResult.getResponseCode() == 0) { // 0 means successful acknowledgement.
                            handlePurchase(purchase);
                        } else {
                            Toast.makeText(getActivity(), "İşlem başarısız olmuştur.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getActivity(), "İşlem iptal edilmiştir. -" + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            Toast.makeText(getActivity(), "Satın alma servisine bağlanılamamıştır. -" + billingResult.getResponseCode(), Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // item already owned: remove ads
            setRemoveAds(true);
        }
    }

    /**
     * Only the PURCHASED state turns ads off; a purchase in any other state, such as pending,
     * leaves the flag and the banner as they are.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            setRemoveAds(true);
        }
    }


    /**
     * Persists the flag first, then changes the banner found in the host activity's view tree, so
     * the activity must still be attached and its layout must contain bannerAd. True also shows a
     * dialog whose single button just dismisses it; false only makes the banner visible again.
     */
    private void setRemoveAds(boolean buy) {
        Prefs.setRemoveAds(buy);
        if (buy) {
            getActivity().findViewById(R.id.bannerAd).setVisibility(View.GONE);
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle("Bilgilendirme");
            alertDialog.setMessage("Reklamları kaldırma işlemi başarıyla tamamlanmıştır. Bize verdiğiniz destek için teşekkür eder. İyi kullanımlar dileriz.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tamam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();

        } else {
            getActivity().findViewById(R.id.bannerAd).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Needs a connected client and at least one product stored by loadAllSKUs, otherwise nothing
     * happens. The Play purchase screen is launched for the first stored product, and its outcome
     * comes back through onPurchasesUpdated.
     */
    private void buyProduct() {

        if (billingClient.isReady()) {
            if (mySkuDetailsList != null && mySkuDetailsList.size() > 0) {
                SkuDetails skuDetails = mySkuDetailsList.get(0);
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                billingClient.launchBillingFlow(getActivity(), billingFlowParams);
            }
        }

    }

    /**
     * Sends the tavsiye_metni string, with the app name filled in, as plain text. The intent is
     * started directly, without a chooser.
     */
    void share() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tavsiye_metni, getString(R.string.app_name)));
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    void rate() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Fallback to the web store page when no market app is installed.
        Uri u = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(i);
        }
    }

    /**
     * Opens an email chooser addressed to the mail_adress string, with a fixed subject. The body
     * starts with three blank lines, followed by device, active location and app version details.
     * If the package lookup fails, both version fields stay "Undefined". The active location is
     * dereferenced for its name and id, so Prefs must return a non-null one.
     */
    void sendMail() {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(
                Intent.EXTRA_EMAIL,
                new String[]{getString(R.string.mail_adress)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "İmsakiye (Android)");
        LocationModel activeLocation = Prefs.getActiveLocation();
        String ANDROID_VERSION_CODE = "Undefined";
        String ANDROID_VERSION_NAME = "Undefined";
        try {
            ANDROID_VERSION_CODE = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode + "";
            ANDROID_VERSION_NAME = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName + "";
        } catch (PackageManager.NameNotFoundException e) {

        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n***Device Information***" +
                "\n" +
                "UUID: " + Prefs.getUUID() +
                "\n" +
                "Device: " + Build.MANUFACTURER + " " + Build.MODEL +
                "\n" +
                "OS Version: " + Build.VERSION.RELEASE +
                "\n" +
                "City: " + activeLocation.name +
                "\n" +
                "CityId: " + activeLocation.id +
                "\n" +
                "App Version Name: " + ANDROID_VERSION_NAME +
                "\n" +
                "App Version Code: " + ANDROID_VERSION_CODE +
                "\n" +
                "Package Name: " + getActivity().getPackageName()
        );

        // The chooser shows "mail" as its title and lets the user pick the mail app each time.
        startActivity(Intent.createChooser(emailIntent, "mail"));
    }

}
