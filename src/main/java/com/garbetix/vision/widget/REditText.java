package com.garbetix.vision.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Intro input that also holds topic objects: each is shown as "#name#" in the accent colour and
 * counts as one unit. Editing into an object deletes the whole object and reports its video to
 * OnRemoveObj; replacing the text with setText drops objects silently. getInputText is the text
 * without the objects.
 */
public class REditText extends AppCompatEditText {

    public interface OnAfterTextChanged {
        void afterTextChanged();
    }

    public interface OnRemoveObj {
        void onRemove(Video video);
    }

    public static class RObject {
        private String objectText;
        private Video video;
        private ForegroundColorSpan span;

        public void setObjectText(String objectText) {
            this.objectText = objectText;
        }

        String getShowText() {
            return "#" + objectText + "#";
        }

        public int getShowTextSize() {
            return getShowText().length();
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }
    }

    private ArrayList<RObject> objects = new ArrayList<>();
    private OnAfterTextChanged onAfterTextChanged;
    private OnRemoveObj onRemoveObj;
    /**
     * True while setText replaces the text: objects then go without being reported.
     */
    private boolean replacing;
    /**
     * True while this view changes the text itself, so the watcher leaves those changes alone.
     */
    private boolean syncing;

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) return;
                syncObjects(s);
                if (onAfterTextChanged != null) onAfterTextChanged.afterTextChanged();
            }
        });
    }

    /**
     * Drops every object whose text is no longer intact. After a user edit, the object's remaining
     * text is deleted too and its video is reported.
     */
    private void syncObjects(Editable s) {
        boolean userEdit = !replacing;
        syncing = true;
        for (Iterator<RObject> it = objects.iterator(); it.hasNext(); ) {
            RObject object = it.next();
            int start = s.getSpanStart(object.span);
            int end = s.getSpanEnd(object.span);
            if (start >= 0 && s.subSequence(start, end).toString().equals(object.getShowText())) continue;
            it.remove();
            if (start >= 0) {
                s.removeSpan(object.span);
                if (userEdit) s.delete(start, end);
            }
            if (userEdit && onRemoveObj != null) onRemoveObj.onRemove(object.video);
        }
        syncing = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        replacing = true;
        super.setText(text, type);
        replacing = false;
    }

    /**
     * Appends the object at the end of the text (the length filters in force still apply).
     */
    public void setObject(RObject object) {
        Editable text = getText();
        int start = text.length();
        object.span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent));
        syncing = true;
        text.append(object.getShowText());
        if (!text.subSequence(start, text.length()).toString().equals(object.getShowText())) {
            text.delete(start, text.length());
            syncing = false;
            return;
        }
        objects.add(object);
        text.setSpan(object.span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        syncing = false;
        if (onAfterTextChanged != null) onAfterTextChanged.afterTextChanged();
    }

    public ArrayList<RObject> getObjects() {
        return objects;
    }

    /**
     * Forgets all objects; their text, if any is left, becomes plain text.
     */
    public void clean() {
        for (RObject object : objects) getText().removeSpan(object.span);
        objects.clear();
    }

    /**
     * The text with every object's text taken out.
     */
    public String getInputText() {
        Editable text = getText();
        StringBuilder builder = new StringBuilder();
        chars:
        for (int i = 0; i < text.length(); i++) {
            for (RObject object : objects) {
                int start = text.getSpanStart(object.span);
                if (start >= 0 && i >= start && i < text.getSpanEnd(object.span)) continue chars;
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    public void setOnAfterTextChanged(OnAfterTextChanged onAfterTextChanged) {
        this.onAfterTextChanged = onAfterTextChanged;
    }

    public void setOnRemoveObj(OnRemoveObj onRemoveObj) {
        this.onRemoveObj = onRemoveObj;
    }
}
