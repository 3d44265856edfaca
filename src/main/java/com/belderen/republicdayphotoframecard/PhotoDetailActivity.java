/*
 * Shows a greeting card for a database item picked by the "id" intent extra, fills it from that
 * item and shared AppUtils state, plays background music, and lets the user share a JPEG capture
 * of the card layout. Sharing runs from the share button, through the interstitial ad when one is
 * loaded, to prepareAndShare, which hides controls around saveAndShareBitmap. saveAndShareBitmap
 * writes the capture through getImageFile into the cache and hands it out through a FileProvider
 * URI. The static item, interstitialAd and backgroundMusic fields are shared by every instance of
 * the activity. launchPreview stores chosen photo URIs in AppUtils that a later onCreate reads.
 */
package com.belderen.republicdayphotoframecard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PhotoDetailActivity extends AppCompatActivity {
    /**
     * Overwritten in each onCreate by the row read for the intent's id, so it always reflects the
     * most recently created card.
     */
    public static ContentItem item;
    Context context = this;
    int backgroundSoundResId;
    int sloganResId;
    public ImageView closeButton;
    public ImageView musicButton;
    TextView nameBackgroundView;
    TextView appLinkView;
    TextView descriptionView;
    TextView sentFromView;
    RelativeLayout captureLayout;
    ImageView sloganImage;
    ImageView shareButton;
    String itemLink = "";
    private AdView adView;
    /**
     * Non-null only between a successful load and the first show, show failure or dismissal, since
     * each of those callbacks clears it.
     */
    public static InterstitialAd interstitialAd;
    AudioManager audioManager;
    /**
     * At most one player is kept: every place that creates one releases the previous player first,
     * and onDestroy releases it.
     */
    public static MediaPlayer backgroundMusic;
    private int itemId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setFullScreen(this);
                // A selectedCategory of 1 picks one layout and any other value picks the other;
                // the same test later picks the default photo, caption and colour.
                setContentView(AppUtils.selectedCategory == 1 ? R.layout.aickdet1 : R.layout.aickdet2);

        // Defaults to 1 when the extra is missing; the id also names the shared file, so id 5 is
        // always written to images/5.jpg in the cache.
        itemId = this.getIntent().getIntExtra("id", 1);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        ItemDatabaseHelper dbHelper = new ItemDatabaseHelper(this);
        // The lines below read item's fields without a null check, so an id with no row stops
        // onCreate.
        item = dbHelper.getItemById(itemId);
        closeButton = findViewById(R.id.btnClose);
        musicButton = findViewById(R.id.btnMusic);
        loadInterstitialAd();
        final TextView titleView = findViewById(R.id.txtCaption);
        nameBackgroundView = findViewById(R.id.itemNameBackground);
        sentFromView = findViewById(R.id.txtSentFrom);
        appLinkView = findViewById(R.id.txtAppLink);
        descriptionView = findViewById(R.id.txtDescription);
        sloganImage = findViewById(R.id.imgSlogan);
        shareButton = findViewById(R.id.btnShare);
        captureLayout = findViewById(R.id.background);

            titleView.setTypeface(AppUtils.appTypeface);

        sentFromView.setTypeface(AppUtils.boldTypeface);
        appLinkView.setTypeface(AppUtils.boldTypeface);
        descriptionView.setTypeface(AppUtils.appTypeface);


        appLinkView.setText(AppUtils.fromHtmlCompat("FrameStudio"));

        // Turns the stored markup into HTML, so "Happy ~Day^\nJai" becomes "Happy
        // <strong>Day</strong><br>Jai" before fromHtmlCompat renders it.
        String processedDescription = item.description.replace("\n", "<br>").replace("~", "<strong>").replace("^", "</strong>");
        descriptionView.setText(AppUtils.fromHtmlCompat(processedDescription));

        final ImageView snapView = findViewById(R.id.imgSnap);

        // Looks up a drawable whose name is stored in item.imageName; getIdentifier returns 0 when
        // no drawable has that name.
        sloganResId = getResources().getIdentifier(item.imageName, "drawable", getPackageName());
        sloganImage.setImageResource(sloganResId);
        itemLink = item.link;
        String fromName = AppUtils.getUsername(this);
        sentFromView.setText(fromName);

        try {
            // Once a photo was cropped, the one stored by launchPreview in AppUtils.pendingUri is
            // shown. Otherwise a category default is shown.
            if (AppUtils.photoChosen) {
                snapView.setImageURI(AppUtils.pendingUri);
            } else {
                if (AppUtils.selectedCategory == 1) {
                    snapView.setImageResource(R.drawable.imggood);
                    titleView.setText(R.string.message);
                    nameBackgroundView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    snapView.setImageResource(R.drawable.imgnight);
                    titleView.setText(R.string.messagenight);
                    nameBackgroundView.setBackgroundColor(getResources().getColor(R.color.nightColor));
                }
            }
        } catch (Exception e) {
        }
        // Fades 30 pixels at every edge of the photo so it blends into the frame.
        snapView.setFadingEdgeLength(30);
        snapView.setVerticalFadingEdgeEnabled(true);
        snapView.setHorizontalFadingEdgeEnabled(true);
        // Resolves the same raw resource by name that playBackgroundMusic uses as R.raw.bg; the
        // slogan click plays from this id.
        backgroundSoundResId = getResources().getIdentifier("bg", "raw", getPackageName());
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an interstitial is loaded, sharing waits for its dismissal in
                // loadInterstitialAd. Otherwise the layout is captured and shared at once.
                if (interstitialAd != null) {
                    interstitialAd.show(PhotoDetailActivity.this);
                } else {
                    prepareAndShare(captureLayout, itemId);
                }
            }
        });

        sloganImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An existing player is released before a new one replaces it.
                if (backgroundMusic != null) {
                    backgroundMusic.release();
                    backgroundMusic = null;
                }
                // Tapping the slogan restarts the music from the beginning instead of resuming it.
                backgroundMusic = MediaPlayer.create(PhotoDetailActivity.this, backgroundSoundResId);
                backgroundMusic.start();
            }
        });

        musicButton.setImageResource(android.R.color.transparent);
        // AppUtils.soundMuted true shows sound_off.
        musicButton.setImageResource(AppUtils.soundMuted ? R.drawable.sound_off : R.drawable.sound_on);
        musicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The icon is cleared before the new one is set.
                musicButton.setImageResource(0);

                // The mute flag lives in AppUtils, so the icon and audio state carry over to the
                // next card.
                if (AppUtils.soundMuted) {
                    AppUtils.unmuteAudio(audioManager);
                    musicButton.setImageResource(R.drawable.sound_on);
                    AppUtils.soundMuted = false;
                } else {
                    AppUtils.muteAudio(audioManager);
                    musicButton.setImageResource(R.drawable.sound_off);
                    AppUtils.soundMuted = true;
                }
            }
        });

        // Music starts afresh each time the activity is created, releasing a player left by an
        // earlier instance.
        playBackgroundMusic();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back shows any loaded ad and still finishes the activity at once.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        super.onBackPressed();
    }


    /**
     * Loads both the interstitial and the banner adView with one request; it runs only from
     * onCreate, so each activity gets one interstitial at most.
     */
    private void loadInterstitialAd() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError interstitialAdError) {
                Log.i("MainActivity", interstitialAdError.getMessage());
                // Clear the interstitial ad when failed to load
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("MainActivity", "onAdLoaded");
                // Sharing is deferred to dismissal so the card is captured only after the ad
                // leaves the screen.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // An ad shown by back leaves a finishing card: nothing is shared then.
                        if (!isFinishing()) prepareAndShare(captureLayout, itemId);
                        // Cleared after the share so later taps share directly without an ad.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError ae) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });

            }

        });
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();  // Destroy the AdView instance
        }
       // The player is static, so it is released here to stop the music when this card closes.
       if (backgroundMusic != null) {
           backgroundMusic.release();
           backgroundMusic=null;
       }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases any earlier player before creating a new one so two tracks never play together.
     */
    private void playBackgroundMusic() {
        if (backgroundMusic != null) {
            backgroundMusic.release();
            backgroundMusic = null;
        }
        backgroundMusic = MediaPlayer.create(context, R.raw.bg);
        backgroundMusic.start();
    }

    /**
     * The capture must show the card with the app link but without the buttons; visibility is
     * switched before the draw and restored after it returns, since saveAndShareBitmap draws the
     * layout synchronously.
     */
    private void prepareAndShare(RelativeLayout layoutToCapture, int imageIndex) {
        closeButton.setVisibility(View.INVISIBLE);
        musicButton.setVisibility(View.INVISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        appLinkView.setVisibility(View.VISIBLE);
        saveAndShareBitmap(layoutToCapture, imageIndex);
        closeButton.setVisibility(View.VISIBLE);
        musicButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        appLinkView.setVisibility(View.INVISIBLE);
    }


    // Method to save bitmap and launch share intent
    private void saveAndShareBitmap(RelativeLayout layout, int index) {
        // The bitmap matches the layout's current laid-out size; a width or height of 0 makes
        // createBitmap throw outside the try below.
        Bitmap b = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        layout.draw(c);

        String fileName = String.valueOf(index);
        // Saving again under the same index replaces the earlier file instead of adding a new one.
        File imagePath = getImageFile(getCacheDir(), fileName + ".jpg");
        try {
            OutputStream fout = new FileOutputStream(imagePath);
            // Quality 90 on the 0 to 100 JPEG scale.
            b.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.flush();
            fout.close();

            // Get the content URI from FileProvider for sharing
            Uri photoURI = FileProvider.getUriForFile(
                    this,
                    "com.belderen.republicdayphotoframecard.fileprovider",
                    imagePath
            );

            // Share the image
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.message));
            i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
            i.putExtra(Intent.EXTRA_STREAM, photoURI);
            i.setType("image/jpeg");
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the app picked in the chooser open the content URI.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser is always shown, with send_to as its title.
            startActivity(Intent.createChooser(i, getResources().getString(R.string.send_to)));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
    }

    // Method to get image file location
    private File getImageFile(File cacheDir, String imageName) {
        // Everything is kept under cacheDir/images, the folder the FileProvider URI above points
        // into.
        File photoDir = new File(cacheDir, "images");
        if (!photoDir.exists()) {
            photoDir.mkdirs(); // Create the directory if it doesn't exist
        }
        return new File(photoDir, imageName);
    }

    /**
     * Starts MainActivity, not this activity; pendingUri stays in AppUtils and onCreate shows it
     * once AppUtils.photoChosen is true.
     */
    public static void launchPreview(Context context, Uri pendingUri,Uri imageUri) {

        Intent intent = new Intent(context, MainActivity.class);
        AppUtils.pendingUri = pendingUri;
        AppUtils.imageUri = imageUri;
        context.startActivity(intent);
    }

}
