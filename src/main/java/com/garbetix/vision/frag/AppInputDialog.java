/*
 * Shows a frameless text-input dialog for a folder name and reports the entered text to a
 * Listener. A newInstance factory stores the title and button text resource ids on the fragment,
 * and onCreateView applies them and opens the keyboard on the input. onClick validates the text
 * before it dismisses the dialog and calls back. The input, item layout and positive button views
 * are public fields, but they are only set once onCreateView has run.
 */
package com.garbetix.vision.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;

public class AppInputDialog extends DialogFragment implements View.OnClickListener {

    private int titleRes;
    private Listener listener;
    public EditText input;
    public LinearLayout itemLayout;
    public Button positiveButton;
    /**
     * Like titleRes, a value of 0 keeps the layout's own text; only the four-argument factory sets
     * these two.
     */
    private int positiveTextRes;
    private int cancelTextRes;

    public static AppInputDialog newInstance(int titleRes, Listener listener) {
        AppInputDialog dialog = new AppInputDialog();
        dialog.titleRes = titleRes;
        dialog.listener = listener;
        return dialog;
    }

    public static AppInputDialog newInstance(int titleRes, int positiveRes, int cancelRes, Listener listener) {
        AppInputDialog dialog = new AppInputDialog();
        dialog.titleRes = titleRes;
        dialog.positiveTextRes = positiveRes;
        dialog.cancelTextRes = cancelRes;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless window with the app's dialog style; setStyle has to run here, before the
        // dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside dismisses the dialog without any Listener callback.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_input_dialog, container, false);
        TextView titleTextView = (TextView) v.findViewById(R.id.tv_title);
        if (titleRes > 0) {
            titleTextView.setText(titleRes);
        }

        positiveButton = (Button) v.findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(this);
        Button negativeButton = (Button) v.findViewById(R.id.btn_cancel);
        negativeButton.setOnClickListener(this);

        input = (EditText) v.findViewById(R.id.et_input);
        itemLayout = (LinearLayout) v.findViewById(R.id.lay_item);

        if (positiveTextRes > 0) {
            positiveButton.setText(positiveTextRes);
        }

        if (cancelTextRes > 0) {
            negativeButton.setText(cancelTextRes);
        }
        // Focuses the field and asks for the soft keyboard as the window opens, so typing can
        // start at once.
        input.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return v;
    }

    @Override
    public void onClick(View v) {
        // With no listener neither button does anything, not even dismiss.
        if (listener == null) return;
        String text = input.getText().toString();

        switch (v.getId()) {
            case R.id.btn_positive:
                // Only the plain space character is rejected: "my docs" gives a toast saying the
                // name can't contain spaces, and the dialog stays open.
                if (text.indexOf(" ") != -1) {
                    AppUtils.showToast(getContext(), "文件夹名不能包含空格");
                } else {
                    // Empty text gives a toast asking for a folder name; otherwise the dialog is
                    // dismissed before the callback and the field is cleared afterwards.
                    if (!TextUtils.isEmpty(text)) {
                        dismissAllowingStateLoss();
                        listener.onPositiveClick(text);
                        input.setText("");
                    } else AppUtils.showToast(getContext(), "请输入文件夹名称");
                }
                break;
            case R.id.btn_cancel:
                // Cancel always dismisses, but onCancelClick is only called when some text was
                // typed.
                dismissAllowingStateLoss();
                if (!TextUtils.isEmpty(text)) {
                    listener.onCancelClick(text);
                    input.setText("");
                }
                break;
        }
    }


    /**
     * Both callbacks are empty by default, so callers override only the one they need.
     */
    public static class Listener {
        public void onPositiveClick(String text) {
        }

        public void onCancelClick(String text) {
        }
    }
}
