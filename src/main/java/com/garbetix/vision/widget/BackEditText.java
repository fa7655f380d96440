package com.garbetix.vision.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 可以监听返回键的EditText
 */
public class BackEditText extends AppCompatEditText {

    private BackListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener){
        this.backListener = backListener;
    }

    /**
     * Runs before the input method handles the key, so back is seen while the keyboard is up. It
     * is called for both down and up events but tells the listener on up only, and returning false
     * leaves normal handling in place.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        return false;
    }

    public interface BackListener {
        /**
         * 返回键被监听到
         */
        void back(TextView v);
    }
}
