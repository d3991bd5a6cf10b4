package com.valnoren.quotes.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.fragment.FragmentShowQuotes;
import com.valnoren.quotes.life.fragment.FragmenttAds;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.ui.ListQuotesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per entry of Utils.sListQuotes, where a null entry becomes an ad page.
 */
public class AdapterFragPage extends FragmentStatePagerAdapter {

    /**
     * Holds at most three quote fragments. A position above mCurrentPos is appended and index 0
     * dropped. Otherwise it is prepended and index 3 dropped. For example, creating page 5 going
     * forward leaves mCurrentPos at 4.
     */
    private List<FragmentShowQuotes> mFragments = new ArrayList<>();
    private int mCurrentPos = 0;
    private ListQuotesActivity mActivity;

    public AdapterFragPage(FragmentManager fm, ListQuotesActivity mActivity) {
        super(fm);
        this.mActivity = mActivity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (isAds(position)) {
            fragment = new FragmenttAds();
        } else {
            mFragment = new FragmentShowQuotes();
            mFragment.setPosition(position);
            mFragment.setClickIntoSlide(new FragmentShowQuotes.clickIntoSlide() {
                @Override
                public void clickSlde() {
                    mActivity.clickSlide();
                }
            });
            addItem(mFragment, position);
            fragment = mFragment;
        }

        return fragment;
    }

    private void addItem(FragmentShowQuotes frag, int possition) {
        if (mCurrentPos < possition) {
            mFragments.add(frag);
            if (mFragments.size() > 3) {
                mFragments.remove(0);
            }
            mCurrentPos = possition - 1;
        } else {
            mFragments.add(0, frag);
            if (mFragments.size() > 3) {
                mFragments.remove(3);
            }
            mCurrentPos = possition + 1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, which runs getItem and
        // addItem again.
        return POSITION_NONE;
    }

    FragmentShowQuotes mFragment;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager names the page on screen here, after creating its neighbours.
        if (object instanceof FragmentShowQuotes) mFragment = (FragmentShowQuotes) object;
    }

    public FragmentShowQuotes getmFragment() {
        // The quote page on screen.
        return mFragment;
    }

    @Override
    public int getCount() {
        // Count follows the shared static list. Call update after changing it.
        return Utils.sListQuotes.size();
    }

    private boolean isAds(int pos) {
        ModelSms sms = Utils.sListQuotes.get(pos);
        return sms == null;
    }

    public void update() {
        notifyDataSetChanged();
    }
}
