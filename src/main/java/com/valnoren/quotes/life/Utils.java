/*
 * Keeps the app's shared quote state and the helpers the screens call around it. changerCountry
 * reads the bundled quotes file for a country. getLifeOnline and getDataChangeData queue a Volley
 * request through fetchQuotes. Both paths end in setListQuotes, which rebuilds the static
 * sListQuotes and inserts a null ad slot at each nonzero multiple of ten. sCountry should be set
 * before a fetch, because fetchQuotes labels the quotes with the country that is current when the
 * request is built. writePng writes pictures as PNGs, either to the app's external cache for
 * sharing or to the public pictures folder followed by a media scan.
 */
package com.valnoren.quotes.life;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.valnoren.quotes.life.adapter.AdapterFragPage;
import com.valnoren.quotes.life.enum_app.COUNTRY_ENUM;
import com.valnoren.quotes.life.enum_app.SELECTION_MENU;
import com.valnoren.quotes.life.csdl.FarvoriteDB;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.ui.ListQuotesActivity;
import com.valnoren.quotes.life.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

/**
 * Shared state and helpers: the current country, the quotes the pager shows, the quote fetches,
 * the clipboard and saving pictures.
 */
public class Utils {
    private static final String TAG = "LifeQuotes";
    /**
     * makeUrlLife appends the country and count as further query parameters, which is why they
     * begin with an ampersand.
     */
    private static final String URL_LIFE = "http://data.example/get_quotes.php?app_name=life_v1";
    /**
     * getBackGroundRandom bounds its index by this array's length, so adding a drawable here
     * widens the pick with no other change.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg_quotes_1, R.drawable.bg_quotes_2,
            R.drawable.bg_quotes_3, R.drawable.bg_quotes_4};

    /**
     * Changed only by changerCountry in this class; fetchQuotes reads it to label fetched quotes.
     */
    public static COUNTRY_ENUM sCountry = COUNTRY_ENUM.MY;
    /**
     * The quotes the pager shows; a null entry at every nonzero multiple of ten is an ad page.
     */
    public static List<ModelSms> sListQuotes = new ArrayList<>();

    public static void LOG(String msg) {
        // The concatenation turns a null msg into the text "null", so Log.d always gets a string.
        Log.d(TAG, "" + msg);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null answer means there is no active network and counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's two-letter country.
     */
    public static String getCountry(Context context) {
        // Taken from the resource configuration's locale, so it follows the device's language
        // settings.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static Animation getAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public static int getBackGroundRandom() {
        // Each call makes a new Random, and each of the four backgrounds is equally likely.
        return BACKGROUNDS[new Random().nextInt(BACKGROUNDS.length)];
    }

    public static List<ModelSms> getListFarvorite() {
        // Reads the database on every call; nothing is cached here.
        return FarvoriteDB.getInstances().getListFarvorite();
    }

    /**
     * Makes the country current and fills sListQuotes with its bundled quotes.
     */
    public static void changerCountry(COUNTRY_ENUM country) {
        // sCountry changes even if reading fails, and a failure before setListQuotes leaves
        // sListQuotes as it was.
        sCountry = country;
        try {
            InputStream in = MainApplication.applicationContext.getAssets().open("quotes.json");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            // The top-level object holds one array per country, under the key getmTwoDegit
            // returns, and the same key is stored on each quote.
            setListQuotes(new JSONObject(json).getJSONArray(country.getmTwoDegit()), country.getmTwoDegit());
        } catch (IOException | JSONException e) {
            // Failures are only logged, so callers cannot tell a failed load from a successful
            // one.
            LOG("Error read quotes: " + e.getMessage());
        }
    }

    /**
     * Fills sListQuotes from an array of {"id", "content"} objects, flagging saved favourites and
     * putting an ad page (null) at every nonzero multiple of ten.
     */
    private static void setListQuotes(JSONArray array, String countryCode) throws JSONException {
        // Favourite ids go into a set first, so each quote's flag is a hash lookup instead of a
        // scan of the favourites list.
        Set<String> favorites = new HashSet<>();
        for (ModelSms sms : getListFarvorite()) {
            favorites.add(sms.getId());
        }
        // The list is cleared in place rather than replaced, so references to it held elsewhere
        // see the new contents.
        sListQuotes.clear();
        for (int i = 0; i < array.length(); i++) {
            // The check runs before each add, and ads count toward the size. With 25 quotes the
            // result is quotes at 0–9, null at 10, quotes at 11–19, null at 20, and the last six
            // at 21–26. A list of exactly ten quotes gets no trailing ad.
            if (sListQuotes.size() > 0 && sListQuotes.size() % 10 == 0) {
                sListQuotes.add(null);
            }
            JSONObject quote = array.getJSONObject(i);
            String id = quote.getString("id");
            // A missing id or content throws JSONException part-way through, leaving sListQuotes
            // with only the entries added so far.
            sListQuotes.add(new ModelSms(id, countryCode, quote.getString("content"), favorites.contains(id)));
        }
    }

    /**
     * The address of the day's quotes for a country on the data host.
     */
    public static String makeUrlLife(String countryCode, int count) {
        // The values are appended unencoded: for country US and count 3 the address ends with
        // &country=US&count=3.
        return URL_LIFE + "&country=" + countryCode + "&count=" + count;
    }

    /**
     * The day count that NotificationService raises once a day.
     */
    public static int getCountUpdate() {
        // Defaults to 1 when the key has never been written.
        return PreferenApp.getInstance().getInteger("countupdatedata", 1);
    }

    /**
     * Fetches the quotes at url into sListQuotes, then opens them in ListQuotesActivity.
     */
    public static void getLifeOnline(final BaseActivity activity, String url) {
        // The Runnable runs only after sListQuotes has been refilled; on a network or parse error
        // it never runs.
        fetchQuotes(activity, url, new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(activity.getApplicationContext(), ListQuotesActivity.class);
                // The menu choice travels as the enum's ordinal, so the receiving screen must map
                // it back with the same SELECTION_MENU order.
                in.putExtra(MainActivity.KEY_SEND_SELECTION, SELECTION_MENU.NEW_QUOTES.ordinal());
                activity.startActivity(in);
            }
        });
    }

    /**
     * Fetches the quotes at url into sListQuotes, then shows them in the pager.
     */
    public static void getDataChangeData(final BaseActivity activity, final AdapterFragPage adapter, String url) {
        fetchQuotes(activity, url, new Runnable() {
            @Override
            public void run() {
                // The adapter is refreshed before the progress bar is hidden, so the wait
                // indicator stays up until the new pages exist.
                adapter.update();
                activity.hideWaitProgressBar();
            }
        });
    }

    private static void fetchQuotes(final BaseActivity activity, String url, final Runnable done) {
        // The code is captured when the request is built, so a country change while the request is
        // in flight does not relabel these quotes.
        final String countryCode = sCountry.getmTwoDegit();
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    setListQuotes(response, countryCode);
                    // done runs only after a full parse; a parse failure hides the progress bar
                    // without refreshing or opening anything.
                    done.run();
                } catch (JSONException e) {
                    LOG("Error get quotes: " + e.getMessage());
                    activity.hideWaitProgressBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOG("Error response: " + error.getMessage());
                // Every failure path hides the progress bar, so the wait indicator cannot stay up
                // after an error.
                activity.hideWaitProgressBar();
            }
        });
        // Uses the application's shared request queue; Volley delivers both listeners on the main
        // thread.
        MainApplication.getInstance().addToRequestQueue(req);
    }

    public static void clickSaoChep(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("quotes", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the picture as a PNG for sharing and returns its path.
     */
    public static String savePhoto(Context context, String name, Bitmap bitmap) {
        // The app-specific cache gets no media scan, so this file does not appear in the gallery.
        return writePng(context.getExternalCacheDir(), name, bitmap);
    }

    /**
     * Writes the picture to the pictures folder and tells the media scanner, so the gallery shows it.
     */
    public static void downloadImage(Context context, String name, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String path = writePng(dir, name, bitmap);
        // writePng returns null on failure, and in that case the scan is skipped.
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
        }
    }

    private static String writePng(File dir, String name, Bitmap bitmap) {
        // Reusing a name overwrites the earlier picture, because FileOutputStream truncates an
        // existing file.
        File file = new File(dir, name + ".png");
        try {
            // The result of mkdirs is ignored; if the folder is missing, the FileOutputStream
            // constructor throws and the catch returns null.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LOG("Error save image: " + e.getMessage());
            return null;
        }
    }
}
