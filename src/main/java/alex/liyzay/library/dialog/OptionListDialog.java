/*
 * Builds an AlertDialog list from either a CharSequence array or a string-array resource, with a
 * title when titleRes is non-zero, and forwards each tap to the stored listener. The title,
 * resource and texts are written to the saved state and read back in onCreateDialog, so a
 * recreated dialog shows the same list.
 */
package alex.liyzay.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A list of options (a string array resource or given texts) with an optional title; a tap passes
 * the option's index to the listener and closes the dialog.
 */
public class OptionListDialog extends DialogFragment {
    private int titleRes;
    private int itemsRes;
    private CharSequence[] items;
    private DialogInterface.OnClickListener listener;

    /**
     * Needed by the fragment framework, which recreates the dialog through the no-argument
     * constructor; the content then comes from the saved state.
     */
    public OptionListDialog() {
    }

    public OptionListDialog(int itemsRes, DialogInterface.OnClickListener listener) {
        this(0, itemsRes, listener);
    }

    public OptionListDialog(int titleRes, int itemsRes, DialogInterface.OnClickListener listener) {
        this.titleRes = titleRes;
        this.itemsRes = itemsRes;
        this.listener = listener;
    }

    public OptionListDialog(int titleRes, CharSequence[] items, DialogInterface.OnClickListener listener) {
        this.titleRes = titleRes;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored values replace the constructor values, which a recreated instance lacks; zero
        // and null still mean that the title, resource or texts are absent.
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt("titleRes");
            itemsRes = savedInstanceState.getInt("itemsRes");
            items = savedInstanceState.getCharSequenceArray("items");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        // Wraps the listener so that a tap with no listener set only closes the dialog instead of
        // failing on null.
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        };
        // Given texts win over a resource; with neither, the dialog has no list and shows only the
        // title.
        if (items != null) {
            builder.setItems(items, l);
        } else if (itemsRes != 0) {
            builder.setItems(itemsRes, l);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("titleRes", titleRes);
        outState.putInt("itemsRes", itemsRes);
        outState.putCharSequenceArray("items", items);
    }
}
