// Stand-in for TalkingData analytics (not available here): keeps the events in memory instead of reporting them.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {
    /** Event ids recorded by onEvent, oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context) {
        ab.mContext = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
