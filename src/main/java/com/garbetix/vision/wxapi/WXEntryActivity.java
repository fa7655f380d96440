/*
 * Receives WeChat SDK callbacks delivered by intent and turns them into toasts and events.
 * onCreate and onNewIntent both pass the intent to getWxApi().handleIntent, which calls onResp on
 * this activity. A successful login posts its authorization code as a WXRespEvent on the default
 * EventBus, while share results only show a toast. Every response ends by finishing the activity.
 */
package com.garbetix.vision.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.event.WXRespEvent;
import com.garbetix.vision.util.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信Entry，回调函数用于处理微信授权结果回调或分享结果回调
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Incoming requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp response) {
        if (response instanceof SendAuth.Resp) {
            if (response.errCode == BaseResp.ErrCode.ERR_OK) {
                AppUtils.showToast(getApplicationContext(), R.string.oauth_success);
                String code = ((SendAuth.Resp) response).code;
                WXRespEvent event = new WXRespEvent();
                // The code reaches subscribers only through this posted event.
                event.setCode(code);
                EventBus.getDefault().post(event);
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.oauth_failed);
            }
        } else if (response instanceof SendMessageToWX.Resp) {
            if (response.errCode == BaseResp.ErrCode.ERR_OK) {
                AppUtils.showToast(this, R.string.share_success);
            } else {
                AppUtils.showToast(this, R.string.share_failed);
            }
        }
        // Also runs for response types not matched above, so the activity closes after any
        // callback.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers an intent delivered to an instance that is already running.
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        getWxApi().handleIntent(intent, this);
    }
}
