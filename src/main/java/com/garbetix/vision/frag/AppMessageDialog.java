/*
 * Shows a frameless message dialog with up to two buttons, configured through its Builder. The
 * Builder writes the title, the button text resources, the click Listener and the dismiss listener
 * straight into one fragment instance, and build returns that instance. onCreateView shows each
 * button only if its text resource is non-zero. onClick dismisses the dialog before it forwards
 * the tap to the Listener. DialogListener and OnChoiceDialogListener are wrapped into a Listener,
 * so onClick handles a single callback type.
 */
package com.garbetix.vision.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbetix.vision.R;

public class AppMessageDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These are string resource ids. A zero button id hides that button, while titleRes always
     * goes to setText and so needs a real id.
     */
    private int titleRes;
    private int positiveRes;
    private int cancelRes;
    private Listener listener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // The dismiss listener is also called from onDismiss, so it must be set through Builder
        // before the dialog is shown.
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Super runs first so the fragment finishes its own dismissal before the optional listener
        // is told.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.app_message_dialog, container, false);
        TextView titleTextView = (TextView) v.findViewById(R.id.tv_title);
        titleTextView.setText(titleRes);

        Button positiveButton = (Button) v.findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(this);

        Button negativeButton = (Button) v.findViewById(R.id.btn_cancel);
        negativeButton.setOnClickListener(this);

        // For example, setPositive(id) without setCancel gives a single-button dialog, because
        // cancelRes stays 0 and the cancel button is GONE.
        if (positiveRes > 0) {
            positiveButton.setText(positiveRes);
        } else positiveButton.setVisibility(View.GONE);

        if (cancelRes > 0) {
            negativeButton.setText(cancelRes);
        } else negativeButton.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; with a null Listener a tap only dismisses.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.btn_positive:
                if (listener != null)
                    listener.onPositiveClick();
                break;
            case R.id.btn_cancel:
                if (listener != null)
                    listener.onCancelClick();
                break;
        }
    }

    /**
     * Every setter changes the same AppMessageDialog made in the constructor. Calling build twice
     * returns the same instance, and later setter calls still change it.
     */
    public static class Builder {

        private AppMessageDialog dialog;

        public Builder() {
            dialog = new AppMessageDialog();
        }

        public Builder setTitle(int titleId) {
            dialog.titleRes = titleId;
            return this;
        }

        public Builder setPositive(int textId) {
            dialog.positiveRes = textId;
            return this;
        }

        public Builder setCancel(int textId) {
            dialog.cancelRes = textId;
            return this;
        }

        public Builder setListener(Listener listener) {
            dialog.listener = listener;
            return this;
        }

        /**
         * The layout has one text view, tv_title, so the message and the title share titleRes, and
         * the later call wins.
         */
        public Builder setMessage(int textId) {
            return setTitle(textId);
        }

        public Builder setPositiveText(int textId) {
            return setPositive(textId);
        }

        /**
         * setNegative and setNegativeText are aliases of setCancel, as setPositiveText is of
         * setPositive.
         */
        public Builder setNegative(int textId) {
            return setCancel(textId);
        }

        public Builder setNegativeText(int textId) {
            return setCancel(textId);
        }

        /**
         * Wraps the callback in a Listener that hands it this Builder's dialog, which onClick has
         * already dismissed by then.
         */
        public Builder setListener(final DialogListener l) {
            return setListener(new Listener() {
                @Override
                public void onPositiveClick() {
                    l.onPositive(dialog);
                }

                @Override
                public void onCancelClick() {
                    l.onNegative(dialog);
                }
            });
        }

        /**
         * Wraps a callback that takes no arguments; any setListener call replaces the listener set
         * before it.
         */
        public Builder setListener(final OnChoiceDialogListener l) {
            return setListener(new Listener() {
                @Override
                public void onPositiveClick() {
                    l.posClick();
                }

                @Override
                public void onCancelClick() {
                    l.negClick();
                }
            });
        }

        /**
         * Optional; it may stay null, which onDismiss checks before forwarding.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        public AppMessageDialog build() {
            return dialog;
        }
    }

    /**
     * Override either onPositiveClick/onCancelClick or the hooks they call: onPositive (then
     * onConfirm) and onNegative (then onCancel).
     */
    public static class Listener {
        public void onPositiveClick() {
            onPositive();
        }

        public void onCancelClick() {
            onNegative();
        }

        public void onPositive() {
            onConfirm();
        }

        public void onNegative() {
            onCancel();
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    /**
     * Each method receives the dialog whose button was tapped.
     */
    public interface DialogListener {
        void onPositive(AppMessageDialog dialog);

        void onNegative(AppMessageDialog dialog);
    }

    public interface OnChoiceDialogListener {
        void posClick();

        void negClick();
    }
}
