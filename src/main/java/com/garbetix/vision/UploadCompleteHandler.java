/*
 * Completion callback of the storage SDK upload. On an OK response, the JSON reply is turned back
 * into a string and parsed with fastjson into a SimpleVideo. That object is posted to the service
 * handler, so the travel video is created on the main thread. A null or failed response discards
 * the task.
 */
package com.garbetix.vision;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.garbetix.vision.model.SimpleVideo;
import com.garbetix.vision.util.LogUtil;

import org.json.JSONObject;

class UploadCompleteHandler implements UpCompletionHandler {
    final UploadService owner;

    UploadCompleteHandler(UploadService s) {
        owner = s;
    }

    @Override
    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
        if(responseInfo!=null && responseInfo.isOK()){
            String simpleVideoStr = jsonObject.toString();
            LogUtil.log(owner.TAG, "Success to upload video." + simpleVideoStr);
            SimpleVideo simpleVideo = JSON.parseObject(simpleVideoStr, SimpleVideo.class);
            owner.handler.sendCreateTravelVideo(simpleVideo);
        }else {
            owner.discardCurrentTask();
            LogUtil.log(owner.TAG, "Fail to upload video." + jsonObject);
        }
    }
}
