/*
 * Carries a VideoDraft and a Video side by side; each is set independently and may remain null.
 */
package com.garbetix.vision.model;

public class ShareVideo {
	private VideoDraft mVideoDraft;
	private Video mVideo;

	public VideoDraft getVideoDraft() {
		return mVideoDraft;
	}

	public void setVideoDraft(VideoDraft videoDraft) {
		this.mVideoDraft = videoDraft;
	}

	public Video getVideo() {
		return mVideo;
	}

	public void setVideo(Video video) {
		this.mVideo = video;
	}
}
