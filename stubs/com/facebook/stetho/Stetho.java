// Stand-in for Stetho (not available here): no debug bridge; initialisation does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
