/*
 * A letter list set through setIndexText is drawn as equal-height rows, one per letter, by onDraw,
 * which paints the row at index choose in the accent colour. onTouchEvent turns the finger's y
 * position into a row index and stores it in choose. When the row changes, it passes the letter to
 * the listener and the dialog, then redraws. Both methods use the same rule: a row's height is the
 * view height divided by the number of letters.
 */
package com.garbetix.vision.selectplace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garbetix.vision.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical A–Z index. Touching or sliding over a letter reports it (once per change), shows it
 * in the dialog text view and highlights it; letting go hides the dialog.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Can be replaced by setIndexText. An empty list makes the view draw nothing and pass touches
     * on.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    /**
     * Index of the highlighted row, or -1 when no row is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 multiplied by scaledDensity gives a 12sp text size in pixels, so the letters follow
        // the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexText(ArrayList<String> indexText) {
        letters = indexText;
        // Clears the highlight, because the old index may not exist in the new list.
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView dialog) {
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.GRAY);
            // Subtracting half of (ascent + descent), where ascent is negative, centres each glyph
            // vertically in its row. For example, height 520 with 26 letters gives cell = 20, so
            // row 0 is centred at y = 10.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there are no letters lets the touch go to the views underneath.
        if (letters.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (dialog != null) dialog.setVisibility(INVISIBLE);
        } else {
            // Example: height 520, 26 letters and y = 130 give 130 / 520 * 26 = 6.5, which
            // truncates to row 6. A finger above the view (negative y) clamps to 0, and one below
            // it (for example 26) clamps to 25.
            int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / getHeight() * letters.size())));
            // Reporting only on change means a slide within one row calls the listener once.
            if (index != choose) {
                choose = index;
                if (listener != null) listener.onTouchingLetterChanged(letters.get(index));
                if (dialog != null) {
                    dialog.setText(letters.get(index));
                    dialog.setVisibility(VISIBLE);
                }
            }
        }
        invalidate();
        // Consuming the event makes the view keep getting the MOVE and UP events of this gesture.
        return true;
    }
}
