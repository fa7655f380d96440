/*
 * Holds one comment row of a video detail list and forwards its taps to a CommentListener. The
 * constructor binds the views through ButterKnife. setupView then stores the comment, listener and
 * position that every click handler later passes on, and fills the head image, time, text and name
 * line. A reply shows both names in bold, joined by " 回复 ", each cut to eight characters. Until
 * setupView runs, the listener is null and the handlers do nothing.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

public class CommentItemHolderForVideoDetail extends RecyclerView.ViewHolder {

    /**
     * These three fields are replaced on each setupView, so a recycled holder always reports the
     * last comment bound to it.
     */
    private CommentListener listener;
    private Comment comment;
    private int position;

    /**
     * The views are filled by the generated binder during ButterKnife.bind and cleared by its
     * unbind.
     */
    @Bind(R.id.iv_head)
    ImageView headImage;

    @Bind(R.id.tv_name)
    TextView nameText;

    @Bind(R.id.tv_time)
    TextView timeText;

    @Bind(R.id.tv_content)
    TextView contentText;
    @Bind(R.id.media_center_mark)
    ImageView mediaCenterMark;

    public CommentItemHolderForVideoDetail(View view) {
        super(view);
        // The binder runs first and attaches the long-click on rl_lay. The click listener below is
        // added afterwards on the same view.
        ButterKnife.bind(this, view);
        // A tap on the row frame, outside its inner parts, asks for more comments.
        view.findViewById(R.id.rl_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onShowMoreListener(v, position, comment);
            }
        });
    }


    /**
     * A row tap makes two calls in this order: first with the comment, then with the row view and
     * position.
     */
    @OnClick(R.id.lay_item)
    void onItemClick2() {
        if (listener != null) {
            listener.onItemClick(comment);
            listener.onCommentClick(itemView, position);
        }
    }

    /**
     * Returns the listener's answer, or false when none is set, so Android then leaves the long
     * press unconsumed.
     */
    @OnLongClick(R.id.rl_lay)
    boolean onItemLongClick2() {
        if (listener != null) {
            return listener.onItemLongClick(comment);
        }

        return false;
    }

    @OnClick(R.id.iv_head)
    void onHeadClick2() {
        if (listener != null) {
            listener.onHeadClick(comment);
            listener.onContactListener(headImage, position);
        }
    }

    /**
     * A tap on the text reports the comment and then the text view with its position.
     */
    @OnClick(R.id.tv_content)
    void onRepliedCommentClick() {
        if (listener != null) {
            listener.onRepliedComment(comment);
            listener.onContentClick(contentText, position);
        }
    }

    /**
     * A long press on the text gives the same result as a long press on the row, because both call
     * onItemLongClick.
     */
    @OnLongClick(R.id.tv_content)
    boolean onRepliedCommentLongClick() {
        if (listener != null) {
            return listener.onItemLongClick(comment);
        }

        return false;
    }


    /**
     * Must run before any handler can reach the listener. The tag argument is not read here.
     */
    public void setupView(Context context, Comment comment,String tag, CommentListener listener,int pos) {

        this.comment = comment;
        this.listener = listener;
        this.position = pos;

        // The URL stays null and the author empty when the comment has no user, and the head loader
        // then gets a null URL.
        String headImageUrl = null;
        String author = "";

        if (comment.getUser() != null) {
            headImageUrl = comment.getUser().getImageHref();
            author = comment.getUser().getName();
        }

        AsyncImage.loadHead(context, headImageUrl, headImage);

        // The creation date is shown relative to now by DateUtil, using the context for its text.
        timeText.setText(DateUtil.timeBeforeNow(context, comment.getCreatedDate()));

        contentText.setText(comment.getText());

        //评论者名字
        nameText.setText("");
        // A non-null inner comment means this one is a reply. The name line then shows the author
        // first and the replied-to user second.
        Comment comment1= comment.getComment();
        if (comment1!= null) {

            String firstName = truncateName(author);
            // If the replied comment has no user, its name is empty, and the line ends right after
            // " 回复 ".
            String secondName=truncateName(comment1.getUser() != null ? comment1.getUser().getName() : "");

            SpannableString toName = new SpannableString(firstName);
            // The bold span covers the whole truncated name. The joining words are appended
            // without a span, so they stay in the normal weight.
            toName.setSpan(new StyleSpan(Typeface.BOLD), 0, firstName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString fromName = new SpannableString(secondName);
            fromName.setSpan(new StyleSpan(Typeface.BOLD), 0, secondName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(toName);
            builder.append(" 回复 ");
            builder.append(fromName);

            // The line is cleared above and then appended to, so that the spans of the builder are
            // kept in the view.
            nameText.append(builder);

        } else {
            SpannableString author2 = new SpannableString(author);
            author2.setSpan(new StyleSpan(Typeface.BOLD), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameText.append(author2);
        }

        //动游馆的评论标识
        if (comment.getUser() != null && comment.getUser().getRole()==1){
            mediaCenterMark.setVisibility(View.VISIBLE);
        }else{
            mediaCenterMark.setVisibility(View.GONE);
        }

    }

    /**
     * 限制名字的宽度
     *
     * @param name 名字
     * @return 截断之后的名字
     */
    private String truncateName(String name) {
        // Keeps the first eight characters: "Alexander" (9) becomes "Alexande", while "Anna" is
        // returned as it is.
        int maxLen = 8;

        if (name.length() > maxLen) {
            return name.substring(0, maxLen);
        }
        return name;
    }


    /**
     * Row callbacks. Each one receives the comment bound in setupView, or the view and the
     * position given to setupView. Hosts override the forms they use.
     */
    public interface CommentListener {
        default void onItemClick(Comment comment) {}

        /**
         * The result is what the row and text long-clicks hand back to Android, and the default
         * false leaves the press unconsumed.
         */
        default boolean onItemLongClick(Comment comment) { return false; }

        default void onHeadClick(Comment comment) {}

        default void onReplyComment(Comment comment) {}


        default void onRepliedComment(Comment repliedComment) {}

        default void onCommentClick(View commentView, int position) {}

        default void onContentClick(View commentView, int position) {}

        default void onContactListener(View commentView, int position) {}

        default void onShowMoreListener(View commentView, int position, Comment item) {}

        default void onAdd(int position) {}

        default void onDelete(int position) {}
    }
}
