/*
 * Supplies the common lifecycle for the app's screens: a title-less portrait window, an optional
 * banner ad and an optional loading overlay. onCreate applies the window settings, hands control
 * to the subclass through afterOnCreate, then looks up the progress and ad views that the
 * subclass's layout may contain. Resume and pause drive both the banner and the application's
 * shared background music, so the music follows whichever screen is in front. The ad view is set
 * only when the ad container exists and a network is available at creation, and every later ad
 * call checks it for null.
 */
package com.valnoren.quotes.life;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valnoren.quotes.life.report.ReportModel;
import com.valnoren.quotes.life.report.SendReport;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {

    protected AdView mAdView = null;
    protected View mLayoutAd = null;
    protected RelativeLayout waitProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, so these window settings
        // come ahead of afterOnCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The lookups below only find views once afterOnCreate has set a layout; an absent id
        // leaves the field null.
        afterOnCreate(savedInstanceState);
        waitProgressBar = findViewById(R.id.progress_loading);
        mLayoutAd = findViewById(R.id.layout_gms_ads);
        // Without a network the banner is never created, so mAdView stays null and the container
        // keeps the visibility its layout gives it.
        if (mLayoutAd != null && Utils.isNetworkConnected(BaseActivity.this)) {
            mLayoutAd.setVisibility(View.VISIBLE);
            mAdView = mLayoutAd.findViewById(R.id.ad_detail);
            mAdView.loadAd(MainApplication.buildAdRequest());
            // The listener only reports load failure and ad opening to SendReport, using the fixed
            // codes as they stand.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    SendReport.getInstance().postData(new ReportModel("011", "Ads load Failed"));
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    SendReport.getInstance().postData(new ReportModel("010", "Show ads"));

                }
            });
        }
    }

    /**
     * Called from onCreate before the ad and progress views are looked up.
     */
    protected abstract void afterOnCreate(Bundle savedInstanceState);

    /**
     * Does nothing when the layout has no progress_loading view.
     */
    public void showWaitProgressBar() {
        if (waitProgressBar != null) {
            waitProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaitProgressBar() {
        if (waitProgressBar != null) {
            waitProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing true requests a fresh ad each time the screen returns, rather than resuming the
        // paused one.
        resumeAdv(true);
        // playbg does nothing when the track is already playing or sound is off, so moving between
        // screens does not restart it.
        MainApplication.getInstance().playbg();

    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAdv();
        MainApplication.getInstance().pauseBg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishAvd();
    }

    @Override
    public void finish() {
        super.finish();
        finishAvd();
    }

    protected void pauseAdv() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Releases the banner; called from both finish and onDestroy.
     */
    private void finishAvd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * isRebuild true loads a new ad request and false resumes the paused banner. When the banner
     * was never created or the network is gone, the container is hidden instead, so a screen that
     * lost connectivity shows no empty ad slot.
     */
    protected void resumeAdv(boolean isRebuild) {
        if (mAdView != null && Utils.isNetworkConnected(BaseActivity.this)) {
            mLayoutAd.setVisibility(View.VISIBLE);
            if (isRebuild) {
                mAdView.loadAd(MainApplication.buildAdRequest());
            } else {
                mAdView.resume();
            }
        } else {
            if (mLayoutAd != null) {
                mLayoutAd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets views or fragments trigger the same handling as the system back key.
     */
    public void back() {
        onBackPressed();
    }
}
