package com.garbetix.vision;

import com.android.volley.RequestQueue;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.UserPreference;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Robolectric creates this in place of the manifest's MyApplication (its "Test" + name rule). Each test gets a new
 * application in the same JVM, so the app's process-wide state of an earlier test is dropped, as in a new process:
 * its request queue stops when its test ends, and the singletons go before MyApplication starts as usual.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(XiaoMiPush.class, "instance", null);
        ReflectionHelpers.setStaticField(DBManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        UserPreference.clear(this);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Answers to this test's requests must not reach the next test, whose set-up already runs the main looper. */
    @Override
    public void afterTest(Method method) {
        RequestQueue queue = ReflectionHelpers.getField(this, "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }
}
