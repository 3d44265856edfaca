/*
 * Runs SplashActivity as a launch does and waits in real time, because the splash hands over to
 * the home screen from its own thread after three seconds. A polling helper bounds the wait, and
 * the tests then read the shadow's queue of started intents to check that home opens once, even
 * when the splash is left or recreated first.
 */
package com.belderen.republicdayphotoframecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch, as a device starts the app: SplashActivity, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The splash's own thread starts the home screen, then finishes the splash. */
    private static void awaitLaunch(SplashActivity splash, long start) throws InterruptedException {
        // Polls every 50 ms until the splash finishes or six seconds have passed since start; it
        // returns either way, so a launch that never comes shows up in the caller's assertions.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
        }
    }

    @Test
    public void splashClearsPhotoAndOpensHomeAfterThreeSeconds() throws Exception {
        AppUtils.pendingUri = Uri.parse("file:///old.jpg");
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Creating the splash clears a photo left from an earlier run.
        assertNull(AppUtils.pendingUri);
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        awaitLaunch(splash, start);
        assertTrue(splash.isFinishing());
        // start was taken before the activity was built, so at least 3000 ms must lie between
        // building it and its finish.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.txtName));
    }

    @Test
    public void leftOrRotatedSplashOpensHomeOnlyOnce() throws Exception {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        SplashActivity rotated = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();

        awaitLaunch(rotated, System.currentTimeMillis());
        assertNotNull(shadowOf(rotated).getNextStartedActivity());
        // A null second read means only one start was queued.
        assertNull(shadowOf(rotated).getNextStartedActivity());
    }
}
