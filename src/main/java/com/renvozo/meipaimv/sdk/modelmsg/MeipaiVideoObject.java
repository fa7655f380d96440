/*
 * Media object holding one local video path, of type 2. It is valid only when the path is
 * non-empty, and it travels through a Parcel as a single string.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 基于一个本地视频路径的多媒体对象
 */
public class MeipaiVideoObject extends MeipaiBaseObject {
    public String videoPath;

    public MeipaiVideoObject() {
    }

    /**
     * Reads the one string that writeToParcel writes; if fields are added, both methods must keep
     * the same order.
     */
    public MeipaiVideoObject(Parcel in) {
        videoPath = in.readString();
    }

    @Override
    public int getObjectType() {
        return 2;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(videoPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(videoPath);
    }

    public static final Parcelable.Creator<MeipaiVideoObject> CREATOR = new Parcelable.Creator<MeipaiVideoObject>() {
        @Override
        public MeipaiVideoObject[] newArray(int size) {
            return new MeipaiVideoObject[size];
        }

        @Override
        public MeipaiVideoObject createFromParcel(Parcel source) {
            return new MeipaiVideoObject(source);
        }
    };
}
