/*
 * A shareable media object that carries only a local image path and passes it between processes as
 * a Parcel. Its object type is 1. checkArgs accepts it only when a path is set.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 基于一个本地图片路径的多媒体对象
 */
public class MeipaiImageObject extends MeipaiBaseObject{
    
    public MeipaiImageObject(){
        
    }
    
    /**
     * Must read fields in the same order writeToParcel writes them; today that is the single path
     * string.
     */
    public MeipaiImageObject(Parcel in){
        imagePath = in.readString();
    }
    
    
    public String imagePath;
    

    @Override
    public int getObjectType() {
        return 1;
    }

    @Override
    public boolean checkArgs() {
        // Fails for both null and "", so an object with no path set is rejected.
        return !TextUtils.isEmpty(imagePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(imagePath);
    }
    
    
    /**
     * Android looks up this static field to rebuild objects from a Parcel; createFromParcel goes
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<MeipaiImageObject> CREATOR = new Parcelable.Creator<MeipaiImageObject>() {
        
        @Override
        public MeipaiImageObject[] newArray(int size) {
            return new MeipaiImageObject[size];
        }
        
        @Override
        public MeipaiImageObject createFromParcel(Parcel source) {
            return new MeipaiImageObject(source);
        }
    };
}
