/*
 * An ImageView that keeps one measured side and derives the other from the ratio attribute,
 * defaulting to 1.0 for a square; setRatioBy lets code switch which side is kept.
 */
package alex.liyzay.library.widget;

import alex.liyzay.library.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	private float aspectRatio = 1.0f;
    private RatioBy ratioBy;

	public SquareImageView(Context context) {
		this(context, null);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView, 0, 0);
		
		aspectRatio = a.getFloat(R.styleable.SquareView_ratio, aspectRatio);
        // Without the attribute the view keeps its width.
        ratioBy = RatioBy.mapIntToValue(a.getInt(R.styleable.SquareView_ratioBy, RatioBy.Width.getValue()));
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width, height;

        if (RatioBy.Width.equals(ratioBy)) {
            width = getMeasuredWidth();
            height = (int) (width * aspectRatio);
        } else {
            height = getMeasuredHeight();
            // Height mode example: height 200 with ratio 1.5 gives width 300, truncated toward
            // zero.
            width = (int) (height * aspectRatio);
        }

        setMeasuredDimension(width, height);
	}

    /**
     * Only stores the mode without requesting layout, so it takes effect at the next measure pass.
     */
    public void setRatioBy(RatioBy ratioBy) {
        this.ratioBy = ratioBy;
    }
}
