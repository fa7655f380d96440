// Stand-in for ZXing's Android client (not available here): there is no speaker or vibrator here, so the beep only counts.
package com.google.zxing.client.android;

import android.app.Activity;

public class BeepManager {
    /** How many times a beep was asked for. */
    public int beeps;

    public BeepManager(Activity activity) {
    }

    public void playBeepSoundAndVibrate() {
        beeps++;
    }
}
