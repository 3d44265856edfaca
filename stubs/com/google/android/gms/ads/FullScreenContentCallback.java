// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads;

/** Hears what a full-screen ad does. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
