// Stand-in for EaseUI (not available here): told which IM screens are in the foreground (keeps none).
package com.hyphenate.easeui;

import android.app.Activity;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    public static EaseUI getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }
}
