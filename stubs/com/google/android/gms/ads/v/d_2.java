// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads.v;

import com.google.android.gms.ads.l;

/** Hears how an interstitial load ends: a(..) failed, b(..) loaded. */
public interface d_2 {
    void a(l error);

    void b(c_2 ad);
}
