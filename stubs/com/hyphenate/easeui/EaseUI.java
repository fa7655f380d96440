// Stand-in for EaseUI (not available here): the stack of IM screens in the foreground.
package com.hyphenate.easeui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final List<Activity> activities = new ArrayList<>();

    public static EaseUI getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
