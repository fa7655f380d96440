/*
 * Uploads queued video drafts one at a time, always taking the queue's head. The processed video
 * goes to OSS first, then the cover image, and then the draft's metadata is posted to the server.
 * OSS results reach a main-looper Handler as code 21 (cover stored) or code 22 (any failure),
 * which starts the metadata post or marks the draft failed. One notification, id 1024, shows
 * progress and outcome, while draft state is saved through DBManager and announced as EventBus
 * strings. A successful draft is deleted and dequeued, and the next one starts; a failed one stays
 * at the head.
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
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.VideoUploadAIDLInterface;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AliUploadService extends Service {

    final String TAG = AliUploadService.class.getName();

    /**
     * Pending drafts in arrival order; the head is the draft being uploaded and stays there until
     * it succeeds. The 5 is only an initial capacity, not a limit.
     */
    List<VideoDraft> draftQueue = new ArrayList<>(5);
    /**
     * Draft of the running chain; the upload callbacks, the submit step and the failure handling
     * read this field rather than a parameter, so it must be set before uploadDraft runs.
     */
    VideoDraft currentDraft = null;

    private String currentTag = null;
    private String uploadKey;

    private OSS ossClient = null;

    UploadHandler uploadHandler = new UploadHandler();

    /**
     * Video returned by the metadata post, handed on to the share screen.
     */
    Video video;

    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    // uploaded size at the last progress update
    long lastNotifyBytes;

    /**
     * Both are set by UploadBinder whenever a new draft is queued, so at submit time they hold the
     * values from the most recently queued draft.
     */
    String shareAction = null;
    String fromType = "";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same UploadBinder stub, through which clients queue drafts.
        return binder;
    }

    private VideoUploadAIDLInterface.Stub binder = new UploadBinder(this);

    @Override
    public void onCreate() {
        super.onCreate();
        ossClient = ((MyApplication)getApplication()).getOssClient();
    }

    /**
     * An empty queue leaves the service idle. A failed head is retried on the next call, because
     * failure handling does not remove it.
     */
    void startNextUpload() {
        if(draftQueue.size() != 0) {
            currentDraft = draftQueue.get(0);
            currentTag = currentDraft.getTag();
            uploadDraft(currentDraft);
        }
    }

    /**
     * Uploads the processed video under "video/" plus the name derived from its temp-adjusted
     * path; submitVideoInfo derives videoId the same way, so the two must stay in sync. The
     * notification is built before the async upload starts because the progress callback writes to
     * it. Afterwards the draft is saved as uploadvideoongoing and that state is posted on
     * EventBus.
     */
    void uploadDraft(VideoDraft draft) {
        PutObjectRequest put = new PutObjectRequest(APPConstant.serviceName, "video/" +
                AppUtils.getVideoUploadNameByPath(AppUtils.processVideoPathWithTemp(draft.getProcessedVideoPath())),
                draft.getProcessedVideoPath());

        // Reset for each draft so throttling counts from zero for every file.
        lastNotifyBytes = 0;
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if(currentSize != totalSize){
                    // Throttles updates to one per 30000 uploaded bytes; the bar runs from 0 to
                    // 1000, so 450000 of 1000000 bytes shows 450.
                    if (currentSize - lastNotifyBytes >= 30000) {
                        lastNotifyBytes = currentSize;
                        notificationBuilder.setProgress(1000, (int) ((currentSize * 1000) / totalSize), false);
                        notificationManager.notify(1024, notificationBuilder.build());
                    }
                    // Within the last 30000 bytes every callback updates, so the bar reaches the
                    // end even when the steps are smaller than the throttle.
                    if (totalSize - currentSize < 30000) { // near the end of the upload
                        notificationBuilder.setProgress(1000, (int) ((currentSize * 1000) / totalSize), false);
                        notificationManager.notify(1024, notificationBuilder.build());
                    }
                }else{
                    // At full size a zero maximum removes the bar and the text changes to upload
                    // complete.
                    notificationBuilder.setContentText("视频上传完成").setProgress(0,0,false);
                    notificationManager.notify(1024, notificationBuilder.build());
                }

            }
        });

        showUploadNotification();
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                // The video is stored, so the cover upload continues the chain for currentDraft.
                uploadCoverImage(currentDraft);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                }
                uploadHandler.sendEmptyMessage(22);
            }
        });
        currentDraft.setUploadingState("uploadvideoongoing");
        DBManager.getInstance(getApplicationContext()).updateVideoDraft(UserPreference.getId(getApplicationContext()), currentDraft.getId(), currentDraft);
        EventBus.getDefault().post("uploadvideoongoing");
    }

    /**
     * Uploads the cover under "image/" plus its derived name, matching the imageId that
     * submitVideoInfo sends; success posts 21 to start the metadata post and failure posts 22.
     */
    void uploadCoverImage(VideoDraft draft) {
        // With no cover path the draft is not submitted and is marked failed.
        if(draft.getCoverImgPath() == null) {
            uploadHandler.sendEmptyMessage(22);
        } else {
            ((MyApplication) getApplication()).getOssClient().asyncPutObject(new PutObjectRequest
                            (APPConstant.serviceName, "image/" + AppUtils.getVideoUploadNameByPath(draft.getCoverImgPath()),
                                    draft.getCoverImgPath()),
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.d("PutObject", "UploadSuccess image");
                            uploadHandler.sendEmptyMessage(21);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                              ServiceException serviceException) {
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                serviceException.printStackTrace();
                            }
                            uploadHandler.sendEmptyMessage(22);
                        }
                    });
        }
    }

    /**
     * Posts the draft's text, location, OSS object names, source type and optional tag to the save
     * endpoint with API version 1.0.a and the user's token. A parsed Video leads to
     * onUploadSuccess, while a network error or an empty body leads to onUploadFailure.
     */
    void submitVideoInfo() {
        BasicRequest submitRequest = new BasicRequest(Request.Method.POST, APPConstant.joinTopicSaveUrl,
                Video.class,
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppUtils.handleVolleyError(getApplicationContext(), volleyError);
                        onUploadFailure();
                    }
                },
                new BasicRequest.ResponseListener<Video>() {
                    @Override
                    public void onResponse(int statusCode, Video data) {
                        // A null body is handled as a failure.
                        if(data != null) {
                            video = data;
                            onUploadSuccess();
                        } else {
                            onUploadFailure();
                        }
                    }
                });
        submitRequest.addParam("summary", currentDraft.getIntro());
        submitRequest.addParam("poi.lat", String.valueOf(currentDraft.getLatitude()));
        submitRequest.addParam("poi.lng", String.valueOf(currentDraft.getLongitude()));
        if (currentDraft.getAddressName() != null) submitRequest.addParam("poi.poiName", currentDraft.getAddressName()); // Volley refuses null values
        if (currentDraft.getAddress() != null) submitRequest.addParam("poi.address", currentDraft.getAddress());
        if (currentDraft.getCity() != null) submitRequest.addParam("poi.city", currentDraft.getCity());
        submitRequest.addParam("videoId", AppUtils.getVideoUploadNameByPath(AppUtils.processVideoPathWithTemp(currentDraft.getProcessedVideoPath())));
        submitRequest.addParam("imageId", AppUtils.getVideoUploadNameByPath(currentDraft.getCoverImgPath()));
        // Only the two known source types pass through; anything else, including the empty
        // default, is sent as normal.
        if (fromType.equals("fromTypeParty")){
            submitRequest.addParam("fromtype","fromTypeParty");
        }else if (fromType.equals("fromTypeTopic")){
            submitRequest.addParam("fromtype","fromTypeTopic");
        }else {
            submitRequest.addParam("fromtype","normal");
        }
        if (currentDraft.getTag() != null){
            submitRequest.addParam("topicVideoTypeIdStr", AppUtils.getTagId(currentDraft.getTag()));
        }
        submitRequest.setAcceptVersion("1.0.a");
        submitRequest.setAuthorization(UserPreference.getTypeAndToken(this.getApplicationContext()));
        ((MyApplication) getApplication()).addToRequestQueue(submitRequest);
    }

    /**
     * Shows the share screen before clearing currentDraft, since showPublishSuccessDialog reads
     * its paths, then deletes the draft from the database, removes it from the queue and starts
     * the next one.
     */
    void onUploadSuccess() {
        AppUtils.showToast(this,"视频上传成功，已放入关注中");
        showPublishSuccessDialog();
        DBManager.getInstance(getApplicationContext()).deleteVideoDraft(currentDraft);
        EventBus.getDefault().post("uploadvideosuccess");
        EventBus.getDefault().post("userJouneryVideoCount");
        draftQueue.remove(currentDraft);
        currentDraft = null;
        currentTag = null;
        startNextUpload();
    }


    /**
     * The draft is only marked failed; it stays queued, and nothing new starts until
     * startNextUpload is called again.
     */
    void onUploadFailure() {
        markUploadFailed(currentDraft);
    }

    /**
     * Builds a fresh builder for each draft, opening MainActivity with argument 4 on tap.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code 0,
     * and id 1024 makes each notify replace the same notification.
     */
    void showUploadNotification() {
        Intent resultIntent = MainActivity.newIntent(getApplicationContext(), 4);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        getApplicationContext(),
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle("旅视")
                .setContentText("正在上传")
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .setProgress(1000, 0, false);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1024, notificationBuilder.build());
    }



    /**
     * Bound to the main looper, so metadata posts and failure handling run on the UI thread
     * whatever thread the OSS callbacks use. Only codes 21 and 22 are handled, and other codes are
     * ignored.
     */
    class UploadHandler extends Handler {

        private final int msgCompressSuccess = 17, msgCompressFail = 18, msgCompressing = 19, msgImageUploaded = 21, msgUploadFailed = 22;

        public UploadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 21:   //图片上传成功 开始提交视频信息
                    submitVideoInfo();
                    break;
                case 22:   //图片或者视频上传失败
                    onUploadFailure();
                    break;
            }
        }
    }

    /**
     * Switches the shared notification to failed, broadcasts uploadvideofail and saves that state.
     * It acts on currentDraft, not the draft argument, and needs the notificationBuilder created
     * by showUploadNotification.
     */
    void markUploadFailed(VideoDraft draft) {
        notificationBuilder.setContentText("视频上传失败").setProgress(0,0,false);
        notificationManager.notify(1024, notificationBuilder.build());
        EventBus.getDefault().post("uploadvideofail");
        currentDraft.setUploadingState("uploadvideofail");
        DBManager.getInstance(getApplicationContext()).updateVideoDraft(UserPreference.
                getId(getApplicationContext()), currentDraft.getId(), currentDraft);
    }

    /**
     * Opens the share activity by implicit action; FLAG_ACTIVITY_NEW_TASK is needed because the
     * start comes from a Service. It passes the server's Video, the cover and original video
     * paths, and shareAction when one is set.
     */
    public void showPublishSuccessDialog() {
        Intent intent = new Intent();
        intent.setAction("com.lvshiv.TranslucentShareAct");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", video);
        intent.putExtra("coverImgPath", currentDraft.getCoverImgPath());
        intent.putExtra("videoPath", currentDraft.getVideoPath());
        if(shareAction != null)
            intent.putExtra("shareaction", shareAction);
        startActivity(intent);
    }
}
