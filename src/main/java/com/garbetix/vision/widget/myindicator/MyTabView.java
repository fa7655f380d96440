/*
 * Shows one tab's label as a text view and stores that tab's position in a public field.
 */
package com.garbetix.vision.widget.myindicator;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/**
 * tab栏
 */
public class MyTabView extends AppCompatTextView {
    /**
     * Stays 0 when the view is built with the context-only constructor.
     */
    public int tabIndex = 0;
    public MyTabView(Context context) {
        super(context);
    }

    public MyTabView(Context context, int tabIndex) {
        super(context);
        this.tabIndex = tabIndex;
    }

}
