/*
 * Parcelable base for shared media objects; each subclass gives its type number and its own
 * argument check.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcelable;

/**
 * 分享到美拍的多媒体对象基类
 */
public abstract class MeipaiBaseObject implements Parcelable {

    public abstract int getObjectType();

    public abstract boolean checkArgs();

    @Override
    public int describeContents() {
        return 0;
    }
}
