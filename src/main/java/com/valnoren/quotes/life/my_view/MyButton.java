/*
 * An image view that acts as a button through its own touch listener: on press it swaps to a focus
 * image if one was set, and on release it restores the normal image, plays the application's touch
 * sound and calls the registered IclickMyButton. Images and callback are set after construction,
 * as ActionBar does.
 */
package com.valnoren.quotes.life.my_view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnoren.quotes.life.MainApplication;

public class MyButton extends AppCompatImageView implements View.OnTouchListener {
    private int mImageNormal;
    private int mImageForcus;
    private IclickMyButton mClick;
    /**
     * Turned on by setImageFocus; until then a press keeps showing the normal image.
     */
    private boolean applyForcus;

    public void setClickMyButton(IclickMyButton click) {
        this.mClick = click;
    }

    public MyButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }


    public void setmImageNormal(int mImageNormal) {
        this.mImageNormal = mImageNormal;
        setImageResource(mImageNormal);
    }

    public void setImageFocus(int imageFocus) {
        this.mImageForcus = imageFocus;
        applyForcus = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP return true; consuming the down event is what makes the
        // view receive the later up event.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mImageForcus != 0 && applyForcus)
                    setImageResource(mImageForcus);
                else
                    setImageResource(mImageNormal);
                break;
            // The callback fires wherever the finger is lifted, since the event's position is not
            // checked against the view.
            case MotionEvent.ACTION_UP:
                setImageResource(mImageNormal);
                MainApplication.getInstance().playSounfTouch();
                mClick.clickListener(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch restores the normal image and fires no callback.
                setImageResource(mImageNormal);
                result = false;
                break;
            default:
                // Move and other actions are not consumed and leave the current image unchanged.
                result = false;
        }
        return result;
    }

    public void setImageRecouce(int id) {
        setImageResource(id);
    }

    public interface IclickMyButton {
        public void clickListener(View v);
    }
}
