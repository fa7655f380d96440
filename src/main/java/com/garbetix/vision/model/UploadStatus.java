/*
 * Upload outcome in which a complete status with progress 100 means success, and a complete status
 * with any other value means failure.
 */
package com.garbetix.vision.model;

public class UploadStatus {
	public int progress;
	private boolean isComplete;

	/**
	 * A status made here is not complete, so isSuccess and isFailed both return false, even at
	 * 100.
	 */
	public UploadStatus(int progress) {
		this.progress = progress;
	}

	public static UploadStatus success() {
		UploadStatus status = new UploadStatus(100);
		status.isComplete = true;
		return status;
	}

	public static UploadStatus fail() {
		UploadStatus status = new UploadStatus(0);
		status.isComplete = true;
		return status;
	}

	public boolean isSuccess() {
		return isComplete && progress == 100;
	}

	public boolean isFailed() {
		return isComplete && progress != 100;
	}
}
