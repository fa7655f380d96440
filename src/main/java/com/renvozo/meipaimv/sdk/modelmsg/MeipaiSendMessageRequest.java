/*
 * A share request sent to the target app, holding a MeipaiMessage and a scene that tells whether
 * it shares a video (0) or images (1). toBundle layers the base request fields, the message
 * content and the scene into one Bundle. fromBundle reads the same parts back in the same order.
 * checkArgs must pass before sending, because toBundle dereferences the message.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.constants.CSConstant;
import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.utils.MPLog;

/**
 * 第三方向美拍发送消息请求
 */
public class MeipaiSendMessageRequest extends BaseRequest{
    
    /**
     * 发送视频时候的scene值
     */
    public static final int MP_SCENE_VIDEO = 0;
    /**
     * 发送图文时候的scene值
     */
    public static final int MP_SCENE_IMAGES = 1;
    
    private MeipaiMessage message;

    //请求发送场景
    private int scene = MP_SCENE_VIDEO;
    
    public MeipaiSendMessageRequest(Bundle bundle){
        fromBundle(bundle);
    }
    
    public MeipaiSendMessageRequest(){
        
    }
    
    @Override
    public void toBundle(Bundle out){
        super.toBundle(out);
        // Throws if message is null; MeipaiApiImpl.sendRequest avoids this by calling checkArgs
        // before toBundle.
        message.toBundleNew(out);
        out.putInt(CSConstant.sceneKey, scene);
    }

    @Override
    public void fromBundle(Bundle bundle){
        super.fromBundle(bundle);
        message = new MeipaiMessage().toObject(bundle);
        // A bundle with no scene entry falls back to the video scene, 0.
        scene = bundle.getInt(CSConstant.sceneKey, MP_SCENE_VIDEO);
    }
    
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean checkArgs() {
        boolean flag = true;
        // A missing message fails the check; otherwise the message's own checkArgs decides.
        if (message == null) {
            MPLog.e("MomoSendMessageRequest-checkArgs fail, message is null");
            flag = false;
        }else{
            flag = message.checkArgs();
        }
        return flag;
    }

    public MeipaiMessage getMessage() {
        return message;
    }

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

}
