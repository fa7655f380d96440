// Stand-in for Google Play services app indexing (not available here): a described user action (there is no index
// service to read it, so it holds nothing).
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
