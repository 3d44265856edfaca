// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads.v;

/** An ad request. */
public class a_2 {
    /** Its builder. */
    public static class a_3 {
        /** Build. */
        public a_2 c() {
            return new a_2();
        }
    }
}
