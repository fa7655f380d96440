/*
 * Lists comments as single styled lines in which the author name, the replied-to name and the
 * content text are separately tappable. onCreateViewHolder inflates a row and gives the holder the
 * listener, topicId and context. onBindViewHolder calls bind, which joins SpannableStrings built
 * by the span helpers. Each tappable part is wrapped in a Clickable that calls back into the
 * holder. A custom touch listener finds the span under the finger and calls its onClick, and the
 * click methods read the comment stored by the last bind to call OnCommentClickListener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;

import java.util.List;

public class ConcernCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Comment> comments;
    private Context context;
    private String topicId;
    private int viewType = -1;

    private OnCommentClickListener listener;

    public ConcernCommentAdapter(Context context, List<Comment> comments, OnCommentClickListener listener, String topicId, int viewType) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        this.topicId = topicId;
        this.viewType = viewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        // topicId becomes the holder's videoId, the first value clickContent reports.
        return new CommentViewHolder(view, listener, topicId, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CommentViewHolder rows.
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        commentHolder.bind(commentHolder, comments.get(position), viewType);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return comments != null ? comments.size() : 0;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_content)
        TextView content;
        private OnCommentClickListener listener;
        private Comment comment;
        /**
         * Stays -1 until bind sets it.
         */
        private int position = -1;
        private String videoId;
        private Context context;

        public CommentViewHolder(View itemView, OnCommentClickListener listener, String videoId, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.videoId = videoId;
            this.context = context;
        }

        /**
         * Called from the author-name span. It uses the comment stored by bind, so the listener
         * and that comment's user must be non-null at tap time.
         */
        final void clickUserName() {
            listener.onUserNameClick(comment.getUser().getId());
        }

        /**
         * Only the reply layout in bind creates the span that calls this, so it runs only for
         * comments whose getComment() was non-null when bound.
         */
        final void clickReplyUser() {
            listener.onUserNameClick(comment.getComment().getUser().getId());
        }

        /**
         * Reports the holder's videoId, this comment's id and author, and the position value
         * stored by bind.
         */
        final void clickContent() {
            listener.onCommentContentClick(videoId, comment.getId(), comment.getUser().getName(), position, comment.getUser().getId());
        }

        /**
         * Rebuilds the whole text on every bind because a recycled holder still carries the
         * previous comment's spans. A reply reads name, reply label, replied-to name, colon,
         * content. Any other comment reads name, colon, content.
         */
        private void bind(CommentViewHolder holder, final Comment comment, int position) {
            this.comment = comment;
            this.position = position;
            holder.content.setText("");
            // A missing user gives an empty name, whose spans then cover zero characters.
            String userName = truncate(comment.getUser() != null ? comment.getUser().getName() : "");
            String commentContent = comment.getText();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (comment.getComment() != null) {
                String replysName = truncate(comment.getComment().getUser() != null ? comment.getComment().getUser().getName() : "");
                builder.append(nameSpan(userName));
                builder.append(replyLabel("回复"));
                builder.append(replyNameSpan(replysName));
                builder.append(colonSpan(":  "));
                builder.append(contentSpan(commentContent));
            }
            else {
                builder.append(nameSpan(userName));
                builder.append(colonSpan(":  "));
                builder.append(contentSpan(commentContent));
            }
            holder.content.setText(builder);
            // LinkMovementMethod lets the TextView deliver span clicks. The touch listener set
            // next runs before the view's own handling and takes over taps that land on a span.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setOnTouchListener(new LinkMovementMethodOverride());
        }

        private String truncate(String s) {
            // Keeps at most the first eight chars. For example, "abcdefghij" becomes "abcdefgh",
            // while a name of eight or fewer is returned unchanged.
            int splitLength = 8;
            if (s.length() > splitLength)
                return s.substring(0, splitLength);
            return s;
        }

        /**
         * Bold, 14dp, dark author name. Its Clickable calls clickUserName and draws it dark with
         * no underline.
         */
        private SpannableString nameSpan(String nameString) {
            int commentLength = nameString.length();
            SpannableString name = new SpannableString(nameString);
            name.setSpan(new StyleSpan(Typeface.BOLD), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new AbsoluteSizeSpan(14, true), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickUserName();
                }
            }, context.getResources().getColor(R.color.text_dark)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return name;
        }

        /**
         * Same styling as nameSpan but at 13dp, and its tap goes to clickReplyUser.
         */
        private SpannableString replyNameSpan(String replyName) {
            int commentLength = replyName.length();
            SpannableString reply = new SpannableString(replyName);
            reply.setSpan(new StyleSpan(Typeface.BOLD), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setSpan(new AbsoluteSizeSpan(13, true), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reply.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickReplyUser();
                }
            }, context.getResources().getColor(R.color.text_dark)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return reply;
        }

        /**
         * Like colonSpan, it carries no Clickable, so taps on it are not taken by the touch
         * listener.
         */
        private SpannableString replyLabel(String replyLabel) {
            int commentLength = replyLabel.length();
            SpannableString label = new SpannableString(replyLabel);
            label.setSpan(new AbsoluteSizeSpan(14, true), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_light_gray)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return label;
        }

        private SpannableString colonSpan(String colonString) {
            int commentLength = colonString.length();
            SpannableString textColon = new SpannableString(colonString);
            textColon.setSpan(new AbsoluteSizeSpan(13, true), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textColon.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return textColon;
        }

        /**
         * No ForegroundColorSpan is set here. The light gray comes only from
         * Clickable.updateDrawState.
         */
        private SpannableString contentSpan(String commentContent) {
            int commentLength = commentContent.length();
            SpannableString content = new SpannableString(commentContent);
            content.setSpan(new AbsoluteSizeSpan(13, true), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickContent();
                }
            }, context.getResources().getColor(R.color.text_light_gray)), 0, commentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return content;
        }

        /**
         * Routes a span tap to the given listener and draws its range in a fixed color without the
         * default link underline.
         */
        class Clickable extends ClickableSpan {
            private final View.OnClickListener listener;
            private int color;

            public Clickable(View.OnClickListener l, int color) {
                this.listener = l;
                this.color = color;
            }

            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first, and both are
                // overridden after it.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        }

        /**
         * Finds the ClickableSpan under a touch and fires it on release.
         */
        class LinkMovementMethodOverride implements View.OnTouchListener {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                Object text = widget.getText();
                if (text instanceof Spanned) {
                    Spanned buffer = (Spanned) text;

                    int action = event.getAction();

                    // Only DOWN and UP are examined. Moves and cancels return false and go to the
                    // TextView.
                    if (action == MotionEvent.ACTION_UP ||
                            action == MotionEvent.ACTION_DOWN) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts view coordinates to layout coordinates by removing padding and
                        // adding scroll. For example, a touch at x=50 with 16 px total left
                        // padding and no scroll looks up x=34.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // A zero-width range returns the spans that cover that character offset,
                        // and only the first one found is used.
                        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                        // Returning true on both DOWN and UP keeps the TextView's own handling,
                        // including LinkMovementMethod, from also processing this tap. onClick
                        // fires only on UP, so one tap triggers it once.
                        if (link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                link[0].onClick(widget);
                            }
                            return true;
                        }
                    }
                }
                // Touches outside every span, or on text that is not Spanned, fall through to
                // normal TextView handling.
                return false;
            }
        }
    }

    /**
     * onUserNameClick serves both the comment author and the replied-to user.
     */
    public interface OnCommentClickListener {
        void onCommentContentClick(String videoId, String commentId, String name, int position, String userId);

        void onUserNameClick(String userId);
    }
}
