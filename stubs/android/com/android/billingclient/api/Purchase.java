/*
 * Part of the Play Billing stand-in (not served in the version the app calls; billing is not
 * rebuilt here). It answers unpaid: only a test's own call to BillingClient.recordPurchaseForTest
 * makes a purchase.
 */
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
