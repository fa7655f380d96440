/*
 * A FrameLayout that calls closeComment on its attached CommentBar whenever its own height grows;
 * shrinking, or having no bar set, does nothing.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SizeChangedLayout extends FrameLayout {

    private  CommentBar commentBar;

    public void setmCommentBar(CommentBar commentBar) {
        this.commentBar = commentBar;
    }

    public SizeChangedLayout(@NonNull Context context) {
        super(context);
    }

    public SizeChangedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeChangedLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On first layout oldh is 0, so any positive height already closes the comment if a bar
        // was set before then.
        if(h > oldh && commentBar != null){
            commentBar.closeComment();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
