/*
 * Splash screen that shows its layout for three seconds, then a background thread opens
 * MainActivity and finishes the splash. Destroying the activity before the delay ends interrupts
 * the thread and cancels the launch.
 */
package com.belderen.republicdayphotoframecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;

public class SplashActivity extends FragmentActivity {
    private Context context = this;
    private Thread thread;
    private void startDelayedLaunch(final int[] imageResIds) {
        thread = new Thread() {

            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    // onDestroy cancels the launch: the splash was left or is being recreated.
                    return;
                }
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task
                // instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };

        thread.start();
    }

    @Override
    protected void onDestroy() {
        // After sleep has returned, interrupting no longer stops the launch.
        thread.interrupt();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.asxfstzy);
        context=this;

		// Relaxes the main thread's StrictMode policy, so disk or network access on this thread is
		// not flagged.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

        // Clears any URI left in AppUtils from earlier use within the same process.
        AppUtils.pendingUri = null;
        startDelayedLaunch(new int[]{
                R.drawable.img1, R.drawable.img2, R.drawable.img3,
                R.drawable.img4, R.drawable.img5, R.drawable.img6,
                R.drawable.img7, R.drawable.img8, R.drawable.img9,
                R.drawable.img10, R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15, R.drawable.img16, R.drawable.img17, R.drawable.img18, R.drawable.img19, R.drawable.img20
        });
    }

}
