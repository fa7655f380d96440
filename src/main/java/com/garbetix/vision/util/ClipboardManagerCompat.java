/*
 * Puts a string on the system clipboard as a plain-text clip, and does nothing when the clipboard
 * service is unavailable.
 */
package com.garbetix.vision.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardManagerCompat {
    /** 复制文本到剪贴板 */
    public static void clipText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
