/*
 * A bottom bar with a comment input and an optional like button that passes sends and likes to a
 * Listener. The constructor inflates the layout and wires the like and complete buttons.
 * sendComment passes the text and any reply target to onSend, then clears the input and hides the
 * keyboard. onReply fills the input with the target name in grey, and a delete key press that
 * reaches that name removes the whole name at once. The open and close methods show or hide the
 * keyboard and keep commentOpen up to date, and two of them also hide or restore the navigation
 * bar.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;

public class CommentBar extends RelativeLayout {

    ImageView likeButton;
    public EditText inputEdit;

    BackClickListener backClickListener;

    /**
     * Stays null until setListener is called. Until then the like click does nothing, and send
     * only clears the input.
     */
    Listener listener = null;

    private InputMethodManager inputMethodManager;
    private String videoId;
    private String commentId = null;

    /**
     * -1 until a host sets it. The bar only stores this value and never reads it.
     */
    private int currVideoPosition = -1;

    /**
     * Set by the open methods and cleared by the close methods; hosts read it on back.
     */
    public boolean commentOpen = false;
    /**
     * The name being replied to, set by onReply and cleared by clearEdit. Null means a plain
     * comment.
     */
    String toUserName;

    private Context context;

    public CommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
        ((BackEditText)inputEdit).setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView v) {
                CommentBar.this.backClickListener.onBackClick();
            }
        });
    }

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

    void initViews() {
        setBackgroundResource(R.color.white);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_bar, this);
        likeButton = (ImageView) findViewById(R.id.img_like);
        inputEdit = (EditText) findViewById(R.id.et_input);
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onLike(likeButton);
                }
            }
        });
        findViewById(R.id.btn_complete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void sendComment() {
        String input = inputEdit.getText().toString();
        if(listener != null) {
            listener.onSend(toUserName, input);
        }
        // The input is cleared even when no listener is set, so in that case the text is dropped.
        clearEdit();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void onReply(String username){
        if(!TextUtils.isEmpty(username)){
            toUserName = username;
            showReplyText();
            // The cursor goes right after the name filled in above, e.g. at index 3 for a name of
            // three letters, so any typing follows the name.
            inputEdit.setSelection(username.length());
            inputEdit.requestFocus();
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //Reply模式的显示UI
    private void showReplyText(){
        SpannableString sp = new SpannableString(toUserName);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey)), 0, toUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setText(sp);
        // The key listener stays on the field after the reply is sent. Once clearEdit has set
        // toUserName to null, the equals check below returns false, so deletes behave normally
        // again.
        inputEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean b = false;
                //监听删除key
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //先获取光标的位置
                    int selectionEnd = inputEdit.getSelectionEnd();
                    //截取光标之前的内容
                    String ss = inputEdit.getText().toString().substring(0, selectionEnd);
                    //光标前只剩回复对象时整体清除
                    if (ss.equals(toUserName)) {
                        // Returning true consumes the delete, so the usual single-character
                        // deletion does not also happen.
                        inputEdit.setText("");
                        b = true;
                    }
                }
                return b;
            }
        });

    }

    public void openComment() {
        commentOpen = true;
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void clearEdit() {
        inputEdit.setText(null);
        toUserName = null;
    }

    public void closeComment(){
        commentOpen = false;
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void openCommentWithNavgationHide() {
        commentOpen = true;
        inputEdit.requestFocus();
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        // The navigation bar is hidden in immersive mode only when both AppUtils checks pass.
        // Otherwise only the keyboard is shown.
        if(AppUtils.isAfterAPI19() && AppUtils.checkDeviceHasNavigationBar(getContext())){
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void closeCommentWithnavgationRestore(){
        commentOpen = false;
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        if(AppUtils.isAfterAPI19() && AppUtils.checkDeviceHasNavigationBar(getContext())){
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void setListener(Listener listener, String isLike) {
        this.listener = listener;
        // A null isLike hides the like button and narrows it to 2 dp. Otherwise the string "true"
        // selects the filled icon and any other value selects the empty one.
        if(isLike == null) {
            likeButton.getLayoutParams().width = AppUtils.dp2Px(context, 2);
            likeButton.setVisibility(INVISIBLE);
        }else{
            likeButton.setVisibility(VISIBLE);
            if(isLike.equals("true")){
                likeButton.setImageResource(R.drawable.ic_like_on_3x);
            }else{
                likeButton.setImageResource(R.drawable.ic_like_off_3x);
            }
        }
    }

    public void setLikeBackground(boolean isLike){
        if(isLike){
            likeButton.setImageResource(R.drawable.ic_like_on_3x);
        }else{
            likeButton.setImageResource(R.drawable.ic_like_off_3x);
        }
    }

    public interface Listener{
        void onLike(ImageView likeButton);

        void onSend(String toUserName, String input);
    }

    public interface BackClickListener {
        void onBackClick();
    }

}
