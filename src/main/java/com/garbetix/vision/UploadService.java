/*
 * Bound service that uploads queued video drafts one at a time. Each draft runs as a chain of
 * asynchronous steps, and each step's listener calls the next: hash the file on a worker thread,
 * look it up on the CDN, then on a 404 make sure the login is valid, fetch an upload token,
 * upload, and create the travel video. A file already found on the CDN skips straight to creation.
 * Failures end in discardCurrentTask and success in finishTask; both clear the current draft and
 * ask UploadHandler for the next one.
 */
package com.garbetix.vision;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.Request;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.RawVideo;
import com.garbetix.vision.model.ShareVideo;
import com.garbetix.vision.model.SimpleVideo;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.UploadToken;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadService extends Service {
    final String TAG =  UploadService.class.getName();
    private UploadManager uploadManager = null;
    /**
     * The running draft stays in this queue until finishTask or discardCurrentTask removes it, so
     * startNextTask reads the head only when idle.
     */
    List<VideoDraft> pendingDrafts = new ArrayList<>(5);
    /**
     * Main-looper handler created with the service; worker-thread results are routed through it.
     */
    UploadHandler handler = new UploadHandler(this);
    /**
     * Null means idle; startNextTask uses that to keep a single task running.
     */
    VideoDraft currentDraft =null;
    /**
     * Written by EtagTask on its worker thread; reused as the video id when the CDN already has
     * the file.
     */
    String  etag = null;

    /**
     * When false, progress and result events are not posted to EventBus, but notifications still
     * show.
     */
    private boolean postEvents = true;

    /**
     * Percentages announced per step: query 5, token 10, upload start 15, creation 95.
     * UploadProgressListener reports 15 to 90 while bytes move, so 90 tops that band.
     */
    private final int progressStart = 5;
    private final int progressToken = 10;
    private final int progressUpload = 15;
    private final int progressMax = 90;
    private final int progressTravel = 95;

    public UploadService() {

    }


    private ITaskService.Stub binder = new TaskBinder(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // uploadVideoFile relies on this manager, so it must exist before any task reaches the
        // upload.
        uploadManager = new UploadManager();
    }


    /**
     * Reached only through the handler's next-task message. Example: with A and B queued and none
     * running, A becomes current and is hashed; B waits until A finishes or is discarded.
     */
    void startNextTask(){
        if(currentDraft!=null){
            LogUtil.log(TAG, "A video task in running,wait for it to complete.");
        }else if(!pendingDrafts.isEmpty()){
            currentDraft = pendingDrafts.get(0);
            computeEtag();
        }
    }

    /**
     * Hashing a whole file blocks, so it runs on a new thread; EtagTask reports back through the
     * handler, and currentDraft is already set for it to read.
     */
    void computeEtag(){
        new Thread(new EtagTask(this)).start();
    }

    // Looks up the file on the CDN by its etag key; a 404 means it still has to be uploaded.
    void queryVideoInfo(String key){
        publishProgress(progressStart);
        String apiPath = "http://cdn.example/"+key+"?avinfo";
        BasicRequest request = new BasicRequest(Request.Method.GET,apiPath, RawVideo.class,
                new QueryErrorListener(this),new QueryResponseListener(this));
        MyApplication app = (MyApplication) getApplication();
        app.addRequest(request);
        LogUtil.log(TAG, "searchVideoByKey");
    }

    /**
     * Calls requestUploadToken directly when UserPreference.isTokenValid accepts the stored login.
     * Otherwise it refreshes first, and AuthResponseListener resumes at requestUploadToken.
     */
    void ensureAuthorized(){
        boolean isValid = UserPreference.isTokenValid(getApplicationContext(), 1800L);
        if(isValid) {
            requestUploadToken();
        }else {
            MyApplication context = (MyApplication) getApplication();
            context.refreshToken(new AuthErrorListener(this),new AuthResponseListener(this));
        }
    }

    /**
     * Sends the user's authorization header; TokenResponseListener forwards the returned token to
     * uploadVideoFile.
     */
    void requestUploadToken() {
        publishProgress(progressToken);
        BasicRequest request = new BasicRequest(Request.Method.GET,"https://api.example/app/videoUploadTokens/self", UploadToken.class,
                new TokenErrorListener(this),new TokenResponseListener(this));
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        MyApplication app = (MyApplication) getApplication();
        app.addRequest(request);
        LogUtil.log(TAG, "getUploadToken");
    }

    /**
     * Uploads the same proxy file that was hashed, passing no key to put. Progress arrives through
     * UploadProgressListener and the result through UploadCompleteHandler.
     */
    void uploadVideoFile(String token){
        publishProgress(progressUpload);
        UpProgressHandler uploadProgressHandler = new UploadProgressListener(this);
        UploadOptions uploadOptions = new UploadOptions(null,null,false,uploadProgressHandler,null);
        uploadManager.put(currentDraft.getProxyVideoPath(),null,token,new UploadCompleteHandler(this),uploadOptions);
        LogUtil.log(TAG, "uploadVideo");
    }

    /**
     * Registers the file as a travel video with the draft's place fields and board name. The video
     * id and duration come from the CDN metadata or the upload reply.
     */
    void createTravelVideo(SimpleVideo simpleVideo){
        publishProgress(progressTravel);
        BasicRequest request = new BasicRequest(Request.Method.POST,"https://api.example/app/travelVideos", Video.class,
                new TravelErrorListener(this),new TravelResponseListener(this));
        request.addParam("poi.province",currentDraft.getProvince());
        request.addParam("poi.city",currentDraft.getCity());
        request.addParam("poi.region",currentDraft.getDistrict());
        request.addParam("poi.poiName", currentDraft.getAddressName());
        request.addParam("poi.address", currentDraft.getAddress());
        request.addParam("poi.lat", String.valueOf(currentDraft.getLatitude()));
        request.addParam("poi.lng", String.valueOf(currentDraft.getLongitude()));

        request.addParam("videoId", simpleVideo.getVideoId());
        request.addParam("duration", simpleVideo.getDuration());

        // Intro and subject are sent only when non-empty; every other field is always added.
        if(!TextUtils.isEmpty(currentDraft.getIntro())){
            request.addParam("intro", currentDraft.getIntro());
        }
        if(!TextUtils.isEmpty(currentDraft.getTag())){
            request.addParam("subject", currentDraft.getTag());
        }
        request.addParam("boardName",currentDraft.getFolderName());
        request.addParam("unique",String.valueOf(true));
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        MyApplication app = (MyApplication) getApplication();
        app.addRequest(request);
        LogUtil.log(TAG, "createTravelVideo");
    }

    /**
     * Failure end of a task. It needs a non-null currentDraft, because the failure notification
     * reads its id. Clearing the state and posting the next-task message keeps one failed draft
     * from stalling the queue.
     */
    void discardCurrentTask(){
        showFailureNotification(currentDraft);
        pendingDrafts.remove(currentDraft);
        currentDraft = null;
        etag = null;
        handler.sendNextTask();
    }

    /**
     * Success end of a task: deletes the stored draft and announces that videos and drafts
     * changed. It notifies before clearing currentDraft, because showSuccessNotification reads
     * that draft; a null video skips the notification.
     */
    void finishTask(Video video){
        DBManager.getInstance(getApplicationContext()).deleteVideoDraft(currentDraft);
        EventBus.getDefault().post("action_video_changed");
        EventBus.getDefault().post("action_video_draft_changed");
        if(video!=null){
            showSuccessNotification(video);
        }
        pendingDrafts.remove(currentDraft);
        currentDraft = null;
        etag = null;
        handler.sendNextTask();
    }

    /**
     * Each percentage is tagged with the current draft so subscribers know which draft it belongs
     * to.
     */
    void publishProgress(int progress){
        if(postEvents){
            EventBus.getDefault().post(new UploadProgress(progress, currentDraft));
        }
    }

    /**
     * The tap intent reopens the failed draft for editing. The Failed event uses currentDraft,
     * which discardCurrentTask has not yet cleared.
     */
    void showFailureNotification(VideoDraft draft){
        String appName = getString(R.string.app_name);
        UploadProgress progress = new UploadProgress(UploadProgress.State.Failed, currentDraft);
        String msg = getString(R.string.upload_video_failed);
        Intent intent = EditVideoAct.createIntent(getApplicationContext(),draft.getId());
        PendingIntent pi =PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new NotificationCompat.Builder(getApplicationContext())
                .setTicker(msg)
                .setContentTitle(appName)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
        AppUtils.showMessage(getApplicationContext(), msg);
        NotificationManager notifier =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Success and failure share this notification id, so each new result replaces the last
        // one.
        notifier.notify(1024, notify);
        if(postEvents){
            EventBus.getDefault().post(progress);
        }
    }

    void showSuccessNotification(Video video){
        String appName = getString(R.string.app_name);
        UploadProgress progress = new UploadProgress(UploadProgress.State.Success, currentDraft);
        String msg = getString(R.string.upload_video_success);
        Intent intent = MainActivity.newIntent(getApplicationContext(),4);
        PendingIntent pi =PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new NotificationCompat.Builder(getApplicationContext())
                .setTicker(msg)
                .setContentTitle(appName)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
        AppUtils.showMessage(getApplicationContext(), msg);
        NotificationManager notifier =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notifier.notify(1024, notify);
        if(postEvents){
            EventBus.getDefault().post(progress);
        }
        // A ShareVideo event pairing the draft with the created video is posted only when the
        // draft has share targets.
        if(currentDraft!=null && !AppUtils.isEmpty(currentDraft.getSHAREMedias())){
            ShareVideo shareVideo = new ShareVideo();
            shareVideo.setVideoDraft(currentDraft);
            shareVideo.setVideo(video);
            EventBus.getDefault().post(shareVideo);
        }
    }

    /**
     * Bound to the main looper, so every dispatched step touches service state on one thread. The
     * weak reference lets the service be collected while messages are pending; those messages are
     * then dropped.
     */
    static class UploadHandler extends Handler{
        private final  int msgStartNextTask = 17;
        private final  int msgCreateTravelVideo = 18;
        private final  int msgNextTask = 19;
        private final  int msgDiscardTask = 21;
        private final  int msgQueryVideo=22;
        private WeakReference<UploadService> serviceRef;
        public UploadHandler(UploadService service){
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadService service = serviceRef.get();
            if (service == null){
                return;
            }
            // Code 17 hands a token string to uploadVideoFile, 18 a SimpleVideo to creation, 19
            // starts the next task, 21 discards and 22 queries by etag.
            switch (msg.what){
                case msgStartNextTask:
                    service.uploadVideoFile((String) msg.obj);
                    break;
                case msgCreateTravelVideo:
                    service.createTravelVideo((SimpleVideo) msg.obj);
                    break;
                case msgDiscardTask:
                    service.discardCurrentTask();
                    break;
                case msgNextTask:
                    service.startNextTask();
                    break;
                case msgQueryVideo:
                    service.queryVideoInfo((String) msg.obj);
                    break;
            }
        }

        /**
         * Posting rather than calling directly lets the next task start only after the current
         * callback returns.
         */
        public void sendNextTask(){
            obtainMessage(msgNextTask).sendToTarget();
        }

        public void sendCreateTravelVideo(SimpleVideo simpleVideo){
            Message msg =  obtainMessage(msgCreateTravelVideo);
            msg.obj = simpleVideo;
            msg.sendToTarget();
        }

        public void sendDiscardTask(){
            obtainMessage(msgDiscardTask).sendToTarget();
        }

        public void sendQueryVideo(String etag){
            Message msg =  obtainMessage(msgQueryVideo);
            msg.obj = etag;
            msg.sendToTarget();
        }

    }


}
