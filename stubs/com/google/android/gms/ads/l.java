// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads;

/** An error in loading an ad. */
public class l {
    private final String message;

    public l(String message) {
        this.message = message;
    }

    /** The message. */
    public String c() {
        return message;
    }
}
