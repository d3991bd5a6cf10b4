/*
 * Wires the four bottom-bar buttons of ListQuotesActivity to this listener and routes each click.
 * Copy is handled here using the quote at mCurent; share, download and star go back to the
 * activity. The activity must call setCurrent as the shown quote changes and setStarResouce to
 * refresh the star icon. The constructor reads item 0 of Utils.sListQuotes, so that list must be
 * non-empty before construction.
 */
package com.valnoren.quotes.life.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.my_view.MyButton;

public class LayoutButtom implements MyButton.IclickMyButton {

	private ListQuotesActivity mActivity;
	private RelativeLayout mLayoutButtom;
	private MyButton mBtnShare, mBtnCopy, mBtnStar, mBtnDownload;
	private int mCurent;

	public LayoutButtom(ListQuotesActivity activity) {
		mActivity = activity;
		init();
	}

	private void init() {
		mLayoutButtom = mActivity.findViewById(R.id.layout_buttom);

		// The share button is found by the btn_search id, which clickListener also matches.
		mBtnShare = mActivity.findViewById(R.id.btn_search);
		mBtnCopy = mActivity.findViewById(R.id.btn_copy);
		mBtnStar = mActivity.findViewById(R.id.btn_star);
		mBtnDownload = mActivity.findViewById(R.id.btn_download);

		// The initial star state comes from item 0, which matches mCurent's default of 0.
		ModelSms sms = Utils.sListQuotes.get(0);
		setStarResouce(sms.isFavorite());

		mBtnShare.setmImageNormal(R.drawable.ic_share);
		mBtnShare.setImageFocus(R.drawable.ic_share_pree);

		mBtnCopy.setmImageNormal(R.drawable.ic_copy);
		mBtnCopy.setImageFocus(R.drawable.ic_copy_pree);

		mBtnDownload.setmImageNormal(R.drawable.ic_download);
		mBtnDownload.setImageFocus(R.drawable.ic_download_press);

		// The star gets no normal or focus images here; its icon changes only through
		// setStarResouce.
		mBtnStar.setClickMyButton(this);
		mBtnCopy.setClickMyButton(this);
		mBtnShare.setClickMyButton(this);
		mBtnDownload.setClickMyButton(this);
	}

	public void setCurrent(int curent) {
		mCurent = curent;

	}

	private void clickCopy() {
		// Copies the quote at mCurent; an index outside Utils.sListQuotes throws.
		String text = Utils.sListQuotes.get(mCurent).getContent();
		Utils.clickSaoChep(mActivity, text);
	}

	private void clickShare() {
		mActivity.clickShare();
	}

	private void clickDownload() {
		mActivity.clickDownload();
	}

	private void clickStar() {
		mActivity.clickStar();
	}

	public void setStarResouce(boolean isFavorite) {
		if (isFavorite)
			mBtnStar.setImageResource(R.drawable.ic_star_click);
		else
			mBtnStar.setImageResource(R.drawable.ic_star);
	}

	@Override
	public void clickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_search:
			clickShare();
			break;
		case R.id.btn_copy:
			clickCopy();
			break;
		case R.id.btn_download:
			clickDownload();
			break;
		case R.id.btn_star:
			clickStar();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

	public void showLayout() {
		mLayoutButtom.setVisibility(View.VISIBLE);
	}

	public void hideLayout() {
		// GONE also frees the bar's space in the layout, unlike INVISIBLE.
		mLayoutButtom.setVisibility(View.GONE);
	}
}
