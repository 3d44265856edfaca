/*
 * Runs the home screen, where the user enters a name, takes or picks a photo, crops it square with
 * UCrop, and then chooses one of two card categories. Camera and gallery results come back through
 * onActivityResult under request codes 1 and 2, and both go to cropAndShowPhoto. The crop result
 * returns under UCrop.REQUEST_CROP and goes to handleCropResult, which opens PhotoDetailActivity.
 * Before the camera starts, createImageFile records the target file in photoUri, which is saved
 * across recreation so the result can still find the file. A navigation drawer maps six row
 * positions to store, share, more-apps, social page, feedback email and privacy-policy actions
 * through drawerPosition and handleDrawerSelection.
 */
package com.belderen.republicdayphotoframecard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    public static int[] backgroundIds = {R.raw.bg, R.raw.bg};
    /**
     * Field initializers run during construction, so this always refers to the activity itself;
     * dialogs and AppUtils calls take it as their Context.
     */
    Context context = this;
    /**
     * Static and shared across instances. Every callback that ends an ad's life (failed load,
     * shown, failed to show, dismissed) resets it to null, so a non-null value means a loaded ad
     * that has not yet been shown.
     */
    public static InterstitialAd interstitialAd;
    private EditText nameInput;
    private CharSequence defaultTitle;
    public String placeholderText = "";
    private CharSequence currentTitle;
    private ListView drawerList;
    private DrawerLayout drawerLayout;
    /**
     * Index of the last tapped drawer row, from 0 to 5 as built in onCreate. handleDrawerSelection
     * reads only this field, so it must be set before that method runs.
     */
    private int drawerPosition = 0;
    private ImageView pickPhotoButton;
    private ImageView takePhotoButton;
    ImageView photoPreview;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    ImageView morningButton;
    ImageView nightButton;
    /**
     * A "file:" URI string for the camera's target file, or null until createImageFile runs or the
     * saved state restores it.
     */
    String photoUri;
    private AdView adView;

    /**
     * Starts an asynchronous load and returns at once; the ad, or the failure, arrives later in
     * the callback. It must run after setContentView, because it also looks up adView in the
     * layout.
     */
    private void loadInterstitialAd() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getResources().getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so the field is cleared and nothing is
                        // retried here.
                        Log.i("MainActivity", loadAdError.getMessage());
                        interstitialAd = null;


                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {

                        // The ad is stored and its full-screen callback attached right away, so
                        // every later end state can clear the static field.
                        interstitialAd = ad;
                        Log.i("MainActivity", "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Runs the pending drawer action once the ad is done.
                                handleDrawerSelection();
                                // Cleared after the drawer action runs, so the dismissed ad is no
                                // longer treated as ready.
                                interstitialAd = null;
                            }
                        });

                    }
                });
    }

    private void openAppPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl)));
    }

    /**
     * Dispatches on drawerPosition. Each case starts one outside activity or one dialog and then
     * returns, and any value outside 0 to 5 falls to the empty default and does nothing. For
     * example, position 2 first tries the store search URL and, if no activity can handle it,
     * opens the developer page URL instead.
     */
    private void handleDrawerSelection() {
        Intent intent;
        switch (drawerPosition) {
            case 0:
                openAppPage();
                return;
            case 1:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                intent2.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject));
                intent2.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
                intent2.setType("text/plain");
                // Wrapping the send intent in a chooser makes the user pick the target app each
                // time, using the send_to string as the chooser title.
                intent = Intent.createChooser(intent2, getResources().getText(R.string.send_to));
                startActivity(intent);
                return;
            case 2:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.marketSearchUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.developerPageUrl));
                    startActivity(intent);
                    return;
                }
            case 3:
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    // getFacebookUrl picks an app deep link or a web URL depending on what is
                    // installed.
                    facebookIntent.setData(Uri.parse(getFacebookUrl(context)));
                    startActivity(facebookIntent);
                    return;
                } catch (Exception e) {

                    Toast.makeText(context, "No app found to run Facebook!", Toast.LENGTH_LONG).show();
                    return;
                }


            case 4:
                // EXTRA_EMAIL takes an array of addresses. The body starts with two blank lines
                // and a separator, followed by the OS release, app version, brand, model and
                // manufacturer, so the user writes above the device details.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtils.supportEmail});
                emailIntent.putExtra(Intent.EXTRA_CC, "");
                try {
                    // getPackageInfo can throw NameNotFoundException. The catch below covers that
                    // and any failure to start the chooser; both are only logged.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    String deviceDetails = "\n\n----------------------------------\n Device OS: Android \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: " + version + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: " + Build.MANUFACTURER;
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " \u090d\u092a \u0915\u0947 \u0932\u093f\u090f \u0906\u092a\u0915\u093e \u0938\u0941\u091d\u093e\u0935");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, deviceDetails);
                    // With the message/rfc822 type, the chooser offers apps that handle email
                    // messages.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                    return;
                } catch (Exception e) {
                    Log.d("OpenFeedback", e.getMessage());
                    return;
                }


            // Position 5 opens the same policy dialog that is shown elsewhere, including its
            // button that closes the activity.
            case 5:showPrivacyPolicy();
                return;

            default:
        }
    }

    /**
     * Opens the store search page when AppUtils reports a network, with the same developer-page
     * fallback as drawer position 2. When offline, it shows an alert that cannot be cancelled, and
     * its single button only dismisses it.
     */
    private void rateApp() {
        if (AppUtils.isNetworkConnected(context)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.marketSearchUrl)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.developerPageUrl)));
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(getResources().getString(R.string.app_internet_msg))
                    .setCancelable(false)
                    .setPositiveButton("ठीक है", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog dialog = alert.create();
            dialog.show();

        }
    }


    /**
     * Shown by both category buttons when the trimmed name is empty. The dialog cannot be
     * cancelled by tapping outside it, so the user must press its button.
     */
    private void handleNameRequired() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(getResources().getString(R.string.msg_enter_name))
                .setCancelable(false)
                .setPositiveButton("ठीक है", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = alert.create();
        dialog.show();

    }

    /**
     * Sets JPEG output at quality 90, hides the bottom control bar, and turns free-style cropping
     * off, so the user can't resize the crop frame away from the ratio set in applyCropSize.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarTitle("फोटो एडिट करें");
        options.setToolbarColor(Color.DKGRAY);

        return uCrop.withOptions(options);
    }

    private UCrop applyCropSize(UCrop uCrop) {
        // Fixes a square frame and caps the output at 720 by 720. A 3000 by 3000 crop from a large
        // photo is scaled down to 720 by 720, while a 500 by 500 crop stays at that size.
        return uCrop.withAspectRatio(1f, 1f).withMaxResultSize(720, 720);
    }

    /**
     * Creates an empty file for the camera to fill, under the public DCIM/Camera directory, named
     * from a "JPEG_yyyyMMdd_HHmmss_" prefix and a ".jpg" suffix. It throws IOException when the
     * file cannot be created there.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "Camera");

        // createTempFile inserts a generated number between prefix and suffix, so two photos taken
        // in the same second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // photoUri names the file created here, the one passed as the camera output. The "file:"
        // prefix lets Uri.parse in onActivityResult turn it back into a file URI whose
        // getPath() is the absolute path.
        photoUri = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera only when some activity can handle image capture; otherwise it returns
     * without any message. The result comes back under request code 1, which onActivityResult
     * matches.
     */
    private void dispatchCameraIntent() throws IOException {

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;

            // If the file can't be created, the camera is not launched, since it would have
            // nowhere to write.
            try {
                photoFile = createImageFile();
                if (photoFile == null) return;
            } catch (IOException ie) {
                return;
            }

            // The camera writes into photoFile, which photoUri already names. It gets a content
            // URI from the FileProvider, since a file URI can't leave the process.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.belderen.republicdayphotoframecard.fileprovider", photoFile));
            // Request code 1 is what onActivityResult uses to tell this result from a gallery pick
            // (code 2) or a crop.
            startActivityForResult(takePhotoIntent, 1);

        }
    }

    /**
     * Shows the policy HTML in a WebView inside a dialog that cannot be cancelled, so one of the
     * two buttons must be pressed. Declining finishes this activity; agreeing stores true through
     * AppUtils.saveDontShowAgain.
     */
    public void showPrivacyPolicy() {
        WebView wv = new WebView(context);
        String content = "<h2>PRIVACY POLICY</h2>\n" +
                "<p><strong>Example Studio Privacy Statement for the App: </strong></p>\n" +
                "<p>Example Studio published this app as a free app and the Service is provided by Example Studio at no cost and is intended for use as is.</p>\n" +
                "<p>This page is used to inform visitors regarding our policies with the collection, use, and disclosure of Personal Information if anyone decided to use our Service.</p>\n" +
                "<p>If you choose to use our Service, then you agree to the collection and use of information in relation to this policy. The Personal Information that we collect is used for providing and improving the Service. We will not use or share your information with anyone except as described in this Privacy Policy.</p>\n" +
                "<p>The terms used in this Privacy Policy have the same meanings as in our Terms and Conditions, which is accessible at Inspiring Success Stories in life unless otherwise defined in this Privacy Policy.</p>\n" +
                "<p><strong>Information Collection and Use</strong></p>\n" +
                "<p>For a better experience, while using our Service, we may require you to provide us with certain personally identifiable information. The information that we request will be retained by us and used as described in this privacy policy.</p>\n" +
                "<p>The app does use third party services that may collect information used to identify you.</p>\n" +
                "<p>Link to privacy policy of third party service providers used by the app</p>\n" +
                "<ul>\n" +
                "<li><a class=\"dhtgD\" href=\"https://www.google.com/policies/privacy/\" target=\"_blank\"><strong>Google Play Services</strong></a></li>\n" +
                "<li><a class=\"dhtgD\" href=\"https://support.google.com/admob/answer/6128543?hl=en\" target=\"_blank\"><strong>AdMob</strong></a></li>\n" +
                "</ul>\n" +
                "<p><strong><u>CHILDREN</u></strong></p>\n" +
                "<p>We protect the privacy of kids under 13 and don&rsquo;t collect more information than we need.</p>\n" +
                "<p>We collect personal contact info only with parental consent, except as authorized by law, and collect certain info automatically.</p>\n" +
                "<p>Parents can ask us to update or delete their children&rsquo;s information. Apps may contain advertising, but interest-based advertising isn&rsquo;t allowed on sites or apps directed primarily to kids.</p>\n" +
                "<p>We do not use the Application to knowingly solicit data from or market to children under the age of 13. If a parent or guardian becomes aware that his or her child has provided us with information without their consent, he or she should contact us at privacy[@]studio.example. We will delete such information from our files within a reasonable time.</p>\n" +
                "<p><strong><u>CONTACT DETAILS.</u></strong></p>\n" +
                "<p>You may need to submit personal contact info (name, address, phone, e-mail, etc.) to register, participate in a promotion, get updates, or make a purchase.</p>\n" +
                "<p>We respect your choices about receiving promotional messages from us.</p>\n" +
                "<p>We don&rsquo;t access your contact list, photos or video files absent consent.</p>\n" +
                "<p><strong><u>LOCATION INFO.</u></strong></p>\n" +
                "<p>We collect general location info (e.g., zip code), but not specific address absent consent.</p>\n" +
                "<p><strong><u>COOKIES AND TECHNOLOGY.</u></strong></p>\n" +
                "<p>We, agents, 3rd party service providers, app providers, analytics companies and ad networks collect some info automatically using technology.</p>\n" +
                "<p>We collect device and network info, like unique identifiers (UDID, mobile or IP address), type of device, browser settings, operating system, referring domain, language preferences, mode of connecting to the Internet, and other information.</p>\n" +
                "<p>Cookies and web beacons may be used with web-delivered content and at app-accessible websites.</p>\n" +
                "<p>Third parties collect device identifiers, like mobile UDID or IP address, and info on your activities to analyze usage, or to deliver targeted ads to those 13+.</p>\n" +
                "<p>Tools are available to help you control some technologies.</p>\n" +
                "<p><strong><u>USE</u></strong><u>.</u></p>\n" +
                "<p>Info collected is used to provide and improve products and services, fulfill requests, understand consumers, optimize functionality, and manage content and advertising.</p>\n" +
                "<p><strong><u>SECURITY</u></strong><u>.</u></p>\n" +
                "<p>We are concerned about safeguarding the confidentiality of your information. We provide physical, electronic, and procedural safeguards to protect information we process and maintain. For example, we limit access to this information to authorized employees and contractors who need to know that information in order to operate, develop or improve our Application. Please be aware that, although we endeavor provide reasonable security for information we process and maintain, no security system can prevent all potential security breaches.</p>\n" +
                "<p><strong><u>LINKS.</u></strong></p>\n" +
                "<p>Apps may link to or use content from the Internet, including content offered by third parties that we do not control and whose privacy and data collection practices may differ from ours, including social media or networking sites.</p>\n" +
                "<p><strong><u>APP CONTROLS.</u></strong></p>\n" +
                "<p>Your device may allow you to block or manage push notifications, location information, in-app purchases, geo-tagging of photos or videos, or ability to access the web.</p>\n" +
                "<p><strong><u>APPS</u></strong></p>\n" +
                "<p>When downloading an App (or using an App that relies on online features made available through your mobile platform), the app store will collect certain device and app-related information. Example Studio does not control the data collection or privacy practices of those stores. You should review the privacy policy and terms of use of any mobile application store before downloading or using any app and review and use available controls and settings on your device to reflect your preferences.</p>\n" +
                "<p><strong><u>LOCATION INFORMATION</u></strong></p>\n" +
                "<p>For some Services, we or our third party service and content providers and analytics companies may collect location information, including location information provided either by a mobile device interacting with one of our Apps or associated with your IP address or Wi-Fi network. These features might enable you to engage in activities like find a nearby store or play certain games, for example. You can generally limit or prohibit the collection of location information by using the built-in settings on your mobile device. You will typically be notified if the App or service collects location information and given a chance to agree. We do not permit collection of precise location information (actual address) in mobile Apps without your consent. Child-directed Apps do not collect precise location information.</p>\n";

        // loadData renders the string as HTML with UTF-8 encoding; the entities such as &rsquo; in
        // the content are decoded by the WebView.
        wv.loadData(content, "text/html", "utf-8");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(wv)
                .setTitle(getResources().getString(R.string.drawer_title_privacy))
                .setCancelable(false)

                .setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the policy closes the home screen.
                        MainActivity.this.finish();
                    }
                })
                .setPositiveButton("सहमत हूँ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing stores true through AppUtils.saveDontShowAgain; the dialog then
                        // closes without further action.
                        AppUtils.saveDontShowAgain(true, context);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Forwards the tapped row's position to selectDrawerItem, which turns it into a drawer action.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        private DrawerItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
            selectDrawerItem(position);
        }
    }


    /**
     * Looks up the social app's installed package. When it is present, the app's versionCode
     * chooses between two deep-link forms; when it is absent, NameNotFoundException leads to the
     * plain web URL from AppUtils, which any browser can open.
     */
    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Newer Facebook app versions open pages through the facewebmodal link.
            return versionCode >= 3002850
                    ? "fb://facewebmodal/f?href=" + AppUtils.facebookUrl
                    : "fb://page/123456789012345";

        } catch (PackageManager.NameNotFoundException exception) {
            return AppUtils.facebookUrl;
        }

    }

    public void pickImageFromGallery() {

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(Intent.createChooser(galleryIntent,
                getString(R.string.label_select_picture)),
                2);
    }

    /**
     * Needs drawerLayout and toolbar assigned first, which onCreate does before calling this.
     * syncState draws the toolbar's drawer indicator to match the drawer's current open or closed
     * state.
     */
    void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
    }

    /**
     * Installs the toolbar as the support action bar, which the later getSupportActionBar() calls
     * in onCreate and setTitle rely on, so this must run before them.
     */
    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTitleText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Explains the storage request. "Allow" lets the pending PermissionsDispatcher request go on
     * to the system prompt, and "Deny" abandons it.
     */
    void showStoragePermissionRationale(final permissions.dispatcher.PermissionRequest callback) {
        new AlertDialog.Builder(this)
                .setMessage("Access to External Storage is required")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.proceed();
                    }
                })
                .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }

    void launchCamera() {
        // An IOException from dispatchCameraIntent is dropped here, so that failure ends silently.
        try {
            dispatchCameraIntent();
        } catch (IOException ignored) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call goes first so the default result handling still happens before this
        // method's own branches.
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only a missing-resource error is caught; it is printed and the result is dropped.
        try {


            // The camera result carries no URI of its own, so the file location comes from
            // photoUri, which is set before the camera is launched and kept in the saved state.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                Uri uri = Uri.parse(photoUri);
                // The crop screen opens first, while the preview shows the uncropped photo;
                // handleCropResult replaces it with the crop later.
                cropAndShowPhoto(uri);
                photoPreview.setImageURI(uri);
                photoPreview.invalidate();

                // Asks the media scanner to index the new file by its absolute path so it appears
                // in gallery apps; the completion listener does nothing.
                MediaScannerConnection.scanFile(this,
                        new String[]{uri.getPath()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            } else if (resultCode == Activity.RESULT_OK) {

                // A gallery pick returns its image URI in the result data. A null URI gets a short
                // toast and no crop.
                if (requestCode == 2) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropAndShowPhoto(data.getData());
                        photoPreview.setImageURI(uri);
                        photoPreview.invalidate();
                    } else Toast.makeText(this,
                            R.string.toast_cannot_retrieve_selected_image,
                            Toast.LENGTH_SHORT).show();

                } else if (requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                }
            }
              } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }    }

    /**
     * Every crop is written to the same file name in the app cache directory, so each new crop
     * overwrites the last one. The size limits are applied before the style options, and
     * start(this) delivers the result back under UCrop.REQUEST_CROP.
     */
    private void cropAndShowPhoto(Uri sourceUri) {
        String fileName =  "birthdayPhotoCard" + ".jpg";
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), fileName)));

        applyCropOptions(applyCropSize(uCrop)).start(this);
    }

    private void handleCropResult(Intent result) {
        // UCrop.getOutput reads the output URI from the result intent, and it is null when none is
        // there.
        Uri resultUri = UCrop.getOutput(result);

        if (resultUri != null) {
            // Sets the shared photoChosen flag before PhotoDetailActivity opens, passing it the
            // cropped URI and AppUtils.imageUri.
            AppUtils.photoChosen = true;
            PhotoDetailActivity.launchPreview(this, resultUri, AppUtils.imageUri);
            photoPreview.setImageURI(resultUri);
            photoPreview.invalidate();
        } else {
            Toast.makeText(this,
                    R.string.toast_cannot_retrieve_cropped_image,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog appears only when this activity is the root of its task; otherwise back
        // behaves normally and returns to the previous screen.
        if (isTaskRoot()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Inflated with no parent, because the dialog provides the container once setView
            // attaches the view.
            View dialogView = getLayoutInflater().inflate(R.layout.dctpoots, null);

            ImageView imgMoreApp = dialogView.findViewById(R.id.imgMoreApp);
            ImageView imgYes = dialogView.findViewById(R.id.imgYes);
            ImageView imgNo = dialogView.findViewById(R.id.imgNo);

           alert.setView(dialogView);

            alert.setMessage(getResources().getString(R.string.exit_caption));
            alert.setCancelable(false);
            // The dialog is created before the listeners and held in a final variable so each
            // image click can dismiss it.
            final AlertDialog dialog = alert.create();

            imgMoreApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The third image dismisses the dialog and then runs the same network-checked
                    // store flow as rateApp.
                    MainActivity.this.rateApp();
                }
            });

            imgYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });


            imgNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "No" only dismisses the dialog, so the activity stays open.
                    dialog.dismiss();
                }
            });

            dialog.show();



        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // photoUri is restored before anything else, so a camera result delivered to a recreated
        // activity still finds its file.
        if (bundle != null) photoUri = bundle.getString("photoUri");
        AppUtils.setFullScreen(this);
        // The layout must be set before any findViewById call below, and before
        // loadInterstitialAd, which looks up adView.
        setContentView(R.layout.ampweimj);
        morningButton = findViewById(R.id.btnMorn);
        nightButton = findViewById(R.id.btnNight);
        photoPreview = findViewById(R.id.imgPhotoPreview);

        loadInterstitialAd();
        // Both titles start as the activity's own title; setTitle later changes only currentTitle.
        currentTitle = defaultTitle = getTitle();
        drawerLayout = findViewById(R.id.drawer_layout);
        nameInput = findViewById(R.id.txtName);

        TextView txtCameraText = findViewById(R.id.txtCameraText);
        txtCameraText.setTypeface(AppUtils.appTypeface);


        // Prefills the field with the name saved by a previous category tap.
        nameInput.setText(AppUtils.getUsername(context));

        drawerList = findViewById(R.id.left_drawer);
        nameInput.setTypeface(AppUtils.appTypeface);
        setupToolbar();

        setupPhotoButtons();

        // The array order fixes the row positions that handleDrawerSelection switches on: 0 rate,
        // 1 share, 2 more apps, 3 like, 4 feedback, 5 privacy. Reordering these rows without
        // changing the switch would run the wrong action.
        RowItem[] itemData = new RowItem[6];
        itemData[0] = new RowItem(R.drawable.rate, getResources().getString(R.string.drawer_title_ratting));
        itemData[1] = new RowItem(R.drawable.share, getResources().getString(R.string.drawer_title_share_friend));
        itemData[2] = new RowItem(R.drawable.more, getResources().getString(R.string.drawer_title_more_apps));
        itemData[3] = new RowItem(R.drawable.like, getResources().getString(R.string.drawer_title_like));
        itemData[4] = new RowItem(R.drawable.feedback, getResources().getString(R.string.drawer_title_feedback));
        itemData[5] = new RowItem(R.drawable.privacy, getResources().getString(R.string.drawer_title_privacy));


        // The home icon and title are hidden, while the home button stays enabled so the drawer
        // toggle can react to it.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ItemArrayAdapter itemArrayAdapter = new ItemArrayAdapter(this, itemData);

        drawerList.setAdapter(itemArrayAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle must exist before it is registered as the drawer listener.
        setupDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);

        morningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is trimmed, so input made only of spaces counts as empty and shows the
                // name-required alert.
                if(nameInput.getText().toString().trim().length()==0)
                {
                    handleNameRequired();
                }else {
                    Intent stackIntent = new Intent(context, Mahomelist.class);
                    // The morning button sets category 1 and the night button sets category 2 in
                    // the shared AppUtils field before starting Mahomelist.
                    AppUtils.selectedCategory = 1;
                    // The trimmed name is saved before the next screen starts, and onCreate reads
                    // it back to prefill the field.
                    AppUtils.saveUsername(context, nameInput.getText().toString().trim());
                    startActivity(stackIntent);
                }
            }
        });

        nightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(nameInput.getText().toString().trim().length()==0)
                {
                    handleNameRequired();
                }else {
                    Intent stackIntent = new Intent(context, Mahomelist.class);
                    AppUtils.selectedCategory = 2;
                    AppUtils.saveUsername(context, nameInput.getText().toString().trim());
                    startActivity(stackIntent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toggle consumes home-button taps to open or close the drawer; any other item goes to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera's result may reach a recreated activity, which needs the photo's file.
        outState.putString("photoUri", photoUri);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Re-syncs after the saved state has been restored, so the indicator matches whether the
        // drawer came back open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils with this activity, after the default handling has
        // run.
        PermissionUtils.onStoragePermissionResult(this,
                requestCode,
                grantResults);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // Stores the new title but blanks the action bar text, so the toolbar never shows a title.
        currentTitle = charSequence;
        getSupportActionBar().setTitle("");

    }

    private void selectDrawerItem(int i) {
        // Runs any queued fragment transactions first, so the action starts with the fragment
        // state up to date.
        getSupportFragmentManager().executePendingTransactions();
        // The position must be stored before handleDrawerSelection runs, since that method reads
        // the field rather than taking an argument.
        drawerPosition = i;
        handleDrawerSelection();
        // Closes the drawer after the action has been started.
        drawerLayout.closeDrawers();
    }

    private void setupPhotoButtons() {
        takePhotoButton = findViewById(R.id.btnTakePhoto);
        pickPhotoButton = findViewById(R.id.btnPickPhoto);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button goes through the storage-permission request in
                // PermissionUtils, while the gallery button below starts the picker directly with
                // no permission step.
                PermissionUtils.requestStoragePermission(MainActivity.this);
            }
        });

        pickPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });
    }
}
