/*
 * Shows one comment row: setupView stores the comment and listener, fills the avatar, name,
 * relative time and text, and shows a quoted reply line when the comment answers another.
 * ButterKnife binds the views and routes taps on the avatar, row, reply button and text to the
 * four CommentListener callbacks.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

public class CommentItemHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_head)
    ImageView headImage;

    @Bind(R.id.tv_name)
    TextView nameText;

    @Bind(R.id.tv_time)
    TextView timeText;

    @Bind(R.id.tv_content)
    TextView contentText;

    @Bind(R.id.tv_comment_reply)
    TextView replyText;

    /**
     * Set by setupView; a tap before then finds the listener null and does nothing.
     */
    private Comment comment;
    private CommentListener listener;

    public CommentItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.iv_head)
    void onHeadClicked() {
        if (listener != null) {
            // A comment without a user passes null to onHeadClick.
            listener.onHeadClick(comment.getUser());
        }
    }

    @OnClick(R.id.lay_item)
    void onItemClicked() {
        if (listener != null) {
            listener.onItemClick(comment);
        }
    }

    @OnClick(R.id.btn_comment_reply)
    void onReplyClicked() {
        if (listener != null) {
            listener.onReplyComment(comment);
        }
    }

    @OnClick(R.id.tv_content)
    void onRepliedClicked() {
        if (listener != null) {
            // Passes the replied comment, which is null for a top-level comment.
            listener.onRepliedComment(comment.getComment());
        }
    }



    public void setupView(Context context, Comment comment, String repliedColor, CommentListener listener) {
        this.comment = comment;
        this.listener = listener;

        String headImageHref = null;
        String name = null;
        if (comment.getUser() != null) {
            headImageHref = comment.getUser().getImageHref();
            name = comment.getUser().getName();
        }

        AsyncImage.loadHead(context, headImageHref, headImage);
        nameText.setText(name);

        timeText.setText(DateUtil.timeBeforeNow(context, comment.getCreatedDate()));
        contentText.setText(comment.getText());

        Comment repliedComment = comment.getComment();
        if(repliedComment != null) {
            String replied = context.getString(R.string.replied);
            // Like the top-level comment, the replied comment may have no user; then no @name is shown.
            String name2 = repliedComment.getUser() != null ? "@"+repliedComment.getUser().getName() : "";
            String message = repliedComment.getText();
            // Name and text are HTML-escaped so only the font tag is markup, and a null text shows
            // as "null" through String.valueOf. Example: user x replying "a<b" with color #2f2f2f
            // yields the replied string, then <font color="#2f2f2f">@x</font>, then a&lt;b.
            replyText.setText(Html.fromHtml(replied + "<font color=\"" + repliedColor + "\">" + TextUtils.htmlEncode(name2) + "</font>" + TextUtils.htmlEncode(String.valueOf(message))));
            replyText.setVisibility(View.VISIBLE);
        }else {
            // Hiding is required because holders are recycled and would otherwise keep an earlier
            // row's reply line.
            replyText.setVisibility(View.GONE);
        }

    }

    /**
     * Callbacks for taps on a row; each is skipped when no listener is set.
     */
    public interface CommentListener {
        void onReplyComment(Comment comment);
        void onRepliedComment(Comment comment);
        void onHeadClick(User user);
        void onItemClick(Comment comment);
    }

}
