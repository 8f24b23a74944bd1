// Stand-in for the ad service's start-up call (no ad service here): it connects to nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
