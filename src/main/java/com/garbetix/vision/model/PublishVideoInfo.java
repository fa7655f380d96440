/*
 * Parcelable holder of a Tag list, a UserVideoFolder list and a content string, so they can be
 * passed between components as one parcel through the CREATOR below.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PublishVideoInfo implements Parcelable {

    private List<Tag> typelist;
    private List<UserVideoFolder> boardlist;

    public PublishVideoInfo() {
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Tag> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<Tag> typelist) {
        this.typelist = typelist;
    }

    public List<UserVideoFolder> getBoardlist() {
        return boardlist;
    }

    public void setBoardlist(List<UserVideoFolder> boardlist) {
        this.boardlist = boardlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes typelist, boardlist and content in that order, and the Parcel constructor must read
     * them back in the same order. A null list is written as -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.typelist);
        dest.writeTypedList(this.boardlist);
        dest.writeString(this.content);
    }

    protected PublishVideoInfo(Parcel in) {
        // Rebuilding each typed list needs that element type's CREATOR, so Tag and UserVideoFolder
        // must both stay Parcelable.
        this.typelist = in.createTypedArrayList(Tag.CREATOR);
        this.boardlist = in.createTypedArrayList(UserVideoFolder.CREATOR);
        this.content = in.readString();
    }

    public static final Parcelable.Creator<PublishVideoInfo> CREATOR = new Parcelable.Creator<PublishVideoInfo>() {
        @Override
        public PublishVideoInfo createFromParcel(Parcel source) {
            return new PublishVideoInfo(source);
        }

        @Override
        public PublishVideoInfo[] newArray(int size) {
            return new PublishVideoInfo[size];
        }
    };
}
