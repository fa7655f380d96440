/*
 * Ends a task successfully once the travel video is created: the returned Video goes to
 * finishTask, which also starts the next queued draft.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicRequest;

class TravelResponseListener implements BasicRequest.ResponseListener{
    final UploadService owner;

    TravelResponseListener(UploadService s) {
        owner = s;
    }

    @Override
    public void onResponse(int statusCode, Object responseObject) {
        Video video = (Video) responseObject;
        handleTravelVideo(statusCode, video);
    }

    public void handleTravelVideo(int statusCode, Video video) {
        owner.finishTask(video);
    }
}
