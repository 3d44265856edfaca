/*
 * Static helpers and process-wide state for the app's screens. The public fields hold link
 * strings, flags, typefaces, a category number and image URIs, and any class can read or overwrite
 * them. The methods mute or unmute the music stream, test connectivity, parse HTML, store
 * preferences and make a window fullscreen. Several methods check the SDK level at run time to
 * choose between a newer and an older platform API.
 */
package com.belderen.republicdayphotoframecard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;

public class AppUtils {
    public static String facebookUrl = "https://www.facebook.com/SampleApps";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.sampleapps.republicdayphotoframecard";
    public static String marketSearchUrl = "market://search?q=pub:Example Studio";
    public static String developerPageUrl = "http://play.google.com/store/apps/developer?id=Example Studio";
    public static String supportEmail = "sampleapps@mail.example";
    public static boolean photoChosen = false;
    public static boolean soundMuted = false;
    public static Typeface appTypeface;
    public static Typeface boldTypeface;
    public static int selectedCategory = 1;
    public static Uri pendingUri = null;
    public static Uri imageUri = null;
    public static void muteAudio(AudioManager audioManager) {
        // From API 23 (M) the stream is muted through adjustStreamVolume with ADJUST_MUTE, and
        // older releases fall back to setStreamMute. Only STREAM_MUSIC is affected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        else
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    public static void unmuteAudio(AudioManager audioManager) {
        // Mirrors muteAudio: ADJUST_UNMUTE on API 23 and later, and setStreamMute(false) before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        else
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    public static boolean isNetworkConnected(Context context) {
        // Any exception while querying the connectivity service is reported as not connected
        // rather than thrown.
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives null, and a network that is still connecting or
            // disconnecting fails the CONNECTED test, so both cases return false.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    public static Spanned fromHtmlCompat(String text) {
        // On API 24 and later the flags argument 0 selects legacy parsing, while older releases
        // only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, 0);
        else
            return Html.fromHtml(text);
    }
    public static String getUsername(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Returns an empty string when no username has been saved yet.
        return sharedPref.getString("username", "");
    }
    public static void saveUsername(Context context, String username) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        sharedPrefEditor.putString("username", username).commit();
    }
    public static void saveDontShowAgain(boolean dontShowAgain, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        // Stored under the key dontshowagain in the same preferences file as the username.
        sharedPrefEditor.putBoolean("dontshowagain", dontShowAgain).commit();
    }
    public static void setFullScreen(Activity activity){
        // The no-title feature has to be requested before the activity sets its content view, so
        // callers run this first, as Mahomelist does before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
