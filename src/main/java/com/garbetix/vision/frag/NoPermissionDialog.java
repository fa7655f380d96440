/*
 * Shows a non-cancelable alert for a missing permission with three buttons, and forwards each
 * press to a Listener. Callers get an instance from newInstance, which sets only the listener, or
 * from Builder, which can also set the message and negative-button text. Zero resource ids left by
 * either path are replaced with defaults in onCreateDialog. All settings live only in fields, so a
 * recreated instance dismisses itself in onCreate.
 */
package com.garbetix.vision.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.garbetix.vision.R;

public class NoPermissionDialog extends DialogFragment {

    /**
     * Zero means unset; onCreateDialog then falls back to the permission-denied exit message. The
     * same zero rule applies to negativeButtonResId, which falls back to the exit label.
     */
    private int messageResId;

    private int negativeButtonResId;

    Listener listener = null;

    public static NoPermissionDialog newInstance(Listener listener) {
        NoPermissionDialog dialog = new NoPermissionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after a recreation, this instance has lost its listener and texts; the host
        // builds a new dialog when it asks again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (messageResId == 0) {
            messageResId = R.string.permission_denied_exit;
        }
        if (negativeButtonResId == 0) {
            negativeButtonResId = R.string.exit;
        }
        builder.setMessage(messageResId);
        // Each button checks listener for null, so a dialog built without a listener just closes
        // on press, because AlertDialog dismisses on button clicks.
        builder.setPositiveButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        builder.setNegativeButton(negativeButtonResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
        builder.setNeutralButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onNeutral();
                }
            }
        });
        // DialogFragment applies its own cancelable flag to the dialog it shows, so the fragment
        // call is what stops the back key from closing it without a button.
        builder.setCancelable(false);
        setCancelable(false);
        return builder.create();
    }

    /**
     * onPositive answers the grant-permission button, onNeutral the settings button, and
     * onNegative the exit-style button whose label may be overridden.
     */
    public interface Listener {
        void onPositive();

        void onNeutral();

        void onNegative();
    }


    /**
     * Creates the dialog up front and writes into its fields directly, so every build call returns
     * that one object and later setter calls still change it.
     */
    public static class Builder {

        private NoPermissionDialog dialog = null;

        public Builder() {
            dialog = new NoPermissionDialog();
        }

        public Builder setListener(Listener listener) {
            dialog.listener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            dialog.messageResId = resId;
            return this;
        }

        public Builder setNegativeButton(@StringRes int resId) {
            dialog.negativeButtonResId = resId;
            return this;
        }

        public NoPermissionDialog build() {
            return dialog;
        }
    }
}
