/*
 * Lets the user pick a local video from the device's media store, preview it, and hand it to
 * EditVideoAct. Once storage permission is held, initViews lays out a square looping preview and a
 * four-column grid, and LoadVideoTask fills the shared videos list in the background and starts
 * the newest entry. Tapping a grid item goes through playVideo, which sets currentVideo. onNext
 * then reads that video's bitrate and either opens the editor at once or first runs
 * CompressVideoTask, whose result path replaces the video's path before the editor opens.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.LoadingDialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ypresto.androidtranscoder.engine.MediaTranscoderEngine;
import net.ypresto.androidtranscoder.format.Export720PStrategy;

public class LocalVideoAct extends BaseActivity {
    /**
     * Used both as the log tag and as the page name passed to MobclickAgent.
     */
    private final String TAG = "LocalVideoAct";

    @Bind(R.id.video_view)
    VideoView videoView;
    @Bind(R.id.tv_duration)
    TextView tvDuration;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Compared in onRequestPermissionsResult, where the parameter of the same name shadows it,
     * hence this.requestCode there.
     */
    private final int requestCode = 16;
    /**
     * Shared by the adapter, LoadVideoTask and playVideo; changed only on the main thread, cleared
     * in onPreExecute and refilled in onPostExecute.
     */
    private List<StoreVideo> videos = new ArrayList<>();
    private LocalVideoAdapter adapter = null;
    /**
     * Copied from the "tag" extra in initViews and forwarded unchanged to the editor; null when
     * the one-argument callMe started this screen.
     */
    private String tag = null;
    /**
     * The video being previewed; null until playVideo runs, and onNext, onResume and
     * onCompressFinished do nothing with it while it is null.
     */
    private StoreVideo currentVideo;

    /**
     * Starts the picker with no extras, so tag and the "fromtype" handed to the editor are both
     * null.
     */
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, LocalVideoAct.class));
    }

    /**
     * Both extras are read back later: "tag" into tag in initViews and "fromtype" in
     * openEditor.
     */
    public static void callMe(Activity activity, String tag, String fromtype) {
        Intent intent = new Intent(activity, LocalVideoAct.class);
        intent.putExtra("tag", tag);
        intent.putExtra("fromtype", fromtype);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is only set once permission is held; otherwise the screen stays empty until
        // onRequestPermissionsResult calls initViews.
        if (AppUtils.hasPermission(this, APPConstant.storagePermissions)) {
            initViews();
        } else {
            // If a rationale should be shown for either permission, a non-cancelable dialog
            // explains first and its positive button issues the same request; otherwise the
            // request is made directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).
                        setMessage(R.string.permission_storage).
                        setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(LocalVideoAct.this, APPConstant.storagePermissions, requestCode);
                            }
                        }).
                        setCancelable(false).
                        create().
                        show();
            } else {
                ActivityCompat.requestPermissions(this, APPConstant.storagePermissions, requestCode);
            }
        }
    }

    /**
     * Only call this once permission is held. Until it runs, views, adapter and tag are unset.
     */
    void initViews() {
        // ButterKnife.bind must follow setContentView so the R.id views exist to be found.
        setContentView(R.layout.activity_local_video);
        ButterKnife.bind(this);
        tag = getIntent().getStringExtra("tag");
        //设置为正方形的
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = width;
        lp.height = width;
        videoView.setLayoutParams(lp);

        // The listener fires on every prepare, so each path that playVideo sets also loops.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        adapter = new LocalVideoAdapter();
        recyclerView.setAdapter(adapter);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The load starts after the adapter exists, since LoadVideoTask.onPostExecute calls
        // adapter.notifyDataSetChanged.
        new LoadVideoTask().execute();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are ignored. The result is judged by rechecking
        // AppUtils.hasPermission rather than reading grantResults.
        if (requestCode == this.requestCode) {
            if (AppUtils.hasPermission(this, APPConstant.storagePermissions)) {
                LogUtil.d(TAG, "Permission granted");
                initViews();
            } else {
                LogUtil.e(TAG, "Permission denied");
                AppUtils.showToast(getApplicationContext(), R.string.permission_denied);
                // Without storage access there is nothing to list, so the screen closes.
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onResume(this);
        // The preview that onPause paused plays on from where it stopped.
        if (currentVideo != null) {
            // Resumes the preview that onPause paused, from where it stopped.
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onPause(this);
        // videoView stays null when permission was never granted, since binding happens only in
        // initViews.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @OnClick(R.id.btn_next)
    void onNext() {

        // With no selected video the Next button does nothing.
        if (currentVideo != null) {
            // The bitrate check runs only when AppUtils.isAfterAPI18 returns true; otherwise the
            // video goes straight to the editor.
            if (AppUtils.isAfterAPI18()) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(currentVideo.getPath());
                // extractMetadata returns null when the key is missing; parseInt then throws
                // NumberFormatException, which is logged and falls through to openEditor with the
                // original file.
                String mtd = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                try { mmr.release(); } catch (Exception ignored) { } // release() declares IOException on newer SDKs
                LogUtil.d(TAG, "bitRate:" + mtd);
                try {
                    int bitrate = Integer.valueOf(Integer.parseInt(mtd));
                    // Example: 6,000,000 bps exceeds 4,400,000, so compression runs and the editor
                    // opens later from onCompressFinished; 3,500,000 bps falls through to
                    // openEditor at once. The return stops openEditor from also running now.
                    if (bitrate > 4400000) {
                        //压缩视频
                        CompressVideoTask task = new CompressVideoTask(currentVideo.getPath(), AppUtils.getVideoDir().getAbsolutePath());
                        task.execute();
                        return;
                    }
                } catch (NumberFormatException nfe) {
                    LogUtil.e(nfe);
                }
            }
            openEditor(currentVideo);
        }
    }

    void openEditor(StoreVideo video) {
        // finish() removes the picker from the back stack once the editor is launched.
        EditVideoAct.callMe(this, video, tag, getIntent().getStringExtra("fromtype"));
        finish();
    }

    /**
     * Compares by reference: tapping the item already previewed does nothing, while a different
     * StoreVideo stops the old playback, loads the new path and shows its duration. currentVideo
     * changes even when videoView is null.
     */
    void playVideo(StoreVideo video) {
        if (currentVideo != video) {
            currentVideo = video;
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoView.setVideoPath(video.getPath());
                videoView.start();
                // getDuration is in seconds here because LoadVideoTask divides by 1000, and it is
                // narrowed to int for AppUtils.calculateDuration.
                tvDuration.setText(AppUtils.calculateDuration((int) video.getDuration()));
            }
        }
    }

    /**
     * Reads straight from the shared videos list, so any change to that list needs a notify call,
     * as LoadVideoTask.onPostExecute makes.
     */
    class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoHolder> {

        @Override
        public LocalVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LocalVideoAct.this).inflate(R.layout.local_video_item, parent, false);
            return new LocalVideoHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalVideoHolder holder, int position) {
            StoreVideo video = videos.get(position);
            holder.setupView(video);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * Holders are recycled, so setupView replaces the stored video on each bind and a click always
     * previews the video currently shown in that cell.
     */
    class LocalVideoHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_photo)
        ImageView ivPhoto;
        @Bind(R.id.tv_duration)
        TextView tvDuration;

        private StoreVideo video;

        public LocalVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupView(StoreVideo video) {
            this.video = video;
            // The thumbnail is loaded by AsyncImage from the video file's path.
            AsyncImage.loadPhoto(getApplicationContext(), new File(video.getPath()), ivPhoto);
            tvDuration.setText(AppUtils.calculateDuration((int) video.getDuration()));
        }


        @OnClick(R.id.lay_container)
        void onItemClick() {
            // Making this video currentVideo is what onNext later acts on.
            playVideo(video);
        }
    }

    /**
     * 异步加载视频列表
     */
    class LoadVideoTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each execute needs a new task object, so this list starts empty for every load.
         */
        private final List<StoreVideo> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before loading so that a second load does not duplicate entries.
            videos.clear();
            showDialog();
        }


        @Override
        protected Void doInBackground(Void... params) {
            Cursor cursor = null;
            try {
                // RESOLUTION is only logged; DATA gives the file path used by VideoView, the
                // editor and the transcoder.
                String[] projection = {MediaStore.Video.VideoColumns.RESOLUTION,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.TITLE,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.VideoColumns.LATITUDE,
                        MediaStore.Video.VideoColumns.LONGITUDE};
                //过滤出3s-180s的视频
                String selection = "duration >= ? and duration <= ? and _size <= ?";
                // Besides the 3,000 to 180,000 ms duration range, files larger than 314,572,800
                // bytes (300 MB) are left out; for example a 2.5 s clip or a 400 MB file never
                // appears.
                String[] selectionArgs = {String.valueOf(3 * 1000), String.valueOf(180 * 1000), String.valueOf(300 * 1024 * 1024)};
                // Newest-modified first, so videos.get(0) in onPostExecute is the most recent
                // clip.
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "date_modified desc");
                // A null or empty cursor leaves loaded empty, which onPostExecute reports with a
                // toast.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        // The media store gives duration in milliseconds.
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                        double lat = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.LATITUDE));
                        double lon = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.LONGITUDE));
                        String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION));
                        LogUtil.d("resolution:" + resolution);
                        // Advancing here is harmless because every column of this row has already
                        // been read into locals.
                        cursor.moveToNext();
                        StoreVideo video = new StoreVideo();
                        video.setName(title);
                        video.setPath(path);
                        // Stored in whole seconds: 65,432 ms becomes 65.
                        video.setDuration(duration / 1000);
                        video.setLatitude(lat);
                        video.setLongitude(lon);
                        // Filled on the background thread and moved into videos in
                        // onPostExecute, where the adapter is told.
                        loaded.add(video);
                    }
                }
            } catch (Exception e) {
                // A failure partway through keeps the rows already read in loaded, and they are
                // still shown.
                LogUtil.e(e);
            } finally {
                if (cursor != null) {
                    // Closed in finally so the cursor is released on both the success and the
                    // failure path.
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The handoff to the shared list happens on the main thread, right before the adapter
            // is notified.
            videos.addAll(loaded);
            adapter.notifyDataSetChanged();
            dismissDialog();
            if (videos.isEmpty()) {
                AppUtils.showToast(getApplicationContext(), R.string.no_local_video);
            } else {
                StoreVideo video = videos.get(0);
                // The newest video starts playing without a tap, which also makes it currentVideo
                // for onNext.
                playVideo(video);
            }
        }
    }

    /**
     * 后台压缩视频
     */
    class CompressVideoTask extends AsyncTask<Void, Void, String> {
        /**
         * Kept so that onCompressFinished dismisses the same dialog instance that onPreExecute
         * showed.
         */
        private LoadingDialog progressDialog;
        private String sourcePath;
        private String destDir;

        public CompressVideoTask(String sourcePath, String destDir) {
            this.sourcePath = sourcePath;
            this.destDir = destDir;
        }

        @Override
        protected String doInBackground(Void... t) {
            // Named from AppUtils.md5Hex of the source path; an existing non-empty file of that
            // name is returned without transcoding again.
            String videoName = "VID_" + AppUtils.md5Hex(sourcePath) + ".mp4";
            File destFile = new File(destDir, videoName);
            //存在的话，不用重新压缩了
            if (destFile.exists() && destFile.length() > 0) {
                return destFile.getAbsolutePath();
            }
            // Output goes to a ".tmp" sibling and is renamed only after transcodeVideo returns, so
            // an interrupted run does not leave a partial file under the name the reuse check
            // accepts.
            File tmpFile = new File(destDir, videoName + ".tmp");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(sourcePath);
                FileDescriptor fd = fis.getFD();
                MediaTranscoderEngine mte = new MediaTranscoderEngine();
                mte.setDataSource(fd);
                // The strategy gets 4400000, the same figure onNext compares the bitrate against.
                mte.transcodeVideo(tmpFile.getAbsolutePath(), new Export720PStrategy(4400000));
                //已经编码成功了
                tmpFile.renameTo(destFile);
                return destFile.getAbsolutePath();
            } catch (Throwable t1) {
                LogUtil.e(t1);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                return sourcePath;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        //do nothing
                    }
                }
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog = LoadingDialog.newInstance(R.string.video_compress_ing);
            showDialog(progressDialog);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            onCompressFinished(aVoid);
        }

        /**
         * Runs on the main thread with either the compressed path or the original, which
         * overwrites currentVideo's path before the editor opens.
         */
        protected void onCompressFinished(String videoPath) {
            dismissDialog(progressDialog);
            if (currentVideo != null) {
                currentVideo.setPath(videoPath);
                openEditor(currentVideo);
            }
        }
    }
}
