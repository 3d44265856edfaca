// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads.v;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;

/** An interstitial ad. None can be had here, so every load fails. */
public abstract class c_2 {
    /** Load: reports the failure to the callback, since there is no ad service. */
    public static void e(Context context, String adUnitId, a_2 request, d_2 callback) {
        callback.a(new l("No ad: the ad service is a stand-in"));
    }

    /** Set the full-screen callback. */
    public abstract void b(k callback);

    /** Show. */
    public abstract void d(Activity activity);
}
