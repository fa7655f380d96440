/*
 * Builds a frameless loading dialog. Its single text view shows a string resource that newInstance
 * stores in the fragment arguments and onCreateView reads back.
 */
package alex.liyzay.library.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import alex.liyzay.library.R;

/**
 * Frameless progress dialog with one line of text (R.string.loading unless newInstance gives
 * another).
 */
public class LoadingDialog extends DialogFragment {
    private static final String KEY_TEXT = "text";

    public static LoadingDialog newInstance(int textResId) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TEXT, textResId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-frame style and the LoadingDialog
        // theme take effect.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loading_dialog, container, false);
        // Zero means no text was given. An instance made with the plain constructor has no
        // arguments, and getInt returns 0 for a missing key, so both cases fall back to
        // R.string.loading.
        int text = getArguments() == null ? 0 : getArguments().getInt(KEY_TEXT);
        ((TextView) v.findViewById(R.id.tv_content)).setText(text != 0 ? text : R.string.loading);
        return v;
    }
}
