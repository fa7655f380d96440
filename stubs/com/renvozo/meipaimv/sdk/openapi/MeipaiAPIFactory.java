// Stand-in for the Meipai SDK's factory (not available here): makes the SDK's MeipaiApiImpl.
package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;

public class MeipaiAPIFactory {
    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey) {
        return createMeipaiApi(context, appKey, false);
    }

    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey, boolean checkSignature) {
        return new MeipaiApiImpl(context, appKey, checkSignature);
    }
}
