/*
 * Stats log listener that writes each streamer log record to the info log under the RecordVideoAct
 * tag and does nothing else.
 */
package com.garbetix.vision;

import android.util.Log;

import com.ksyun.media.streamer.logstats.StatsLogReport;

class RecordVideoAct$25 implements StatsLogReport.OnLogEventListener {
    final RecordVideoAct activity;

    RecordVideoAct$25(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onLogEvent(StringBuilder singleLog) {
        Log.i("RecordVideoAct", "***onLogEvent : " + singleLog.toString());
    }
}
