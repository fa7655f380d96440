/*
 * Rebuilds a VideoTag from a Parcel through its protected constructor and allocates empty VideoTag
 * arrays for Android's Parcelable machinery.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoTagCreator implements Parcelable.Creator<VideoTag> {
	@Override
	public VideoTag createFromParcel(Parcel source) {
		return new VideoTag(source);
	};

	@Override
	public VideoTag[] newArray(int size) {
		return new VideoTag[size];
	}
}
