// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads;

/** An error in showing a full-screen ad. */
public class AdError {
}
