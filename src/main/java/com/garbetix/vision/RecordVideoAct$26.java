/*
 * Edit kit error listener that reports compose and auth failures to the user. Codes -4000 to -4004
 * each log and toast the same compose-failed message with the code, -3 reports an upload token
 * failure and -1 an SDK auth failure; codes 0, 1, 2 and unlisted codes do nothing.
 */
package com.garbetix.vision;

import android.util.Log;
import android.widget.Toast;

import com.ksyun.media.shortvideo.kit.KSYEditKit;

class RecordVideoAct$26 implements KSYEditKit.OnErrorListener {
    final RecordVideoAct activity;

    RecordVideoAct$26(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int what, long msg) {
        switch(what) {
        case -4004:
            Log.d("RecordVideoAct", "compose failed:" + what);
            // The duration argument 1 is Toast.LENGTH_LONG; the msg value is never shown.
            Toast.makeText(this.activity, "Compose Failed:" + what, 1).show();
            break;
        case -4003:
            Log.d("RecordVideoAct", "compose failed:" + what);
            Toast.makeText(this.activity, "Compose Failed:" + what, 1).show();
            break;
        case -4002:
            Log.d("RecordVideoAct", "compose failed:" + what);
            Toast.makeText(this.activity, "Compose Failed:" + what, 1).show();
            break;
        case -4001:
            Log.d("RecordVideoAct", "compose failed:" + what);
            Toast.makeText(this.activity, "Compose Failed:" + what, 1).show();
            break;
        case -4000:
            Log.d("RecordVideoAct", "compose failed:" + what);
            Toast.makeText(this.activity, "Compose Failed:" + what, 1).show();
            break;
        case -3:
            Log.d("RecordVideoAct", "ks3 upload token error, upload to ks3 failed");
            Toast.makeText(this.activity, "Auth failed can\'t start upload:" + what, 1).show();
            break;
        case -1:
            Log.d("RecordVideoAct", "sdk auth failed:" + what);
            Toast.makeText(this.activity, "Auth failed can\'t start compose:" + what, 1).show();
            break;
        // These codes have no body, so like unlisted codes they are ignored without a log line.
        case 0:
        case 1:
        case 2:
        }

    }
}
