/*
 * Parcelable upload report that links a VideoDraft with either a numeric progress or an explicit
 * State.
 */
package com.garbetix.vision.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadProgress implements Parcelable {
	public final static Creator<UploadProgress> CREATOR = new Creator<UploadProgress>() {
		@Override
		public UploadProgress createFromParcel(Parcel in) {
			return new UploadProgress(in);
		}

		@Override
		public UploadProgress[] newArray(int size) {
			return new UploadProgress[size];
		}
	};
	public int progress;
	public State mState = State.Uploading;
	public VideoDraft mVideoDraft;

	public UploadProgress(int progress, VideoDraft videoDraft) {
		this.progress = progress;
		this.mState = State.Uploading;
		this.mVideoDraft = videoDraft;
	}

	/**
	 * Leaves progress at its default of 0, while the first constructor instead fixes the state to
	 * Uploading.
	 */
	public UploadProgress(State state, VideoDraft videoDraft) {
		this.mState = state;
		this.mVideoDraft = videoDraft;
	}

	protected UploadProgress(Parcel in) {
		int tmpMState = in.readInt();
		// The state is stored as its ordinal, with -1 for null, so the State declaration order is
		// the encoding. Reads follow the write order: state, progress, draft.
		this.mState = tmpMState == -1 ? null : State.values()[tmpMState];
		this.progress = in.readInt();
		this.mVideoDraft = in.readParcelable(VideoDraft.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mState == null ? -1 : this.mState.ordinal());
		dest.writeInt(this.progress);
		dest.writeParcelable(this.mVideoDraft, flags);
	}

	public enum State {
		Uploading, Failed, Success, Queued
	}

}
