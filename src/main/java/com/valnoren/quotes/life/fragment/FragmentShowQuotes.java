/*
 * Shows one quote from the shared Utils.sListQuotes list over a random background from
 * Utils.getBackGroundRandom. The owner sets the list index with setPosition and a tap listener
 * with setClickIntoSlide before the view is built. onCreateView then inflates the slide and fills
 * it once. Taps on the background or the text go to that listener, and getScreenShot renders the
 * background layout into a bitmap.
 */
package com.valnoren.quotes.life.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.model.ModelSms;

public class FragmentShowQuotes extends Fragment implements View.OnClickListener {
    private RelativeLayout mLayBg;
    private TextView mTvQuotes;
    private clickIntoSlide mClickIntoSlide;
    private int position;

    public FragmentShowQuotes() {
    }

    public void setClickIntoSlide(clickIntoSlide clickIntoSlide) {
        mClickIntoSlide = clickIntoSlide;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_slide, container, false);
        mLayBg = v.findViewById(R.id.bg_slide);
        mTvQuotes = v.findViewById(R.id.tv_quotes);
        mLayBg.setOnClickListener(this);
        mTvQuotes.setOnClickListener(this);
        changerQuotes(getItem().getContent());
        changerBg(Utils.getBackGroundRandom());
        return v;
    }

    /**
     * Clamps an index past the end to the last item; for example, position 7 in a 5-item list
     * shows index 4. An empty list or a negative position makes get throw.
     */
    private ModelSms getItem() {
        if(position<Utils.sListQuotes.size()){
            return Utils.sListQuotes.get(position);
        }else{
            return Utils.sListQuotes.get(Utils.sListQuotes.size()-1);
        }
    }

    private void changerBg(int idBg) {
        mLayBg.setBackgroundResource(idBg);
    }

    private void changerQuotes(String content) {
        mTvQuotes.setText(content);
    }

    public interface clickIntoSlide {
        void clickSlde();
    }

    /**
     * Works only after onCreateView has set mLayBg and the view has a nonzero size, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap getScreenShot() {
        return getScreenShot(mLayBg);
    }

    private Bitmap getScreenShot(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        if (mClickIntoSlide != null) {
            mClickIntoSlide.clickSlde();
        }
    }
}
