// Stand-in for Umeng update (not available here): there is no update server, so a check finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }
}
