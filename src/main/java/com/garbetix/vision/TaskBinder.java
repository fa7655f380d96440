/*
 * Binder stub returned by the service's onBind; remote callers queue drafts through it.
 */
package com.garbetix.vision;

import android.os.RemoteException;

import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.LogUtil;

import de.greenrobot.event.EventBus;

class TaskBinder extends ITaskService.Stub {
    final UploadService owner;

    TaskBinder(UploadService s) {
        owner = s;
    }

    @Override
    public void addToQueue(VideoDraft draft) throws RemoteException {

        // Duplicates are found through VideoDraft equality and are neither queued nor announced
        // again. The next-task message is still sent, and it does nothing while a task runs.
        if(!owner.pendingDrafts.contains(draft)){
            owner .pendingDrafts.add(draft);
            EventBus.getDefault().post(new UploadProgress(UploadProgress.State.Queued, draft));
            LogUtil.log(owner.TAG, "Video has add to the task queue");
        }

        owner.handler.sendNextTask();
    }
}
