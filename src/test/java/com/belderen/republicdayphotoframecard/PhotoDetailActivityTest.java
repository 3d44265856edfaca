/*
 * Opens PhotoDetailActivity with or without an "id" extra and checks the card in the morning
 * (category 1) and night (category 2) sets, its music and mute button, and sharing a JPEG of it.
 * The card reads the category, the chosen photo and the sender's name from AppUtils and keeps its
 * player in the static backgroundMusic, so setUp resets all of them for each test.
 */
package com.belderen.republicdayphotoframecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The card: its rendering by category, its music and its sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.selectedCategory = 1;
        AppUtils.photoChosen = false;
        AppUtils.pendingUri = null;
        AppUtils.soundMuted = false;
        // backgroundMusic is static and outlives the card, so each test starts with no player and
        // sees only the one its own card creates.
        PhotoDetailActivity.backgroundMusic = null;
        // Clears FileProvider's static per-authority cache so the share test's content URI is
        // worked out against this test's directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // ShadowMediaPlayer prepares only a data source it has media info for; this registers the
        // bg raw resource by its android.resource URI as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bg),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The saved name is what the card shows as sent-from.
        AppUtils.saveUsername(app, "Asha");
    }

    private PhotoDetailActivity open(Integer id) {
        Intent intent = new Intent(app, PhotoDetailActivity.class);
        // Leaving the extra out uses the card's default, which the first test shows to be item 1.
        if (id != null) intent.putExtra("id", id);
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int background(PhotoDetailActivity card, int id) {
        // Throws ClassCastException unless the view's background is a plain ColorDrawable.
        return ((ColorDrawable) card.findViewById(id).getBackground()).getColor();
    }

    private static String text(PhotoDetailActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardRendersItemOneInTheMorningSetAndCloses() {
        PhotoDetailActivity card = open(null);
        assertEquals(app.getString(R.string.message), text(card, R.id.txtCaption));
        assertEquals(R.drawable.imggood, resId(card.findViewById(R.id.imgSnap)));
        assertEquals(R.drawable.img1, resId(card.findViewById(R.id.imgSlogan)));
        assertEquals(app.getColor(R.color.colorPrimary), background(card, R.id.itemNameBackground));
        assertEquals(0xFFFFF8E1, background(card, R.id.background));
        assertEquals("Asha", text(card, R.id.txtSentFrom));

        // The description is styled text: one bold StyleSpan covers exactly the word "happy".
        Spanned description = (Spanned) ((TextView) card.findViewById(R.id.txtDescription)).getText();
        assertEquals("Wishing you a happy Republic Day.\nJai Hind!", description.toString());
        StyleSpan bold = description.getSpans(0, description.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("happy", description.subSequence(description.getSpanStart(bold), description.getSpanEnd(bold)).toString());
        // The music starts by itself when the card opens.
        assertTrue(PhotoDetailActivity.backgroundMusic.isPlaying());

        card.findViewById(R.id.btnClose).performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void nightSetHasItsOwnLookAndAChosenPhotoReplacesTheDefault() throws Exception {
        AppUtils.selectedCategory = 2;
        // Night set, item 5: caption messagenight, photo imgnight, slogan img5 and the night
        // colours; the slogan follows the item id, as item 1 gives img1.
        PhotoDetailActivity night = open(5);
        assertEquals(app.getString(R.string.messagenight), text(night, R.id.txtCaption));
        assertEquals(R.drawable.imgnight, resId(night.findViewById(R.id.imgSnap)));
        assertEquals(R.drawable.img5, resId(night.findViewById(R.id.imgSlogan)));
        assertEquals(app.getColor(R.color.nightColor), background(night, R.id.itemNameBackground));
        assertEquals(0xFF0D1030, background(night, R.id.background));

        AppUtils.photoChosen = true;
        // With photoChosen set, the card decodes pendingUri instead of using imgnight, and the 8
        // by 8 JPEG from writeJpeg makes the drawable 8 pixels wide.
        AppUtils.pendingUri = MainActivityTest.writeJpeg(new File(app.getCacheDir(), "birthdayPhotoCard.jpg"));
        ImageView snap = open(5).findViewById(R.id.imgSnap);
        assertEquals(8, snap.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void sloganTapReplaysTheMusicAndTheMusicButtonMutesAndUnmutes() {
        PhotoDetailActivity card = open(2);
        // Tapping the slogan puts a new player in the static field and starts it, so the reference
        // differs afterwards.
        MediaPlayer first = PhotoDetailActivity.backgroundMusic;
        card.findViewById(R.id.imgSlogan).performClick();
        assertNotSame(first, PhotoDetailActivity.backgroundMusic);
        assertTrue(PhotoDetailActivity.backgroundMusic.isPlaying());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ImageView music = card.findViewById(R.id.btnMusic);
        assertEquals(R.drawable.sound_on, resId(music));
        // Each press mutes or unmutes STREAM_MUSIC through AudioManager and swaps the icon between
        // sound_on and sound_off.
        music.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_off, resId(music));
        music.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.sound_on, resId(music));
    }

    @Test
    public void shareDrawsTheCardToAJpegAndOffersIt() {
        PhotoDetailActivity card = open(3);
        card.findViewById(R.id.btnShare).performClick();

        // Sharing item 3 writes images/3.jpg under the cache directory, drawn from the background
        // view, so the bitmap is exactly as wide as that view.
        File jpeg = new File(card.getCacheDir(), "images/3.jpg");
        Bitmap shared = BitmapFactory.decodeFile(jpeg.getPath());
        assertNotNull(shared);
        assertEquals(card.findViewById(R.id.background).getWidth(), shared.getWidth());

        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The file leaves as a content URI from the app's FileProvider authority, with
        // images/3.jpg as its path, and the receiver gets a read grant.
        assertEquals(Uri.parse("content://com.belderen.republicdayphotoframecard.fileprovider/images/3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(app.getString(R.string.message), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_message), send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // After sharing, the card is left with both buttons visible and the app-link text
        // invisible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnShare).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnClose).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.txtAppLink).getVisibility());
    }
}
