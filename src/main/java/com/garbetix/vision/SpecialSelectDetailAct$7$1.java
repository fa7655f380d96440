/*
 * Option-dialog handler for a comment long-press: choosing item 0 deletes the captured comment
 * through the activity, and any other choice does nothing.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

import com.garbetix.vision.model.Comment;

class SpecialSelectDetailAct$7$1 implements DialogInterface.OnClickListener {
    final SpecialSelectDetailAct$7 commentListener;
    final Comment comment;

    SpecialSelectDetailAct$7$1(SpecialSelectDetailAct$7 specialselectdetailact$7, Comment comment) {
        this.commentListener = specialselectdetailact$7;
        this.comment = comment;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.commentListener.activity.deleteComment(this.comment);
            default:
        }
    }
}
