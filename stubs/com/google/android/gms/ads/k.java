// Stand-in for the Google Mobile Ads SDK: no ad service is rebuilt here. It lets the app's ad
// calls run and shows no ad.
package com.google.android.gms.ads;

/** Hears what a full-screen ad does: a() dismissed, b(..) failed to show, d() shown. */
public interface k {
    void a();

    void b(a_2 error);

    void d();
}
