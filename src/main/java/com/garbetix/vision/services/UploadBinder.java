/*
 * Lets bound clients queue a draft with its share action and source type, then always asks the
 * service to start the head of the queue.
 */
package com.garbetix.vision.services;

import android.os.RemoteException;

import com.garbetix.vision.VideoUploadAIDLInterface;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.LogUtil;

class UploadBinder extends VideoUploadAIDLInterface.Stub {

    final AliUploadService service;

    UploadBinder(AliUploadService service) {
        this.service = service;
    }

    @Override
    public void addToQueue(VideoDraft draft, String shareAction, String fromType) throws RemoteException {
        // Duplicates, judged by VideoDraft.equals, are not added again and leave shareAction and
        // fromType unchanged.
        if(!service.draftQueue.contains(draft)) {
            service.draftQueue.add(draft);
            service.shareAction = shareAction;
            service.fromType = fromType;
            LogUtil.d(service.TAG, "Video has add to the task queue");
        }
        service.startNextUpload();
    }
}
