/*
 * A plain View subclass with the three standard constructors, each passing null attributes or a
 * zero style on to the next; it adds nothing else.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClingView extends View {
    public ClingView(Context context) {
        this(context, null);
    }

    public ClingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
