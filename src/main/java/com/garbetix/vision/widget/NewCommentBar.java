/*
 * A comment input bar with a text field, a send button and an optional like button, all reporting
 * to one Listener. onReply pre-fills the field with a reply prefix and remembers it as the reply
 * target. submitComment sends that target with the text, then clears both and hides the keyboard.
 * setListener also decides, from a string flag, whether the like button shows and which icon it
 * has.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbetix.vision.R;

/**
 * 留言工具
 */
public class NewCommentBar extends RelativeLayout {
    public EditText inputField;
    ImageView likeButton;
    private InputMethodManager inputMethodManager;
    private String draftText;
    /**
     * May stay null; taps then only clear the field and hide the keyboard.
     */
    Listener listener = null;
    private String replyTo;

    public NewCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        setBackgroundResource(R.color.white);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_bar, this);
        likeButton = (ImageView) findViewById(R.id.img_like);
        inputField = (EditText) findViewById(R.id.et_input);
        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLike(likeButton);
            }
        });
        findViewById(R.id.btn_complete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void submitComment() {
        String content = inputField.getText().toString();
        // Empty text is not sent, yet the field, the reply target and the keyboard are reset
        // either way. The text includes any prefix left by onReply: after onReply("@Ann ") and
        // typing "hi", onSend receives "@Ann " and "@Ann hi".
        if (listener != null && !TextUtils.isEmpty(content)) {
            listener.onSend(replyTo, content);
        }
        inputField.setText(null);
        replyTo = null;
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    public void onReply(String format) {
        // An empty or null prefix is ignored and keeps the previous reply target.
        if (!TextUtils.isEmpty(format)) {
            replyTo = format;
            inputField.setText(format);
            // Puts the cursor after the prefix so typing continues behind it.
            inputField.setSelection(format.length());
            inputField.requestFocus();
            inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void openComment() {
        inputField.requestFocus();
        inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeComment() {
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    public void setListener(Listener listener, String isLiked) {
        this.listener = listener;
        // A three-way flag: null hides the button, exactly "true" shows the filled icon, and any
        // other string shows the outline icon.
        if (isLiked == null) {
            likeButton.setVisibility(GONE);
        } else {
            likeButton.setVisibility(VISIBLE);
            if (isLiked.equals("true")) {
                likeButton.setImageResource(R.drawable.ic_like_on_3x);
            } else {
                likeButton.setImageResource(R.drawable.ic_like_off_3x);
            }
        }
    }

    /**
     * Changes only the icon, not the visibility set by setListener.
     */
    public void setLikeBackground(boolean isLiked) {
        
        if (isLiked) {
            likeButton.setImageResource(R.drawable.ic_like_on_3x);
        } else {
            likeButton.setImageResource(R.drawable.ic_like_off_3x);
        }
    }

    public interface Listener {
        void onLike(ImageView likeButton);

        /**
         * replyTo is null unless onReply has set it since the last submit.
         */
        void onSend(String replyTo, String text);
    }
}
