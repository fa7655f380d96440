// Stand-in for TalkingData analytics (not available here): there is no server to report to, so events are dropped.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context) {
        ab.mContext = context.getApplicationContext();
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
