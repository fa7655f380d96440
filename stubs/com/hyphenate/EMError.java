// Stand-in for Hyphenate IM (not available here): the codes with which the IM server ends a session.
package com.hyphenate;

public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206, USER_REMOVED = 207, USER_FORBIDDEN = 305;
}
