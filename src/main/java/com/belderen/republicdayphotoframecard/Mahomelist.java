/*
 * Home screen activity. onCreate makes the window fullscreen, loads the category 1 items from
 * ItemDatabaseHelper, starts the ads, and shows the items in a vertical RecyclerView through
 * HomeAdapter. Tapping a card calls openDetail, which opens PhotoDetailActivity with the item's
 * id. An interstitial ad is preloaded into a static field, which is set when loading succeeds and
 * cleared once the ad is shown, fails to show or is dismissed.
 */
package com.belderen.republicdayphotoframecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class Mahomelist extends AppCompatActivity
{
    Context context = this;
    private CharSequence title;
    private String logTag = "Mahomelist";
    private RecyclerView recyclerView;
    private AdView adView;
    List<ContentItem> items;
    private ItemDatabaseHelper dbHelper;
    /**
     * Static, so it can be reached without this activity's instance; it is null whenever no unused
     * ad is loaded.
     */
    public static InterstitialAd interstitialAd;



    private void setupAds()
    {

        this.adView = findViewById(R.id.adView);
        //Load banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        //Preload interstitial ad
        InterstitialAd.load(this,
                getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError)
                    {
                        Log.i(logTag, adError.getMessage());
                        // On failure the field stays null, so no interstitial is available until
                        // another load succeeds.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        interstitialAd = ad;
                        Log.i(logTag, "onAdLoaded");
                        // Every outcome of showing clears the field, so each loaded ad is shown at
                        // most once.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {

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
                                interstitialAd = null;
                            }


                        });
                    }
                }
        );
        adView.loadAd(adRequest);
    }
    private void setupRecyclerView()
    {
        // Tells RecyclerView that its own size does not depend on the adapter's content, which
        // lets it skip some layout work when the data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // items must be loaded before this, because the adapter keeps the list it is given.
        HomeAdapter adapter = new HomeAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }
    public void openDetail(int itemId)
    {
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        // PhotoDetailActivity receives the id under the key id.
        intent.putExtra("id", itemId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        // Must come before setContentView, because the no-title window feature cannot be requested
        // after content is set.
        AppUtils.setFullScreen(this);
        setContentView(R.layout.ahomes);

        dbHelper=new ItemDatabaseHelper(this);
        recyclerView = findViewById(R.id.list);
        // Reads the database on the main thread, and the first call also creates the database and
        // fills it from XML.
        items = dbHelper.getDefaultItems();
        setupAds();
        setupRecyclerView();
    }
    @Override
    public void setTitle(CharSequence title)
    {
        this.title = title;
        // Stores the requested title but always clears the action bar's text, so no title set
        // through this method is displayed.
        getSupportActionBar().setTitle("");
    }
}
