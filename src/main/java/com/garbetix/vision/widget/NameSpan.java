/*
 * A clickable text span that draws in a fixed colour without an underline and, when tapped, passes
 * its stored name string to an optional listener; without a listener the tap does nothing.
 */
package com.garbetix.vision.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NameSpan extends ClickableSpan {
    private String text;
    private int color;
    private NameSpanClickListener clickListener = null;

    public NameSpan(String text, int color, NameSpanClickListener listener) {
        this.text = text;
        this.color = color;
        this.clickListener = listener;
    }

    public NameSpan(String text, int color) {
        this(text, color, null);
    }

    public interface NameSpanClickListener {
        void onNameClick(String name);
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null)
            clickListener.onNameClick(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the link colour and an underline, so both are overridden after it
        // to make the span's own colour win.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(color);
    }
}
