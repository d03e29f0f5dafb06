/*
 * Part of the Play Billing stand-in (not served in the version the app calls; billing is not
 * rebuilt here). It answers unpaid: only a test's own call to BillingClient.recordPurchaseForTest
 * makes a purchase.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
