/*
 * Builds each ad page of the quote pager as a fresh AdView made in code, with no layout inflated.
 * The view starts loading the application's shared ad request as soon as it is created.
 */
package com.valnoren.quotes.life.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoren.quotes.life.MainApplication;
import com.google.android.gms.ads.AdView;

/**
 * The ad page of the quote pager: a banner AdView.
 */
public class FragmenttAds extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AdView adView = new AdView(getContext());
        adView.loadAd(MainApplication.buildAdRequest());
        return adView;
    }
}
