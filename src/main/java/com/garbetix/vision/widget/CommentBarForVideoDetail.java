/*
 * A white bottom bar for a video page that joins a comment input with send, share and like
 * controls and reports user actions to one host Listener. The host sets the video and comment ids,
 * opens or closes the input, and calls changeSendLikeShowStatus to show either the send button or
 * the share and like pair. A reply starts with a grey replyTo prefix that one delete key removes
 * whole. sendComment refuses empty text or a bare prefix; otherwise it passes the text and
 * commentId on and clears the input. A global layout listener compares the visible window frame
 * with the root height to report when the keyboard shows and hides.
 */
package com.garbetix.vision.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;

public class CommentBarForVideoDetail extends RelativeLayout {

    public interface BackClickListener {
        void onBackClick();
    }

    BackClickListener backClickListener;

    /**
     * Also routes the input's BackListener callback to onBackClick. The cast throws
     * ClassCastException unless the inflated et_input is a BackEditText. The callback reads the
     * field each time it fires, so a later call here replaces the target.
     */
    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
        ((BackEditText) commentInput).setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView editText) {
                CommentBarForVideoDetail.this.backClickListener.onBackClick();
            }
        });
    }

    /**
     * Hosts override the forms they use; a like click reaches onFavorVideo unless onLike is
     * overridden.
     */
    public interface Listener {
        void onSend(String comment, String commentId);
        default void onLike() { onFavorVideo(); }
        default void onShare() {}
        default void onFavorVideo() {}
        /** Send was pressed with no text. */
        default void onSendWarning() {}
        /** Send was pressed with only the reply prefix left, the typed text deleted. */
        default void onDeleteWarning() {}
        default void onReportComment() {}
        /** Negative while the keyboard covers the window bottom (minus its height), else 0. */
        default void onKeyboardStateChanged(int visibilityHeightBarBottom) {}
    }

    public interface DeleteCommentListener {
        void onDialogYesClick();
    }

    /**
     * Null until setListener. Every callback site checks for null, so with no listener, clicks and
     * keyboard changes are ignored.
     */
    Listener listener = null;

    private String commentId = null;
    private String videoId;
    private int currVideoPosition = -1;
    /**
     * Reply prefix set by onReply and dropped by clearEdit. sendComment and the delete-key handler
     * compare the input against it.
     */
    String replyTo;
    /**
     * Set true by both open methods and false by both close methods.
     */
    public boolean commentOpened = false;
    /** Set by requestFocusWithDelete: whether the selected comment may be deleted by the user. */
    private boolean deletable = false;
    /**
     * Last value sent to onKeyboardStateChanged. It starts at 0 (no keyboard), so the first report
     * comes only when the keyboard appears.
     */
    private int keyboardState = 0;

    public int getCurrVideoPosition() {
        return currVideoPosition;
    }

    public void setCurrVideoPosition(int currVideoPosition) {
        this.currVideoPosition = currVideoPosition;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private Context context;


    public EditText commentInput;
    private Button sendButton;
    private InputMethodManager inputMethodManager;
    private ImageButton shareButton;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountView;

    public CommentBarForVideoDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Runs once from the constructor. The layout is inflated into this view first, so every
     * findViewById below depends on ids in comment_bar_for_video_detail.
     */
    void initViews() {
        setBackgroundResource(R.color.white);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_bar_for_video_detail, this);
        commentInput = (EditText) findViewById(R.id.et_input);
        sendButton = (Button) findViewById(R.id.btn_complete);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        shareButton = (ImageButton) findViewById(R.id.ibtn_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onShare();
                }
            }
        });
        likeLayout = (LinearLayout) findViewById(R.id.ll_zan);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onLike();
                }
            }
        });
        likeIcon = (ImageView) findViewById(R.id.iv_zan);
        likeCountView = (TextView) findViewById(R.id.tv_zan_count);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame ends above the keyboard; a gap of under a quarter of the
                // window (a navigation bar) is not a keyboard.
                Rect frame = new Rect();
                getWindowVisibleDisplayFrame(frame);
                int height = getRootView().getHeight();
                // Example: a root height of 2000 and a frame bottom of 1200 give -800, which is
                // below -500, so state is -800. A frame bottom of 1900 gives -100, so state is 0.
                int state = frame.bottom - height < -height / 4 ? frame.bottom - height : 0;
                // Layout passes happen often, so only a change in state is reported.
                if (state != keyboardState) {
                    keyboardState = state;
                    if (listener != null) listener.onKeyboardStateChanged(state);
                }
            }
        });
    }

    /**
     * Opens the input for the selected comment and remembers whether showDeleteDialog offers
     * deleting it (the user's own) or reporting it.
     */
    public void requestFocusWithDelete(boolean deletable) {
        this.deletable = deletable;
        openComment();
    }

    /**
     * Asks what to do with the selected comment: delete (the listener is called) or report.
     */
    public void showDeleteDialog(final DeleteCommentListener deleteListener) {
        // The dialog has one item. Its label and its action both follow the deletable flag last
        // set by requestFocusWithDelete, and cancel only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setItems(new CharSequence[]{getContext().getString(deletable ? R.string.delete : R.string.report)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (deletable) {
                                    if (deleteListener != null) deleteListener.onDialogYesClick();
                                } else if (listener != null) {
                                    listener.onReportComment();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void changeLikeButton(boolean isLiked) {
        likeIcon.setImageResource(isLiked ? R.drawable.video_detail_zan2 : R.drawable.video_detail_zan);
    }

    /**
     * Empty text, or only the reply prefix, is not sent: the listener gets a warning and the input
     * stays. commentId is null when this is not a reply. The text is read before clearEdit wipes it.
     */
    void sendComment() {
        String comment = commentInput.getText().toString();
        if(listener != null){
            if (!isInput()) {
                listener.onSendWarning();
                return;
            } else if (comment.equals(replyTo)) {
                listener.onDeleteWarning();
                return;
            }
            listener.onSend(comment, commentId);
        }
        // Reached after a send, or at once when there is no listener. In both cases the input and
        // the reply prefix are cleared and the keyboard is hidden.
        clearEdit();
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * A null or empty prefix is ignored and the input stays as it is. Otherwise the whole input
     * becomes the prefix, the cursor goes after it and the keyboard is shown.
     */
    public void onReply(String replyTo){
        if(!TextUtils.isEmpty(replyTo)) {
            this.replyTo = replyTo;
            highlightReplyTarget();
            // The prefix length matches the text that highlightReplyTarget just set, so the cursor
            // lands at its end.
            commentInput.setSelection(replyTo.length());
            commentInput.requestFocus();
            inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void highlightReplyTarget(){
        // The grey span covers exactly the prefix. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
        // its end in the normal colour.
        SpannableString spanString = new SpannableString(replyTo);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.grey));
        spanString.setSpan(span, 0, replyTo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentInput.setText(spanString);
        // Each reply replaces the previous key listener. On a delete key-down with the cursor just
        // after the prefix, the whole input is cleared in one step and the event is consumed.
        // Other keys, key-ups and deletes elsewhere fall through to normal editing.
        commentInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
                    int pos = commentInput.getSelectionEnd();
                    String subString = commentInput.getText().toString().substring(0, pos);
                    if (subString.equals(replyTo)) {
                        commentInput.setText("");
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Keeps any existing text and leaves the send, share and like buttons as they are.
     */
    public void openComment() {
        commentOpened = true;
        commentInput.requestFocus();
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * setText(null) empties the input, and dropping replyTo means a later send no longer compares
     * against the old prefix.
     */
    public void clearEdit(){
        commentInput.setText(null);
        replyTo = null;
    }

    /**
     * The typed text stays; only the keyboard is hidden and share and like replace the send
     * button.
     */
    public void closeComment() {
        commentOpened = false;
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        changeSendLikeShowStatus(false);
    }

    public void openCommentWithNavgationHide() {
        commentOpened = true;
        commentInput.requestFocus();
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);

        // When both AppUtils checks pass, the navigation bar is hidden. IMMERSIVE keeps it hidden
        // while the user works in the input, until a swipe from the screen edge brings it back.
        if(AppUtils.isAfterAPI19()&&AppUtils.checkDeviceHasNavigationBar(getContext())){
            int uiOptions = SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE;
            setSystemUiVisibility(uiOptions);
        }
    }

    public void closeCommentWithnavgationRestore() {
        commentOpened = false;
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        // Clears the flags the open path set, so the navigation bar shows again after the
        // keyboard closes. Unlike closeComment, this does not switch the send, share and like
        // buttons.
        if(AppUtils.isAfterAPI19()&&AppUtils.checkDeviceHasNavigationBar(getContext())){
            int uiOptions = SYSTEM_UI_FLAG_VISIBLE;
            setSystemUiVisibility(uiOptions);
        }
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Sets the like icon the same way as changeLikeButton and also shows the given count text.
     */
    public void changeLikeStatus(boolean isLiked, String count){
        if(isLiked) {
            likeIcon.setImageResource(R.drawable.video_detail_zan2);
        }else {
            likeIcon.setImageResource(R.drawable.video_detail_zan);
        }
        likeCountView.setText(count);
    }

    /**
     * true shows only the send button; false hides it and shows share and like.
     */
    public void changeSendLikeShowStatus(boolean commentInputed){
        if(commentInputed){
            sendButton.setVisibility(VISIBLE);
            shareButton.setVisibility(GONE);
            likeLayout.setVisibility(GONE);
        }else{
            sendButton.setVisibility(GONE);
            shareButton.setVisibility(VISIBLE);
            likeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The text is trimmed first, so whitespace-only input counts as empty and makes sendComment
     * call onSendWarning.
     */
    public boolean isInput(){
        return !TextUtils.isEmpty(commentInput.getText().toString().trim());
    }
}
