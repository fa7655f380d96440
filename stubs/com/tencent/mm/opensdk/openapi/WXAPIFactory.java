// Stand-in for the WeChat OpenSDK (not available here): WeChat sign-in without the WeChat app's servers.
// Installed means the package com.tencent.mm is installed. A SendAuth.Req then comes back, as WeChat does,
// by starting <app package>.wxapi.WXEntryActivity, whose handleIntent call hands a SendAuth.Resp to the
// handler: ERR_OK with the code a test/run set through setAuthCode (the user agreeing in WeChat), or
// ERR_USER_CANCEL when none was set. Other requests are not supported (sendReq returns false).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final String KEY_TYPE = "_wxapi_command_type", KEY_ERR = "_wxapi_baseresp_errcode",
            KEY_CODE = "_wxapi_sendauth_resp_token";
    private static String authCode;

    /** Sets the auth code WeChat answers a sign-in with; null makes the user cancel. */
    public static void setAuthCode(String code) {
        authCode = code;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) return false;
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(KEY_TYPE, SendAuth.TYPE)
                    .putExtra(KEY_ERR, authCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                    .putExtra(KEY_CODE, authCode);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(KEY_TYPE, 0) != SendAuth.TYPE) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(KEY_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(KEY_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
