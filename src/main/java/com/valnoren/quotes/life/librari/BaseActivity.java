/*
 * Base activity that removes the title bar and locks portrait orientation before handing setup to
 * afterOnCreate. It also pauses or destroys an AdView held in mAdView.
 */
package com.valnoren.quotes.life.librari;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.google.android.gms.ads.AdView;

public abstract class BaseActivity extends AppCompatActivity {
    private AdView mAdView = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so it comes before the
        // afterOnCreate hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        afterOnCreate(savedInstanceState);
    }

    protected abstract void afterOnCreate(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseAdv();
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

    /**
     * pauseAdv and finishAvd do nothing while mAdView is null.
     */
    private void pauseAdv() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    private void finishAvd() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
