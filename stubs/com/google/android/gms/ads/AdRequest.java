// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
