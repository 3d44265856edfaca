/*
 * Drives MainActivity through clicks, activity results and permission callbacks, and checks what
 * it starts, shows and stores. The app keeps its choices in static AppUtils fields, so setUp
 * resets them and builds a fresh activity for every test. Results come back through
 * shadow.receiveResult, which delivers them only for an intent the activity actually started for a
 * result. Native graphics mode makes Bitmap.compress write real JPEG bytes.
 */
package com.belderen.republicdayphotoframecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen: name and set, the photo from gallery or camera, the drawer and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // These fields are static and outlive each activity, so without this a test would start
        // with the category, photo and flag an earlier test left.
        AppUtils.selectedCategory = 0;
        AppUtils.pendingUri = null;
        AppUtils.photoChosen = false;
        // FileProvider caches its parsed path roots per authority in this static map; emptying it
        // makes getUriForFile resolve them against this test's directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Checks that the started intent is a chooser and unwraps the intent it offers, which
     * Intent.createChooser stores under EXTRA_INTENT.
     */
    private Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** An AlertDialog's button posts its click to the main looper. */
    private void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo as a camera or a gallery leaves it: a JPEG file. */
    static Uri writeJpeg(File file) throws IOException {
        // In native graphics mode this writes a decodable 8 by 8 pixel JPEG;
        // PhotoDetailActivityTest relies on that width of 8 to tell a chosen photo from the
        // default drawable.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private void clickDrawerRow(int position) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(position);
    }

    private void assertOpens(String url) {
        // getNextStartedActivity removes the oldest started intent from the shadow's queue, so
        // each call consumes one, and a missing start makes the next line throw
        // NullPointerException.
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /**
     * Registers an activity that accepts ACTION_VIEW with the default category for one URI scheme,
     * so intents with that scheme resolve to it.
     */
    private void addViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Hands back what uCrop's own screen gives for the crop intent the app started. */
    private Intent expectCropOf(Uri source) {
        // Checks that the next start-for-result is uCrop's screen under REQUEST_CROP with the
        // given source and the app's options: at most 720 pixels wide, aspect x of 1, JPEG at
        // quality 90.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(source, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(720, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        assertEquals(90, crop.intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 0));
        assertEquals(Bitmap.CompressFormat.JPEG.name(),
                crop.intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        return crop.intent;
    }

    @Test
    public void morningAndNightSaveTheTrimmedNameAndOpenTheList() {
        // The field is filled when the activity is created, which setUp's activity has already
        // passed, so the name is saved first and a second activity is built.
        AppUtils.saveUsername(app, "Asha");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        EditText name = activity.findViewById(R.id.txtName);
        assertEquals("Asha", name.getText().toString());

        // Example: "  Ravi  " with Morning must store "Ravi" and set category 1; "Meera " with
        // Night stores "Meera" and sets category 2.
        chooseSet(name, "  Ravi  ", R.id.btnMorn, 1);
        chooseSet(name, "Meera ", R.id.btnNight, 2);
    }

    private void chooseSet(EditText name, String typed, int button, int category) {
        name.setText(typed);
        click(button);
        assertEquals(category, AppUtils.selectedCategory);
        assertEquals(typed.trim(), AppUtils.getUsername(app));
        assertEquals(Mahomelist.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankNameAsksForTheName() {
        ((EditText) activity.findViewById(R.id.txtName)).setText("   ");
        // Three spaces trim to an empty name, which counts as blank: the app shows the
        // msg_enter_name dialog, starts nothing and leaves the category at its reset value of 0.
        click(R.id.btnNight);
        assertEquals(app.getString(R.string.msg_enter_name), dialogMessage(ShadowDialog.getLatestDialog()));
        assertNull(shadow.getNextStartedActivity());
        assertEquals(0, AppUtils.selectedCategory);
    }

    @Test
    public void galleryPhotoIsCroppedAndBecomesTheCardPhoto() throws IOException {
        click(R.id.btnPickPhoto);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        Intent getContent = chosen(pick.intent);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());

        Uri picked = writeJpeg(new File(activity.getFilesDir(), "picked.jpg"));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = expectCropOf(picked);

        // uCrop returns its file under EXTRA_OUTPUT_URI; the app keeps that URI as pendingUri,
        // sets photoChosen and starts MainActivity again.
        Uri cropped = writeJpeg(new File(activity.getCacheDir(), "birthdayPhotoCard.jpg"));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(AppUtils.photoChosen);
        assertEquals(cropped, AppUtils.pendingUri);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPickedImageOrNoCropOutputShowsItsToast() {
        click(R.id.btnPickPhoto);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        // The failed pick started no crop, and receiveResult accepts only an intent the activity
        // started for a result, so the test starts a crop request itself.
        Intent crop = new Intent(activity, UCropActivity.class);
        activity.startActivityForResult(crop, UCrop.REQUEST_CROP);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.photoChosen);
        assertNull(AppUtils.pendingUri);
    }

    /** A device's camera: an activity for ACTION_IMAGE_CAPTURE and a DCIM/Camera folder. */
    private void installCamera() {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Creates DCIM/Camera ahead of the click; the camera test expects the photo file inside a
        // folder of that name.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
    }

    private ShadowActivity.IntentForResult expectCamera() {
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // Request code 1 belongs to the camera; the gallery uses 2, and the storage permission
        // request also uses 1.
        assertEquals(1, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        return capture;
    }

    @Test
    public void cameraPhotoIsScannedAndCropped() throws IOException {
        installCamera();
        // With the storage permission granted, the click goes straight to the camera, with no
        // rationale and no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btnTakePhoto);
        ShadowActivity.IntentForResult capture = expectCamera();
        // photoUri holds a URI string; its path is the file made for the camera to write into, and
        // that file exists before the camera runs.
        File photo = new File(Uri.parse(activity.photoUri).getPath());
        assertTrue(photo.exists());
        assertEquals("Camera", photo.getParentFile().getName());
        // The camera app gets a content URI for the file; a file URI can't leave the process.
        assertEquals(FileProvider.getUriForFile(app, "com.belderen.republicdayphotoframecard.fileprovider", photo),
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeJpeg(photo);

        // The camera result has no data intent, so the app must rely on the path it kept in
        // photoUri.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The app hands the new photo's absolute path to MediaScannerConnection, which the shadow
        // records.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        // Uri.equals compares string forms, so this pins the crop source to "file:" followed by
        // the absolute path, with no "//".
        expectCropOf(Uri.parse("file:" + photo.getAbsolutePath()));
    }

    @Test
    public void cameraPhotoReachesAHomeScreenRecreatedMeanwhile() throws IOException {
        installCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        activity = home.get();
        shadow = shadowOf(activity);
        click(R.id.btnTakePhoto);
        Intent capture = expectCamera().intent;
        Uri photo = Uri.parse(activity.photoUri);
        writeJpeg(new File(photo.getPath()));

        // recreate() replaces the instance; the new one never started the camera, so photoUri must
        // outlive the old one for the crop to get the photo.
        activity = home.recreate().get();
        shadow = shadowOf(activity);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        expectCropOf(photo);
    }

    @Test
    public void storageRationaleAllowAsksAgainDenyDoesNothing() {
        installCamera();
        // With a rationale due and no grant, the click shows an explanation dialog instead of
        // requesting at once, and Deny then requests nothing.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(R.id.btnTakePhoto);
        assertEquals("Access to External Storage is required", dialogMessage(ShadowDialog.getLatestDialog()));
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadow.getLastRequestedPermission());

        // Still not granted, so the second click shows the dialog again; Allow sends the request
        // under code 1.
        click(R.id.btnTakePhoto);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void storageRequestResultRoutesToTheCamera() {
        installCamera();
        click(R.id.btnTakePhoto);
        // With no grant and no rationale due, the click asks for WRITE_EXTERNAL_STORAGE under
        // request code 1.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The same click has already queued a start-for-result under code 1 before any answer; it
        // is consumed here so the checks below see only what the answers start.
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);

        // A denial starts nothing; a grant under the same code 1 starts the camera intent again.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivityForResult());
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        expectCamera();
    }

    @Test
    public void drawerRowsOpenTheirTargets() {
        // Six rows in order: rate (Play Store page), share, more apps (market search), like
        // (Facebook page), contact by email, and the privacy dialog.
        assertEquals(6, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
        clickDrawerRow(0);
        assertOpens(AppUtils.playStoreUrl);

        clickDrawerRow(1);
        Intent share = chosen(shadow.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        clickDrawerRow(2);
        assertOpens(AppUtils.marketSearchUrl);

        clickDrawerRow(3);
        assertOpens(AppUtils.facebookUrl);

        clickDrawerRow(4);
        Intent email = chosen(shadow.getNextStartedActivity());
        assertEquals("message/rfc822", email.getType());
        assertEquals(AppUtils.supportEmail, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void moreAppsFallsBackToTheDeveloperPageWithoutAMarket() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent; with only an http viewer added, the market search fails and the app
        // opens the developer page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addViewer("com.example.browser", "http");
        clickDrawerRow(2);
        assertOpens(AppUtils.developerPageUrl);
    }

    @Test
    public void likeOpensTheFacebookAppWhenItIsThere() {
        // With com.facebook.katana installed, the Like row opens the fb: facewebmodal link that
        // wraps the page URL, not the page URL itself.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(facebook);
        clickDrawerRow(3);
        assertOpens("fb://facewebmodal/f?href=" + AppUtils.facebookUrl);
    }

    @Test
    public void privacyAgreeSavesTheFlagAndDeclineClosesTheApp() {
        clickDrawerRow(5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Agree stores dontshowagain as true in the preference file named by preference_file_key
        // and leaves the activity open.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getBoolean("dontshowagain", false));
        assertFalse(activity.isFinishing());

        clickDrawerRow(5);
        // Decline, on the same dialog reopened from row 5, finishes the activity.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    private Dialog exitDialog() {
        // On the task root, back shows the exit dialog, whose message is exit_caption, instead of
        // finishing.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_caption), dialogMessage(exit));
        return exit;
    }

    @Test
    public void backOnTheTaskRootAsksBeforeExit() {
        Dialog exit = exitDialog();
        exit.findViewById(R.id.imgNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        exitDialog().findViewById(R.id.imgYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogMoreAppsOpensTheMarketOnlineAndAMessageOffline() {
        exitDialog().findViewById(R.id.imgMoreApp).performClick();
        assertOpens(AppUtils.marketSearchUrl);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so More apps shows app_internet_msg and starts
        // nothing; before this, the default network counts as online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View moreApps = exitDialog().findViewById(R.id.imgMoreApp);
        moreApps.performClick();
        assertEquals(app.getString(R.string.app_internet_msg), dialogMessage(ShadowDialog.getLatestDialog()));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void backElsewhereIsPlain() {
        // Off the task root, back does the platform default: no dialog, and the activity finishes.
        shadow.setIsTaskRoot(false);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
