/*
 * Part of the Play Billing stand-in (not served in the version the app calls; billing is not
 * rebuilt here). It answers unpaid: only a test's own call to BillingClient.recordPurchaseForTest
 * makes a purchase.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
