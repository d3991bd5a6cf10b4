/*
 * Main menu screen that shows a list of four sections under a parallax header image and opens the
 * matching screen when a row is tapped. Scrolling the list fades in the action bar color and
 * shifts the header image and list background. At startup it checks a remote version number when
 * online, sets the shared country in Utils, and records whether a package is installed. Pressing
 * back may show a rating prompt instead of leaving.
 */
package com.valnoren.quotes.life.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.MainApplication;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.adapter.AdapterSelection;
import com.valnoren.quotes.life.enum_app.COUNTRY_ENUM;
import com.valnoren.quotes.life.enum_app.SELECTION_MENU;
import com.valnoren.quotes.life.librari.ObservableListView;
import com.valnoren.quotes.life.librari.ObservableScrollViewCallbacks;
import com.valnoren.quotes.life.librari.ScrollState;
import com.valnoren.quotes.life.librari.ScrollUtils;
import com.valnoren.quotes.life.librari.ViewHelper;
import com.valnoren.quotes.life.model.ModelSelection;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.more.MoreActivity;
import com.valnoren.quotes.life.my_view.MyButton;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.rate.AppRate;
import com.valnoren.quotes.life.report.ReportModel;
import com.valnoren.quotes.life.report.SendReport;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MyButton.IclickMyButton, ObservableScrollViewCallbacks {
    public static final String KEY_SEND_SELECTION = "key_send_selection";
    private ObservableListView mListView;
    private ImageView mSound;
    private int mParallaxImageHeight;
    private View mImageView;
    private View mListBackgroundView;
    private RelativeLayout mActionBar;
    /**
     * Source of the remote version list read by makeJsonArrayRequest.
     */
    private String mUrl = "http://data.example/get_data.php?app_name=life_v1";
    /**
     * Compared with the remote version; only a strictly larger remote value triggers the update
     * dialog.
     */
    private int mCurrentVersion = 3;
    private AppRate mApprate;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initLibrary looks up its views.
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

        // The version check runs only when a network is available, so offline starts show no
        // progress bar or dialog from it.
        if (Utils.isNetworkConnected(getApplicationContext())) {
            checkVersionCode();
        }

        setCountry();
        initIsAds();
        initLibrary();
    }

    private void initLibrary() {
        mImageView = findViewById(R.id.image);
        // Read before initList, because the list header is sized from this height.
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        initActionBar();
        initList();
        mListBackgroundView = findViewById(R.id.list_background);
    }

    private void initActionBar() {
        mActionBar = findViewById(R.id.actionbar_main);
        TextView title = findViewById(R.id.title_actionbar);
        // Alpha 0 makes the bar fully transparent until onScrollChanged raises it with scrolling.
        mActionBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(
                R.color.bg_actionbar)));
        title.setText("Life Quotes");
        mSound = findViewById(R.id.btn_sound);
        mSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSound();
            }
        });
    }

    private void initList() {
        mListView = findViewById(R.id.list);
        mListView.setScrollViewCallbacks(this);
        // Empty header row as tall as the parallax image, so the first real row starts just below
        // the image.
        View paddingView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mParallaxImageHeight);
        paddingView.setLayoutParams(lp);
        // Making the header clickable lets it take taps on the image area.
        paddingView.setClickable(true);
        mListView.addHeaderView(paddingView);
        mListView.setAdapter(getAdapterSelection());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row view carries its menu value as a tag under id_send_object, which
                // selects the action.
                SELECTION_MENU value = (SELECTION_MENU) view.getTag(R.id.id_send_object);
                clickItemSelection(value);
            }
        });
    }

    private void clickItemSelection(SELECTION_MENU value) {
        switch (value) {
            case NEW_QUOTES:
                clickNewQuotes();
                break;
            case POPULAR:
                clickPopular();
                break;
            case FAVORITE:
                clickFavorite();
                break;
            case MORE:
                clickMore();
                break;
        }
    }

    private void clickSound() {
        // Toggles the app-wide sound state; the icon is set to show the new state.
        if (MainApplication.getInstance().isSoundOn) {
            mSound.setImageResource(R.drawable.ic_sound_off);
            MainApplication.getInstance().soundOff();
        } else {
            mSound.setImageResource(R.drawable.ic_sound_on);
            MainApplication.getInstance().soundOn();
        }
    }

    private AdapterSelection getAdapterSelection() {
        return new AdapterSelection(getApplicationContext(), getListSelection());
    }

    private List<ModelSelection> getListSelection() {
        // The order of these entries sets the order of the rows in the list.
        List<ModelSelection> list = new ArrayList<>();
        list.add(getSelection("New Quotes", R.drawable.bg_new, "The latest life quotes are updated daily", SELECTION_MENU.NEW_QUOTES));
        list.add(getSelection("Popuble", R.drawable.bg_pupolar, "Browse our collection of inspirational, wise, and humorous Life Lessons quotes and Life Lessons sayings.", SELECTION_MENU.POPULAR));
        list.add(getSelection("Favorite", R.drawable.bg_favorite, "Your favorite life quotes", SELECTION_MENU.FAVORITE));
        list.add(getSelection("More", R.drawable.bg_more, "Our other interesting applications", SELECTION_MENU.MORE));

        return list;
    }

    private ModelSelection getSelection(String name, int id, String description, SELECTION_MENU value) {
        return new ModelSelection(name, id, description, value);
    }

    @Override
    public void clickListener(View v) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the scroll-driven colors and offsets for the restored scroll position, since
        // no scroll event reports it.
        onScrollChanged(mListView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        final int baseActionbar = getResources().getColor(R.color.bg_actionbar);
        // Fraction of the image height scrolled, capped at 1; for example, height 300 and scrollY
        // 150 give 0.5, and scrollY 450 gives 1.
        final float ratio = Math.min(1, (float) scrollY / mParallaxImageHeight);
        mActionBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, baseActionbar));
        // The image moves at half the scroll speed; integer division truncates, so scrollY 151
        // gives -75.
        ViewHelper.setTranslationY(mImageView, -scrollY / 2);
        // Keeps the list background just below the image until the image is scrolled past; height
        // 300 and scrollY 100 give 200, and scrollY 450 gives 0.
        ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mParallaxImageHeight));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    private void checkVersionCode() {
        // The progress bar is shown here and hidden by the response handler or by onResume.
        showWaitProgressBar();
        makeJsonArrayRequest();
    }

    /**
     * Method to make json array request where response starts with [
     */
    private void makeJsonArrayRequest() {
        JsonArrayRequest req = new JsonArrayRequest(mUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Uses only the first array element, whose "version" string is parsed
                            // as an int; a missing field or a non-numeric value throws and is
                            // logged below.
                            int version = Integer.parseInt(((JSONObject) response.get(0)).getString("version"));

                            // A remote "4" against the local 3 shows the dialog, while "3" or
                            // lower does not.
                            if (mCurrentVersion < version) {
                                showDialog();
                            }

                            hideWaitProgressBar();
                        } catch (Exception e) {
                            Utils.LOG("Error get data: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LOG("Error response: " + error.getMessage());
            }
        });

        // 6000 ms timeout per attempt, with the library's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MainApplication.getInstance().addToRequestQueue(req);
    }

    private void showDialog() {
        Utils.LOG("show dialog");
        new AlertDialog.Builder(this)
                .setTitle("Applicaiton update")
                .setMessage("A new version of this application is availabe. Do you want apply this update?")
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own store page.
                        viewStore(getPackageName());
                    }
                }).show();
    }

    private void viewStore(String app) {
        try {
            // Tries the store app first through the market scheme; if no activity handles it, the
            // web store page is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
        }
    }

    private void setCountry() {
        String country = Utils.getCountry(getApplicationContext());
        // The country is kept in static Utils.sCountry, which clickNewQuotes and clickPopular read
        // later.
        Utils.sCountry = COUNTRY_ENUM.getCountryEnum(country);
        Utils.changerCountry(Utils.sCountry);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any progress bar left showing by the version check or by clickNewQuotes when the
        // user returns to this screen.
        hideWaitProgressBar();
    }

    private void clickNewQuotes() {
        if (Utils.isNetworkConnected(getApplicationContext())) {
            // A usage event is posted before the quotes request starts.
            SendReport.getInstance().postData(new ReportModel("013", "Click new quotes"));

            showWaitProgressBar();
            // The request URL is built from the country's two-letter code and the update count
            // kept by Utils.
            String url = Utils.makeUrlLife(Utils.sCountry.getmTwoDegit(), Utils.getCountUpdate());
            // Loading and navigation are left to Utils.getLifeOnline, with this activity passed as
            // context.
            Utils.getLifeOnline(this, url);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("No connection")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage("You need connect to a network to access").show();
        }
    }

    private void clickPopular() {
        // Reapplies the stored country before the list screen opens.
        Utils.changerCountry(Utils.sCountry);
        Intent in = new Intent(getApplicationContext(), ListQuotesActivity.class);
        // The receiver gets the menu value as its ordinal, so it has to map it back through the
        // same SELECTION_MENU order.
        in.putExtra(KEY_SEND_SELECTION, SELECTION_MENU.POPULAR.ordinal());
        startActivity(in);
    }

    private void clickFavorite() {
        List<ModelSms> listFar = Utils.getListFarvorite();
        if (listFar.size() > 0) {
            // The favorites are copied into the static Utils.sListQuotes before the list screen
            // starts.
            Utils.sListQuotes.clear();
            Utils.sListQuotes.addAll(listFar);

            Intent in = new Intent(getApplicationContext(), ListQuotesActivity.class);
            in.putExtra(KEY_SEND_SELECTION, SELECTION_MENU.FAVORITE.ordinal());
            startActivity(in);
        } else {
            // With no favorites, a separate empty-state screen is shown instead of the list.
            Intent in = new Intent(getApplicationContext(), LayoutEmpty.class);
            startActivity(in);
        }
    }

    private void clickMore() {
        Intent in = new Intent(getApplicationContext(), MoreActivity.class);
        startActivity(in);
    }

    private void initIsAds() {
        // Stores under "isads" whether package "com.valnoren.quotes.life" is installed on the device.
        PreferenApp.getInstance().putValue("isads", appInstalledOrNot("com.valnoren.quotes.life"));
    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // Succeeds only when the package is installed; otherwise NameNotFoundException is
            // thrown and the result is false.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.LOG(e.getMessage());
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Back shows the rating prompt while "click_rate_app" is unset and a network is available;
        // otherwise it does the normal back action.
        if (!isShowRate() && Utils.isNetworkConnected(getApplicationContext())) {
            initApprate();
            mApprate.showRate();
        } else {
            super.onBackPressed();
        }
    }

    private void initApprate() {
        // Each back press that reaches here builds a new AppRate bound to this activity.
        mApprate = new AppRate(this);
    }

    private boolean isShowRate() {
        return PreferenApp.getInstance().getBoolean("click_rate_app");
    }
}
