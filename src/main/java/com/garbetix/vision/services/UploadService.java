/*
 * Uploads queued video drafts one at a time and registers each as a travel video on the server. A
 * bound client adds drafts through the binder, and the handler, on the main looper, starts the
 * next draft whenever none is running. For each draft, the proxy file's Etag is computed on a
 * worker thread, then the CDN is asked for the file's avinfo. A 404 leads to an OAuth token check,
 * an upload-token request and a file upload before the create request, while a found file goes
 * straight to the create request. The fields currentDraft and etag hold the running task and are
 * cleared on success or failure before the next draft starts.
 */
package com.garbetix.vision.services;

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
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.Etag;
import com.garbetix.vision.ITaskService;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.RawVideo;
import com.garbetix.vision.model.ShareVideo;
import com.garbetix.vision.model.SimpleVideo;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.UploadToken;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ResponseError;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UploadService extends Service {

    final String tag = UploadService.class.getName();

    /**
     * Progress milestones in percent, posted in this order: search 5, token 10, upload 15, file
     * upload scaled up to 90, create 95.
     */
    private final int stepSearch = 5;
    private final int stepToken = 10;
    private final int stepUpload = 15;
    private final int uploadProgressMax = 90;
    private final int stepCreate = 95;

    private UploadManager uploadManager = null;
    /**
     * The running draft stays at index 0 until it finishes, so addToQueue's duplicate check still
     * sees it while it runs.
     */
    List<VideoDraft> taskQueue = new ArrayList<>(5);
    /**
     * Every step after hashing is posted through this handler, so the steps run one after another
     * on the main looper.
     */
    UploadHandler handler = new UploadHandler(this);

    /**
     * Non-null while a draft is in progress; processQueue will not start another until this is
     * reset to null.
     */
    VideoDraft currentDraft = null;
    /**
     * Etag of the running draft's proxy file, used as the CDN key in the avinfo query and as
     * videoId when the file already exists.
     */
    String etag = null;

    /**
     * Gates both the percentage events and the Queued-less state events (Failed and Success)
     * posted to EventBus.
     */
    private boolean progressEnabled = true;


    public UploadService() {
        super();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager = new UploadManager();
    }

    /**
     * Call by the handler
     */
    void processQueue() {
        // Extra resumeTask messages land here as no-ops while a draft runs.
        if (currentDraft != null) {
            LogUtil.d(tag, "A video task in running,wait for it to complete.");
            return;
        }

        if (!taskQueue.isEmpty()) {
            // The head is read, not removed; finishCurrentTask or onVideoCreated removes it once
            // the pipeline ends.
            currentDraft = taskQueue.get(0);
            // compute the qiniu key
            computeEtagAndFind();
        }
    }

    /**
     * Binder calls may arrive off the main thread, so addToQueue only queues the draft and posts
     * resumeTask instead of calling processQueue directly.
     */
    private ITaskService.Stub binder = new ITaskService.Stub() {

        @Override
        public void addToQueue(VideoDraft videoDraft) throws RemoteException {

            // Relies on VideoDraft equality; a draft already queued is not added again and no
            // Queued event is posted, but the queue is still nudged.
            if (!taskQueue.contains(videoDraft)) {
                taskQueue.add(videoDraft);
                EventBus.getDefault().post(new UploadProgress(UploadProgress.State.Queued, videoDraft));
                LogUtil.d(tag, "Video has add to the task queue");
            }
            handler.resumeTask();
        }
    };

    /**
     * Compute the etag of the video ，and then find if the same one video has on the server
     */
    void computeEtagAndFind() {
        // Hashing the whole file runs off the main looper; the result or the failure is handed
        // back as a handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    etag = Etag.file(currentDraft.getProxyVideoPath());
                    LogUtil.d(tag, "ETag:" + etag);
                    // Passing the etag in the message lets queryVideoInfo run on the main looper,
                    // not on this worker thread.
                    handler.findVideo(etag);
                } catch (IOException e) {
                    LogUtil.e(tag, e);
                    // An unreadable file fails the task through the handler, so finishCurrentTask
                    // also runs on the main looper.
                    handler.onUploadFail();
                }
            }
        }).start();
    }

    /**
     * Call this method to check if the video has upload to the server already.
     * If it had been upload, then call {@link #createTravelVideo(SimpleVideo)}
     * to create a travel video, or it will call {@link #requestTokenIfNeeded()}
     *
     * @param etag The qiniu key
     */
    void queryVideoInfo(String etag) {
        updateProgress(stepSearch);
        // For an etag "abc" the URL is cdnBaseUrl followed by "abc?avinfo".
        String url = APPConstant.cdnBaseUrl + etag + "?avinfo";
        BasicRequest videoInfoRequest = new BasicRequest(Request.Method.GET, url,
                RawVideo.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 404 ResponseError means the file is absent and must be uploaded; any
                // other error fails the task.
                if (error instanceof ResponseError &&
                        ((ResponseError) error).httpCode == 404) {
                    LogUtil.d(tag, "searchVideoByKey:404");
                    requestTokenIfNeeded();
                } else {
                    finishCurrentTask();
                    AppUtils.handleVolleyError(getApplicationContext(), error);
                }
            }
        }, new BasicRequest.ResponseListener<RawVideo>() {
            @Override
            public void onResponse(int statusCode, RawVideo response) {
                // A reply without a format section cannot supply a duration for the create
                // request, so the task fails.
                if (response == null || response.getFormat() == null) {
                    finishCurrentTask();
                    return;
                }

                SimpleVideo video = response.getFormat();
                // The avinfo format is given the etag as its videoId so createTravelVideo sends
                // the key that was queried.
                video.setVideoId(UploadService.this.etag);
                createTravelVideo(video);
            }
        });
        MyApplication app = (MyApplication) getApplication();
        app.addToRequestQueue(videoInfoRequest);
        LogUtil.d(tag, "searchVideoByKey");
    }

    /**
     * The {@link #uploadVideo(String uptoken)} method need a valid token to execute,
     * so call this method to check and request a token.
     */
    void requestTokenIfNeeded() {
        // If the stored token passes isTokenValidAfter with 1800, the upload token is requested at
        // once; otherwise a refresh runs first and the upload-token request follows only on its
        // success.
        if (UserPreference.isTokenValidAfter(getApplicationContext(), 1800L)) {
            requestUploadToken();
        } else {
            MyApplication app = (MyApplication) getApplication();
            app.refreshToken(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed refresh fails the task with the same notification and error
                    // handling as the other network steps.
                    finishCurrentTask();
                    AppUtils.handleVolleyError(getApplicationContext(), error);
                }
            }, new BasicRequest.ResponseListener<OAuthToken>() {
                @Override
                public void onResponse(int statusCode, OAuthToken response) {
                    requestUploadToken();
                }
            });
        }
    }

    /**
     * Request a valid upload token , which will used to be upload the video
     */
    void requestUploadToken() {
        updateProgress(stepToken);
        BasicRequest request = new BasicRequest(Request.Method.GET,
                APPConstant.videoUploadTokenUrl, UploadToken.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishCurrentTask();
                        AppUtils.handleVolleyError(getApplicationContext(), error);
                    }
                },
                new BasicRequest.ResponseListener<UploadToken>() {
                    @Override
                    public void onResponse(int statusCode, UploadToken response) {
                        uploadVideo(response.getUptoken());
                    }
                });
        // The upload-token endpoint is called with the user's type-and-token authorization value.
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        MyApplication vision = (MyApplication) getApplication();
        vision.addToRequestQueue(request);
        LogUtil.d(tag, "getUploadToken");
    }

    /**
     * To call this method requirement a valid upload token, get it from {@link #requestUploadToken()}
     *
     * @param uptoken The qiniu token
     */
    void uploadVideo(String uptoken) {
        updateProgress(stepUpload);
        // Only the progress handler is set; the other options are null or false.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil.d(tag, "percent:" + percent);

                        // The fraction is added as whole percent on top of 15: percent 0.5 gives
                        // 65, 0.75 gives 90, 0.8 gives 95 and is clamped to 90, so the bar holds
                        // at 90 from 0.75 on until the create step posts 95.
                        int currentProgress = (int) (stepUpload + 100.0 * percent);
                        if (currentProgress > uploadProgressMax) {
                            currentProgress = uploadProgressMax;
                        }
                        updateProgress(currentProgress);
                    }
                }, null
        );

        // Uploads the proxy file with a null key under the upload token.
        uploadManager.put(currentDraft.getProxyVideoPath(), null, uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, final JSONObject response) {
                        // A response that info reports as OK is parsed as a SimpleVideo and handed
                        // to createTravelVideo through the handler.
                        if (info != null && info.isOK()) {
                            String result = response.toString();
                            LogUtil.d(tag, "Success to upload video." + result);
                            SimpleVideo video = JSON.parseObject(result, SimpleVideo.class);
                            handler.createVideo(video);
                        } else {
                            // A failed or missing response info ends the task as a failure and
                            // moves on to the next draft.
                            finishCurrentTask();
                            LogUtil.d(tag, "Fail to upload video." + response);
                        }
                    }
                }, uploadOptions);
        LogUtil.d(tag, "uploadVideo");
    }

    /**
     * Create a travel video
     *
     * @param video The {@link SimpleVideo} from {@link #uploadVideo(String)} or {@link #queryVideoInfo(String)}
     */
    void createTravelVideo(SimpleVideo video) {
        updateProgress(stepCreate);
        BasicRequest request = new BasicRequest(Request.Method.POST,
                APPConstant.travelVideosUrl, Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishCurrentTask();
                        AppUtils.handleVolleyError(getApplicationContext(), error);
                    }
                }, new BasicRequest.ResponseListener<Video>() {
            @Override
            public void onResponse(int statusCode, Video response) {
                onVideoCreated(response);
            }
        });

        // Place fields come from the draft; latitude and longitude are sent as their
        // String.valueOf text.
        request.addParam("poi.province", currentDraft.getProvince());
        request.addParam("poi.city", currentDraft.getCity());
        request.addParam("poi.region", currentDraft.getDistrict());
        request.addParam("poi.poiName", currentDraft.getAddressName());
        request.addParam("poi.address", currentDraft.getAddress());
        request.addParam("poi.lat", String.valueOf(currentDraft.getLatitude()));
        request.addParam("poi.lng", String.valueOf(currentDraft.getLongitude()));
        // videoId and duration come from the avinfo reply or from the upload response, depending
        // on the path taken.
        request.addParam("videoId", video.getVideoId());
        request.addParam("duration", video.getDuration());
        // intro and subject are sent only when the draft has non-empty values; the other fields
        // are always sent.
        if (!TextUtils.isEmpty(currentDraft.getIntro())) {
            request.addParam("intro", currentDraft.getIntro());
        }
        if (!TextUtils.isEmpty(currentDraft.getTag())) {
            request.addParam("subject", currentDraft.getTag());
        }
        request.addParam("boardName", currentDraft.getFolderName());
        request.addParam("unique", String.valueOf(true));
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));

        MyApplication myApplication = (MyApplication) getApplication();
        myApplication.addToRequestQueue(request);
        LogUtil.d(tag, "createTravelVideo");
    }

    /**
     * Common failure exit for every step: it shows a failure notification, drops the draft from
     * the queue without deleting it from the database, clears the running state and schedules the
     * next draft.
     */
    void finishCurrentTask() {
        // Must run before currentDraft is cleared, because the Failed event is built from
        // currentDraft.
        notifyUploadFailed(currentDraft);
        taskQueue.remove(currentDraft);
        currentDraft = null;
        etag = null;
        handler.resumeTask();
    }

    /**
     * Success exit: the draft is deleted from the database before currentDraft is cleared.
     */
    void onVideoCreated(Video response) {
        // delete the local draft
        DBManager.getInstance(getApplicationContext()).deleteVideoDraft(currentDraft);

        // notify to refresh ui
        EventBus.getDefault().post("action_video_changed");
        EventBus.getDefault().post("action_video_draft_changed");

        // A null create response skips the success notification and share event, but the task is
        // still cleared and the queue moves on.
        if (response != null) {
            notifyUploadSuccess(response);
        }
        taskQueue.remove(currentDraft);
        currentDraft = null;
        etag = null;
        // Posting resumeTask instead of calling processQueue lets this callback return before the
        // next draft starts.
        handler.resumeTask();
    }

    void updateProgress(int progress) {
        if (progressEnabled) {
            // Each event carries the running draft so subscribers can tell which upload the
            // percentage belongs to.
            EventBus.getDefault().post(new UploadProgress(progress, currentDraft));
        }
    }

    void notifyUploadFailed(VideoDraft videoDraft) {
        String title = getString(R.string.app_name);
        UploadProgress uploadProgress = new UploadProgress(UploadProgress.State.Failed, currentDraft);
        String ticker = getString(R.string.upload_video_failed);
        String content = ticker;

        // Tapping the failure notification fires an empty Intent, while the success notification
        // opens MainActivity.
        PendingIntent emptyIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setTicker(ticker).setContentTitle(title).setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(emptyIntent)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH)
                .build();

        AppUtils.showToast(getApplicationContext(), content);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Success and failure share id 1024, so each result replaces the notification left by the
        // previous one.
        notificationManager.notify(1024, notification);

        if (progressEnabled) {
            EventBus.getDefault().post(uploadProgress);
        }
    }

    void notifyUploadSuccess(Video video) {
        String title = getString(R.string.app_name);
        UploadProgress uploadProgress = new UploadProgress(UploadProgress.State.Success, currentDraft);
        String ticker = getString(R.string.upload_video_success);
        String content = ticker;

        // The success notification's tap intent is built by MainActivity.newIntent with argument
        // 4.
        Intent resultIntent = MainActivity.newIntent(getApplicationContext(), 4);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setTicker(ticker).setContentTitle(title).setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(resultPendingIntent)
                .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_HIGH)
                .build();

        AppUtils.showToast(getApplicationContext(), content);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1024, notification);

        if (progressEnabled) {
            EventBus.getDefault().post(uploadProgress);
        }
        // A ShareVideo event is posted only when the draft lists share targets, pairing the draft
        // with the created video.
        if (currentDraft != null && !AppUtils.isEmpty(currentDraft.getSHAREMedias())) {
            ShareVideo shareVideo = new ShareVideo();
            shareVideo.setVideoDraft(currentDraft);
            shareVideo.setVideo(video);
            EventBus.getDefault().post(shareVideo);
        }
    }

    /**
     * Holds the service through a WeakReference, so queued messages do not keep it alive; once it
     * is collected, messages are dropped.
     */
    static class UploadHandler extends Handler {
        private WeakReference<UploadService> serviceRef;
        /**
         * Message codes for the handler's switch; a code with no case does nothing.
         */
        private final int msgUpload = 0x11;
        private final int msgCreateVideo = 0x12;
        private final int msgProcessQueue = 0x13;
        private final int msgUploadFail = 0x15;
        private final int msgFindVideo = 0x16;


        public UploadHandler(UploadService service) {
            // Bound to the main looper, so steps posted from the hashing thread, the binder or
            // upload callbacks all run on the main thread.
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UploadService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case msgFindVideo:
                    service.queryVideoInfo((String) msg.obj);
                    break;
                case msgUpload:
                    service.uploadVideo((String) msg.obj);
                    break;
                case msgCreateVideo:
                    service.createTravelVideo((SimpleVideo) msg.obj);
                    break;
                case msgUploadFail:
                    service.finishCurrentTask();
                    break;
                case msgProcessQueue:
                    service.processQueue();
                    break;

            }
        }

        /**
         * Each call enqueues a processQueue message; duplicates are harmless because processQueue
         * returns while a draft runs.
         */
        public void resumeTask() {
            this.obtainMessage(msgProcessQueue).sendToTarget();
        }

        /**
         * The SimpleVideo travels in msg.obj and is cast back in handleMessage before
         * createTravelVideo runs.
         */
        public void createVideo(SimpleVideo video) {
            Message msg = this.obtainMessage(msgCreateVideo);
            msg.obj = video;
            msg.sendToTarget();
        }

        public void onUploadFail() {
            this.obtainMessage(msgUploadFail).sendToTarget();
        }

        /**
         * The CDN key is carried as msg.obj so queryVideoInfo receives the etag computed on the
         * worker thread.
         */
        public void findVideo(String qiniuKey) {
            Message msg = this.obtainMessage(msgFindVideo);
            msg.obj = qiniuKey;
            msg.sendToTarget();
        }
    }
}
