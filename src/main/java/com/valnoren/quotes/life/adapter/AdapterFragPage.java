/*
 * Backs a ViewPager with one page per entry of the shared Utils.sListQuotes, where a null entry
 * becomes an ad page and any other entry a quote page that knows its index. Quote pages forward
 * slide taps back to the owning ListQuotesActivity. The adapter tracks the quote page the pager
 * last made current, and update forces the pager to rebuild its pages after the shared list
 * changes.
 */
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

public class AdapterFragPage extends FragmentStatePagerAdapter {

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
            FragmentShowQuotes quotes = new FragmentShowQuotes();
            // Only the index is handed to the page; the quote itself is not passed.
            quotes.setPosition(position);
            quotes.setClickIntoSlide(new FragmentShowQuotes.clickIntoSlide() {
                @Override
                public void clickSlde() {
                    mActivity.clickSlide();
                }
            });
            fragment = quotes;
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page, which runs getItem
        // again.
        return POSITION_NONE;
    }

    /**
     * Stays null until the pager makes a quote page current, and keeps the last quote page while
     * an ad page is on screen, since ad pages fail the instanceof check.
     */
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
        // Ad slots count as pages too, because they sit in the list as null entries.
        return Utils.sListQuotes.size();
    }

    private boolean isAds(int pos) {
        // pos must lie within the list; a null entry marks an ad slot.
        ModelSms sms = Utils.sListQuotes.get(pos);
        return sms == null;
    }

    /**
     * Needed after any change to Utils.sListQuotes, since getCount and getItem read that list
     * directly.
     */
    public void update() {
        notifyDataSetChanged();
    }
}
