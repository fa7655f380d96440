/*
 * Wraps one media object for sharing. checkArgs fails when there is no object and otherwise defers
 * to the object's own check. toBundleNew stores the object's type and the object as a Parcelable,
 * and toObject reads the Parcelable back.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.constants.CSConstant;
import com.renvozo.meipaimv.sdk.utils.MPLog;

/**
 * 分享给美拍的消息, 带一个多媒体对象
 */
public class MeipaiMessage {
    private MeipaiBaseObject mediaObject;

    public void setMediaObject(MeipaiBaseObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public boolean checkArgs() {
        if (mediaObject == null) {
            MPLog.e("MeipaiMessage-checkArgs fail, mediaObject is null");
            return false;
        }
        return mediaObject.checkArgs();
    }

    /**
     * With no media object the Bundle is left unchanged.
     */
    public void toBundleNew(Bundle out) {
        if (mediaObject != null) {
            out.putInt(CSConstant.mediaTypeKey, mediaObject.getObjectType());
            out.putParcelable(CSConstant.messageMediaKey, mediaObject);
        }
    }

    public MeipaiMessage toObject(Bundle bundle) {
        // The class loader is set first so the Bundle can rebuild the app's own Parcelable class
        // when it unparcels.
        bundle.setClassLoader(MeipaiMessage.class.getClassLoader());
        mediaObject = bundle.getParcelable(CSConstant.messageMediaKey);
        return this;
    }
}
