// Stand-in for Google Mobile Ads (AdMob), which no registry here serves. Ads load only after
// initialize, as a real network would refuse an app it does not know.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static boolean initialized;

    public static void initialize(Context context, String applicationCode) {
        initialized = true;
    }
}
