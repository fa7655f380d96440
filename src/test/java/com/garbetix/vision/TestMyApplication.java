package com.garbetix.vision;

import com.android.volley.RequestQueue;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.UserPreference;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Robolectric creates this in place of the manifest's MyApplication (its "Test" + name rule). Each test gets a new
 * application in the same JVM, so the app's process-wide state of an earlier test is dropped first, as in a new
 * process (its request queue stopped, singletons dropped); then MyApplication starts as usual.
 */
public class TestMyApplication extends MyApplication {
    private static MyApplication previous;

    @Override
    public void onCreate() {
        // answers to an earlier test's requests must not reach this test
        RequestQueue queue = previous == null ? null : ReflectionHelpers.getField(previous, "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        previous = this;
        ReflectionHelpers.setStaticField(XiaoMiPush.class, "instance", null);
        ReflectionHelpers.setStaticField(DBManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        UserPreference.clear(this);
        super.onCreate();
    }
}
