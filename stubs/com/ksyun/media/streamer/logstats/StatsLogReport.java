// Stand-in for the KSY streamer SDK (not available here): the SDK's log report; nothing is reported here.
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {
    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
