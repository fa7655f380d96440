// Stand-in for ZXing's Android client (not available here): there is no speaker or vibrator here, so a beep is silent.
package com.google.zxing.client.android;

import android.app.Activity;

public class BeepManager {
    public BeepManager(Activity activity) {
    }

    public void playBeepSoundAndVibrate() {
    }
}
