/*
 * ViewHolder for one comment row. The constructor looks up the row's views by id and sends clicks
 * on five of them to this holder. setupView fills in the head, name, relative time, text, an
 * optional reply quote, the like image and the like count. It also keeps the comment and the
 * listener, so onClick can tell the listener which part was tapped and pass the matching data.
 * Until setupView runs the listener is null, and clicks do nothing.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

public class NewCommenItemHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
    private CommentListener listener;
    private Comment comment;

    ImageView headImage;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    TextView replyText;
    /**
     * Shows the liked or not-liked image. Taps on it go to onReplyComment together with
     * zanCountText, so the listener can change both views directly.
     */
    ImageView replyButton;
    TextView zanCountText;

    public NewCommenItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        replyText = (TextView) view.findViewById(R.id.newcomment_tv_comment_reply);
        replyButton = (ImageView) view.findViewById(R.id.newcomment_btn_comment_reply);
        zanCountText = (TextView) view.findViewById(R.id.newcomment_tv_zan_count);

        // Five views route here. Each case in onClick matches one of these ids.
        view.findViewById(R.id.lay_item).setOnClickListener(this);
        headImage.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        replyText.setOnClickListener(this);
        contentText.setOnClickListener(this);
    }

    public void setupView(Context context, Comment comment, String textColor, CommentListener listener) {
        this.comment = comment;
        this.listener = listener;

        // Both stay null when the comment has no user, so the image loader and the name view
        // receive null.
        String imageHref = null;
        String name = null;
        // Head and name.
        if (comment.getUser() != null) {
            imageHref = comment.getUser().getImageHref();
            name = comment.getUser().getName();
        }
        // Head
        AsyncImage.loadHead(context, imageHref, headImage);
        // Name
        nameText.setText(name);
        // Time
        timeText.setText(DateUtil.timeBeforeNow(context, comment.getCreatedDate()));
        // Content.
        contentText.setText(comment.getText());

        // 回复
        Comment repliedComment = comment.getComment();
        // Visibility is set in both branches because a recycled holder may still show the previous
        // comment's quote line.
        if (repliedComment != null) {
            // A replied comment without a user gets an empty name.
            String replyName = "@" + (repliedComment.getUser() != null
                    ? repliedComment.getUser().getName() : "");
            String replyContent = repliedComment.getText();
            String replyPre = context.getString(R.string.replied);
            // The quote is built as the localized prefix, then the @name wrapped in a font tag
            // with the given colour, then the quoted text. For example, name Ann and text hi give
            // prefix<font color="#2f2f2f">@Ann</font>hi. Only the name and the text are
            // HTML-escaped, so markup in them shows as plain characters. String.valueOf turns a
            // null text into the word null.
            String replyStr = replyPre + "<font color=" + "\"" + textColor + "\"" + ">"
                    + TextUtils.htmlEncode(replyName) + "</font>" + TextUtils.htmlEncode(String.valueOf(replyContent));
            // Render the HTML markup.
            replyText.setText(Html.fromHtml(replyStr));
            replyText.setVisibility(View.VISIBLE);
        } else
            replyText.setVisibility(View.GONE);

        // 赞
        if (comment.isFavored())
            replyButton.setImageResource(R.drawable.nav_menu_zan_2x);
        else
            replyButton.setImageResource(R.drawable.nav_menu_pre_zan_2x);
        // Joining with an empty string turns the count into text. Passing the int to setText
        // directly would be read as a string resource id.
        zanCountText.setText("" + comment.getFavorCount());
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, so each case must match an id registered in bindViews. Clicks
        // from any other id fall through and do nothing.
        switch(v.getId()) {
            case R.id.iv_head:
                if (listener != null)
                    listener.onHeadClick(comment.getUser());
                break;
            case R.id.newcomment_btn_comment_reply:
                if (listener != null)
                    listener.onReplyComment(comment, replyButton, zanCountText);
                break;
            // Reports the quoted comment, not the row's own comment. The reply line is hidden when
            // no quoted comment exists, so it takes no taps in that case.
            case R.id.newcomment_tv_comment_reply:
                if (listener != null)
                    listener.onRepliedComment(comment.getComment());
                break;
            // Fires only for taps that land on the row container itself rather than on one of the
            // four clickable children.
            case R.id.lay_item:
                if (listener != null)
                    listener.onItemClick(comment);
                break;
            case R.id.tv_content:
                if (listener != null)
                    listener.onContentClick(comment);
                break;
        }
    }

    /**
     * 评论的几个点击事件。
     */
    public static interface CommentListener {
        /**
         * Can receive null when the comment has no user.
         */
        public void onHeadClick(User user);
        public void onReplyComment(Comment comment, ImageView replyBTN, TextView zanCountTV);
        public void onRepliedComment(Comment comment);
        public void onItemClick(Comment comment);
        public void onContentClick(Comment comment);
    }
}
