// Stand-in for AMap location (not available here): location is a device, so the device's position is what a
// test/run sets through setLocation. startLocation posts the current fix to the listener on the main thread (an
// error fix with ERROR_CODE_FAILURE_LOCATION when none was set); a started client that is not once-location also
// gets each later setLocation until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<AMapLocationClient> active = new CopyOnWriteArrayList<>();
    private static volatile AMapLocation current;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    /** Sets the device's position (null: no fix). */
    public static void setLocation(AMapLocation location) {
        current = location;
        for (AMapLocationClient client : active) client.deliver();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!active.contains(this)) active.add(this);
        deliver();
    }

    public void stopLocation() {
        active.remove(this);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        main.post(() -> {
            AMapLocationListener l = listener;
            if (l == null || !active.contains(this)) return;
            if (option.isOnceLocation()) active.remove(this);
            AMapLocation fix = current;
            if (fix == null) {
                fix = new AMapLocation("lbs");
                fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
            l.onLocationChanged(fix);
        });
    }
}
