/*
 * Stand-in for Google Mobile Ads' MobileAds (not served, and an ad service is not rebuilt here):
 * keeps the request configuration; nothing else is set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context) {
    }
}
