/*
 * A TextView that keeps one measured side and derives the other from the ratio attribute,
 * defaulting to 1.0 for a square. It has only the attribute-set constructor.
 */
package alex.liyzay.library.widget;

import alex.liyzay.library.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {

	private float aspectRatio = 1.0f;
    private RatioBy ratioBy;

	public SquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView, 0, 0);

        aspectRatio = a.getFloat(R.styleable.SquareView_ratio, aspectRatio);
        ratioBy = RatioBy.mapIntToValue(a.getInt(R.styleable.SquareView_ratioBy, 0));

        a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Text is laid out against the original specs, so the adjusted size does not reflow it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width, height;

        if (RatioBy.Width.equals(ratioBy)) {
            width = getMeasuredWidth();
            height = (int) (width * aspectRatio);
        } else {
            height = getMeasuredHeight();
            width = (int) (height * aspectRatio);
        }

        setMeasuredDimension(width, height);
	}
}
