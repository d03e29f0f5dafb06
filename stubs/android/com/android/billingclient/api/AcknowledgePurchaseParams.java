/*
 * Part of the Play Billing stand-in (not served in the version the app calls; billing is not
 * rebuilt here). It answers unpaid: only a test's own call to BillingClient.recordPurchaseForTest
 * makes a purchase.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
