/*
 * Wires CommentItemHolder to its item layout: each required view is looked up by id, cast into the
 * holder's field, and given a DebouncingOnClickListener that calls the matching holder method;
 * unbind clears the view fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class CommentItemHolder$$ViewBinder<T extends CommentItemHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception if the layout lacks the id, so every id here
        // must exist in the row layout.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
        target.headImage = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHeadClicked();
            }
        });

        target.nameText = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.timeText = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'");

        // Tapping the comment text calls onRepliedClicked, which reports the replied comment,
        // while the reply button below calls onReplyClicked for this comment.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content' and method 'onReplyClick'");
        target.contentText = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepliedClicked();
            }
        });

        target.replyText = finder.castView(finder.findRequiredView(source, R.id.tv_comment_reply, "field 'tv_comment_reply'"), R.id.tv_comment_reply, "field 'tv_comment_reply'");

        // The row container only gets a click listener; no field holds it.
        view = finder.findRequiredView(source, R.id.lay_item, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_comment_reply, "method 'onCommentReply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReplyClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the five view fields are cleared; the click listeners stay on the views and still
        // call the target.
        target.headImage = null;
        target.nameText = null;
        target.timeText = null;
        target.contentText = null;
        target.replyText = null;
    }

}
