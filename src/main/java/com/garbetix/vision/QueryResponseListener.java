/*
 * Success path of the CDN lookup: metadata with a format section means the file is already stored,
 * so the upload is skipped.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.RawVideo;
import com.garbetix.vision.model.SimpleVideo;
import com.garbetix.vision.volley.BasicRequest;

class QueryResponseListener implements BasicRequest.ResponseListener {
    final UploadService owner;

    QueryResponseListener(UploadService s) {
        owner = s;
    }

    @Override
    public void onResponse(int statusCode, Object responseObject) {
        RawVideo rawVideo = (RawVideo) responseObject;
        handleVideoInfo(statusCode, rawVideo);
    }

    public void handleVideoInfo(int statusCode, RawVideo video) {
        // The travel video is created directly with the etag as its id; a null body or a missing
        // format discards the task.
        if(video!=null && video.getFormat()!=null){
            SimpleVideo simpleVideo = video.getFormat();
                simpleVideo.setVideoId(owner.etag);
                owner.createTravelVideo(simpleVideo);
        }else {
            owner.discardCurrentTask();
        }
    }
}
