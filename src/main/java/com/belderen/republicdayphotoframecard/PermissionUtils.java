/*
 * Routes storage permission handling for MainActivity. requestStoragePermission launches the
 * camera when write permission is already granted, asks MainActivity to show a rationale when the
 * platform suggests one, and otherwise requests the permission with code 1.
 * onStoragePermissionResult receives the outcome and, if the grant succeeded, runs the gallery
 * action for code 0 or the camera action for code 1.
 */
package com.belderen.republicdayphotoframecard;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class PermissionUtils {

    private static final String[] readPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private static final String[] writePermissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Any other request code, or a result that fails the library's verifyPermissions check, does
     * nothing.
     */
    static void onStoragePermissionResult(MainActivity activity, int requestCode,
                                          int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickImageFromGallery();
                }
                break;
            case 1:
                if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
                    activity.launchCamera();
                }
                break;
        }
    }
    static void requestStoragePermission(MainActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, PermissionUtils.writePermissions)) {
            activity.launchCamera();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, PermissionUtils.writePermissions)) {
            // The rationale UI receives a retry object: its proceed method requests the permission
            // again with code 1, and cancel leaves it unrequested.
            activity.showStoragePermissionRationale(new PermissionUtils.RetryPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PermissionUtils.writePermissions, 1);
        }
    }


    /**
     * Holds MainActivity only weakly, so a retry object kept after the activity is gone does not
     * keep it in memory; proceed then does nothing.
     */
    private static final class RetryPermissionRequest implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<MainActivity> activityRef;
        private RetryPermissionRequest(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, PermissionUtils.writePermissions, 1);
        }
        @Override
        public void cancel() {
            /*Do nothing.*/
        }
    }
}
