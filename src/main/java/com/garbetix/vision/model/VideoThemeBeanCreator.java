/*
 * Rebuilds a VideoThemeBean from a Parcel through its protected constructor and allocates empty
 * arrays of it for Android's Parcelable machinery.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoThemeBeanCreator implements Parcelable.Creator<VideoThemeBean> {
	@Override
	public VideoThemeBean createFromParcel(Parcel source) {
		return new VideoThemeBean(source);
	};

	@Override
	public VideoThemeBean[] newArray(int size) {
		return new VideoThemeBean[size];
	}
}
