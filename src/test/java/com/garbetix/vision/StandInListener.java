package com.garbetix.vision;

import com.garbetix.vision.backend.Backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in once per test JVM, before any Robolectric sandbox creates MyApplication,
 * so that APPConstant reads the stand-in's base URL (surefire registers this listener).
 */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.shared();
    }
}
