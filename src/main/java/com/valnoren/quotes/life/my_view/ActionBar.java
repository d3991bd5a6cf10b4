/*
 * Wires the shared top bar of an activity's layout: a back button, a language button and a title,
 * all found by id in the host activity. It sets each MyButton's normal and pressed images and
 * registers itself as their click callback, routing back taps to the activity's back method and
 * language taps to the country list.
 */
package com.valnoren.quotes.life.my_view;

import android.view.View;
import android.widget.TextView;

import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.ui.ListQuotesActivity;

public class ActionBar implements MyButton.IclickMyButton {
    private MyButton mBtnBack;
    private MyButton mBtnTransaction;
    private TextView mTitle;
    private BaseActivity mActivity;

    public ActionBar(BaseActivity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {
        // The host must already have set a layout containing these ids, since the buttons are
        // dereferenced right after lookup.
        mBtnBack = mActivity.findViewById(R.id.icon_back);
        mBtnTransaction = mActivity.findViewById(R.id.btn_transaction);
        mTitle = mActivity.findViewById(R.id.title_actionbar);
        mBtnBack.setmImageNormal(R.drawable.ic_back);
        mBtnBack.setImageFocus(R.drawable.ic_back_pree);
        mBtnTransaction.setmImageNormal(R.drawable.ic_language);
        mBtnTransaction.setImageFocus(R.drawable.ic_language_pree);
        mBtnTransaction.setClickMyButton(this);
        mBtnBack.setClickMyButton(this);
    }

    public void setTitle(String s) {
        mTitle.setText(s);
    }

    public void setShowAndHidelTransaction(boolean b) {
        if (b)
            mBtnTransaction.setVisibility(View.VISIBLE);
        else
            mBtnTransaction.setVisibility(View.GONE);
    }

    @Override
    public void clickListener(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                mActivity.back();
                break;
            case R.id.btn_transaction:
                ((ListQuotesActivity) mActivity).openListCountry();
                break;
        }

    }
}
