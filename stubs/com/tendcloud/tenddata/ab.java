// Stand-in for TalkingData's internal holder class (not available here): the application context set by TCAgent.init.
package com.tendcloud.tenddata;

import android.content.Context;

public class ab {
    public static Context mContext;
}
