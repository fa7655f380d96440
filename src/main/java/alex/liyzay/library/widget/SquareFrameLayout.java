/*
 * A FrameLayout whose size keeps a fixed ratio: after normal measuring it keeps the measured width
 * or height, per the ratioBy attribute, and sets the other side to that value times the ratio
 * attribute.
 */
package alex.liyzay.library.widget;

import alex.liyzay.library.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
	private float aspectRatio = 1.0f;
    private RatioBy ratioBy;

	public SquareFrameLayout(Context context) {
		this(context, null);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView, 0, 0);
		
		aspectRatio = a.getFloat(R.styleable.SquareView_ratio, aspectRatio);
        // Attribute default 0 maps to Width.
        ratioBy = RatioBy.mapIntToValue(a.getInt(R.styleable.SquareView_ratioBy, 0));

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured here against the original specs, not the adjusted size set below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width, height;

        if (RatioBy.Width.equals(ratioBy)) {
            width = getMeasuredWidth();
            // The cast truncates, e.g. width 101 with ratio 0.5 gives height 50.
            height = (int) (width * aspectRatio);
        } else {
            height = getMeasuredHeight();
            width = (int) (height * aspectRatio);
        }

        setMeasuredDimension(width, height);
	}
}
