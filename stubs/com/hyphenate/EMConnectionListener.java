// Stand-in for Hyphenate IM (not available here): told when the IM server ends the session (EMClient.disconnect).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /** error: an EMError code saying why. */
    void onDisconnected(int error);
}
