package com.garbetix.vision;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDraftModel implements Parcelable {

    private int videoDuration;
    private String videoPath;
    private boolean bgm;

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isBgm() {
        return bgm;
    }

    public void setBgm(boolean bgm) {
        this.bgm = bgm;
    }

    public VideoDraftModel() {

    }

    /**
     * Fields are read in the exact order writeToParcel writes them: the duration int, then the
     * path string, then the bgm flag as a byte. If either side changes, the other must change with it.
     */
    protected VideoDraftModel (Parcel src){
        videoDuration = src.readInt();
        videoPath = src.readString();
        bgm = src.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoDuration);
        dest.writeString(videoPath);
        dest.writeByte((byte) (bgm ? 1 : 0));
    }

    /**
     * The framework uses this to rebuild instances from a Parcel, for example after passing one
     * through an Intent or a Binder call.
     */
    public static final Parcelable.Creator<VideoDraftModel> CREATOR = new Parcelable.Creator<VideoDraftModel>() {

        @Override
        public VideoDraftModel createFromParcel(Parcel source) {
            return new VideoDraftModel(source);
        }

        @Override
        public VideoDraftModel[] newArray(int size) {
            return new VideoDraftModel[size];
        }
    };
}
