/*
 * Lets a logged-in user pick local media and send it to PublishVideoAct. Tab 0 shows videoFrag and
 * tab 1 shows photoFrag, a folder overlay switches the folder both tabs show, and a horizontal
 * strip lists the chosen photos. After the permission check, initViews loads media through the
 * LocalImageHelper instance on worker threads and only then shows tab 0. Confirm publishes one
 * video, transcoding it first in CompressVideoTask when its bitrate is too high, or joins three or
 * more photos into a video with FFmpegKit and publishes that. The activity reads and clears the
 * fragments' selection lists directly, and the cancel, back and destroy paths clear the helper.
 */
package com.garbetix.vision;

import alex.liyzay.library.adapter.TabFragmentAdapter;
import alex.liyzay.library.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ffmpeglinelibrary.FFmpegKit;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.EmptyFragment;
import com.garbetix.vision.frag.LocalPhotoAlbumFrag;
import com.garbetix.vision.frag.LocalVideoAlbumFrag;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LinearItemDecoration;
import com.garbetix.vision.util.LocalImageHelper;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.ypresto.androidtranscoder.engine.MediaTranscoderEngine;
import net.ypresto.androidtranscoder.format.Export720PStrategy;

public class LocalAlbumAct extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in initViews, so these stay null until permission is granted and
     * initViews has run.
     */
    @Bind(R.id.tablayout_local_album)
    TabLayout tabLayout;
    @Bind(R.id.tv_local_album_photo)
    TextView photoText;
    @Bind(R.id.recycleView_pic)
    RecyclerView picRecycler;
    @Bind(R.id.tv_local_album_pic_number)
    TextView picNumberText;
    @Bind(R.id.lin_local_album_bottom)
    LinearLayout bottomLayout;
    @Bind(R.id.lin_local_album_folder)
    LinearLayout folderLayout;
    @Bind(R.id.recycleview_local_album_folder)
    RecyclerView folderRecycler;

    /**
     * Sorted folder keys. Each FolderAdapter constructor replaces this list, and its order is the
     * row order of the folder overlay.
     */
    List<String> folderNames;
    /**
     * Created on each initViews call. TabFragAdapter hands back these same instances, and the
     * activity reads their checkedItems, selectedVideos and adapter fields directly.
     */
    LocalPhotoAlbumFrag photoFrag;
    LocalVideoAlbumFrag videoFrag;
    /**
     * The LocalImageHelper instance. Cancel, back and onDestroy clear it and set this field to
     * null, so code here that uses it assumes the screen is still open.
     */
    LocalImageHelper imageHelper;

    /**
     * Copied from the "tag" extra in initViews. It is null when the extra is absent, which is what
     * publishPath and publishVideo test.
     */
    private String tag;
    /**
     * The first selected video from the video tab. CompressVideoTask replaces its path with the
     * transcoded file before publishing.
     */
    private StoreVideo selectedVideo;


    /**
     * Starts this screen only for a logged-in user and otherwise does nothing. REORDER_TO_FRONT
     * brings an existing instance forward instead of stacking a new one.
     */
    public static void callMe(Activity activity){
        if(UserPreference.hasUserWithLogin(activity)) {
            Intent intent = new Intent(activity, LocalAlbumAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }
    /**
     * Same as callMe(Activity), but also passes the "tag" and "fromtype" extras. They are read
     * later as tag and when publishing.
     */
    public static void callMe(Activity activity,String tag,String type){
        if(UserPreference.hasUserWithLogin(activity)) {
            Intent intent = new Intent(activity, LocalAlbumAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("tag",tag);
            intent.putExtra("fromtype",type);
            activity.startActivity(intent);
        }
    }
    /**
     * Forwards tag and fromtype to RecordVideoAct only when tag is non-empty. Otherwise it uses
     * the plain overload.
     */
    public void callAct(Activity activity){
        // Like callMe, this does nothing without a logged-in user. The forwarded fromtype comes
        // from this screen's own launch intent.
        if(UserPreference.hasUserWithLogin(activity)) {
            if(!TextUtils.isEmpty(tag)) {
                RecordVideoAct.callMe(activity,tag,getIntent().getStringExtra("fromtype"));
            }else {
                RecordVideoAct.callMe(activity);
            }
        }
    }
    /**
     * EventBus handler: the "shutdown" string closes this screen, and any other or empty action is
     * ignored. Registration lasts from onCreate to onDestroy.
     */
    public void onEvent(String action){
        if(!TextUtils.isEmpty(action)&&action.equals("shutdown")){
            finish();
        }
    }

    /**
     * The EventBus registration comes before the permission branch, so a shutdown event is handled
     * even while a permission dialog is open. Views are inflated only once permission is held,
     * either directly here or later from onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBus.getDefault().register(this);
        if(AppUtils.hasPermission(this,APPConstant.RECORD_VIDEO_PERMISSIONS)) {
            initViews();
        }else {
            // The rationale dialog cannot be cancelled by back or an outside touch. Its positive
            // button asks again with the same request code, and its negative button finishes the
            // activity.
            if(AppUtils.shouldShowRequestPermissionRationale(this,APPConstant.RECORD_VIDEO_PERMISSIONS)) {
                new AlertDialog.Builder(this).setMessage(R.string.permission_record_video_message).setPositiveButton(R
                        .string.positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(LocalAlbumAct.this, APPConstant.RECORD_VIDEO_PERMISSIONS, permissionRequestCode);
                    }
                }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).create().show();
            }else {
                ActivityCompat.requestPermissions(this, APPConstant.RECORD_VIDEO_PERMISSIONS, permissionRequestCode);
            }
        }
    }

    /**
     * Sets the layout and binds the views, so it must run on the UI thread and only after
     * permission is granted. It also reads the tag extra, so tag stays null if initViews never
     * runs.
     */
    void initViews() {
        setContentView(R.layout.activity_local_album);
        ButterKnife.bind(this);
        tag = getIntent().getStringExtra("tag");
        showLoadingGif(true);
        photoFrag = new LocalPhotoAlbumFrag();
        videoFrag = new LocalVideoAlbumFrag();
        // Keeps one adapter across repeated initViews calls. Its getItem reads the fragment fields
        // at call time.
        if(tabFragAdapter == null) {
            tabFragAdapter = new TabFragAdapter(getSupportFragmentManager(), R.id.lay_container);
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the video tab and tab 1 the photo tab, matching TabFragAdapter.getItem.
                // Each branch first points the fragment at currentFolderName, so the chosen folder
                // carries across tabs.
                if (tab.getPosition() == 0) {
                    videoFrag.setUpUi(currentFolderName);
                    // Entering the video tab while photos are checked empties the video selection
                    // and redraws its list. The photo selection is kept.
                    if(photoFrag.checkedItems != null && photoFrag.checkedItems.size() > 0 && videoFrag
                            .selectedVideos != null) {
                        if(videoFrag.selectedVideos.size()>0) {
                            videoFrag.selectedVideos.clear();
                            videoFrag.adapter.notifyDataSetChanged();
                        }
                    }

                    // The photo strip and counter are used only on the photo tab, so both are
                    // hidden here.
                    picNumberText.setVisibility(View.GONE);
                    picRecycler.setVisibility(View.GONE);
                    tabFragAdapter.instantiateItem(0);
                } else if (tab.getPosition() == 1) {
                    photoFrag.setUpUi(currentFolderName);
                    // Mirror case: entering the photo tab while videos are selected empties the
                    // photo selection. videoFrag.selectedVideos itself is left as it is.
                    if(videoFrag.selectedVideos != null && videoFrag.selectedVideos.size() > 0) {
                        if(photoFrag.checkedItems != null) {
                            if(photoFrag.checkedItems.size() > 0) {
                                photoFrag.checkedItems.clear();
                                photoFrag.adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    picRecycler.setVisibility(View.VISIBLE);
                    // The counter reappears only if photos are still checked; otherwise setUpData
                    // and onCloseClick manage its visibility.
                    if(photoFrag.checkedItems != null && photoFrag.checkedItems.size() > 0) {
                        picNumberText.setVisibility(View.VISIBLE);
                    }
                    tabFragAdapter.instantiateItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The final local copy lets the worker threads keep using the helper even after the
        // imageHelper field is set to null.
        imageHelper = LocalImageHelper.getInstance();
        final LocalImageHelper helper = imageHelper;
        // Thread chain: initImage and initVideo run first, then a second worker runs
        // setMergeFolders, and only after that the UI thread hides the loading animation.
        // setMergeFolders therefore starts only after both loads have returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                helper.initImage();
                helper.initVideo();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                helper.setMergeFolders();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingGif(false);
                                        // Tab 0 is first shown here, after the media data has been
                                        // merged.
                                        tabFragAdapter.instantiateItem(0);
                                    }
                                });
                            }
                        }).start();
                    }
                });

            }
        }).start();
        picRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        // Puts an 8dp gap between thumbnails, converted to pixels for the screen density; for
        // example, 16 px at density 2.0.
        picRecycler.addItemDecoration(new LinearItemDecoration((int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 0));
        // The adapter gets the list object that photoFrag.checkedItems refers to at this moment.
        // setUpData can later swap in another list.
        photoAdapter = new PhotoSelectAdapter(this, photoFrag.checkedItems);
        picRecycler.setAdapter(photoAdapter);
    }

    private final String logTag = "LocalAlbumAct";
    /**
     * Shared by both requestPermissions calls and the check in onRequestPermissionsResult. Results
     * for other codes are ignored.
     */
    private final int permissionRequestCode = 16;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        if(requestCode == permissionRequestCode) {
            // Success is judged by LOCAL_ALBUM_PERMISSIONS rather than by grantResults. If
            // granted, the screen is built; otherwise a toast is shown and the screen closes.
            if(AppUtils.hasPermission(this,APPConstant.LOCAL_ALBUM_PERMISSIONS)) {
                LogUtil.d(logTag, "Permission granted");
                initViews();
            }else {
                LogUtil.e(logTag, "Permission denied");
                AppUtils.showToast(getApplicationContext(), R.string.permission_denied);
                finish();
            }
        }
    }

    /**
     * The null check skips clear when cancel or back has already cleared the helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(imageHelper != null) {
            imageHelper.clear();
            imageHelper = null;
        }
    }

    /**
     * Only the first back event (repeat count 0) clears the helper and finishes. Repeats from a
     * held key go only to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(imageHelper != null) {
                imageHelper.clear();
                imageHelper = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the helper's loaded media before finishing. The null assignment keeps onDestroy from
     * clearing it a second time.
     */
    @OnClick(R.id.imgbtn_local_album_cancel)
    void onCancel() {
        if(imageHelper != null) {
            imageHelper.clear();
            imageHelper = null;
        }
        finish();
    }

    /**
     * Behaves exactly like cancel: the screen just closes.
     */
    @OnClick(R.id.rl_paishe)
    void onRecordVideo() {
        onCancel();
    }

    /**
     * Uses the current tab to decide what to publish. Tab 0 needs at least one selected video and
     * tab 1 at least three checked photos. Short selections show a message dialog and publish
     * nothing.
     */
    @OnClick(R.id.imgbtn_local_album_confirm)
    void onClickConfirm() {
        if(tabLayout.getSelectedTabPosition() == 0) {
            if(videoFrag.selectedVideos != null && videoFrag.selectedVideos.size() > 0) {
                // Only the first selected video is published; any others are ignored.
                selectedVideo = videoFrag.selectedVideos.get(0);
                checkBitrateAndPublish();
            }else {
                showMessageDialog(R.string.local_album_no_content);
            }
        }else if(tabLayout.getSelectedTabPosition() == 1) {
            if(photoFrag.checkedItems != null) {
                if(photoFrag.checkedItems.size() == 0){
                    showMessageDialog(R.string.local_album_no_content);
                    return;
                }
                // Reached with 1 or 2 photos. For example, 2 checked photos show the three-photo
                // message and stop here.
                if(photoFrag.checkedItems.size() < 3) {
                    showMessageDialog(R.string.local_album_three_photo);
                    return;
                }
            }
            // The loading dialog stays up until FFmpegKit completes or throws, and both paths
            // dismiss it on the UI thread.
            final LoadingDialog dialog = LoadingDialog.newInstance(R.string.photo_video_compress_ing);
            showDialog(dialog);
            // Each checked item's path is parsed as a Uri and resolved to a file path through the
            // media store before the worker starts. An entry that cannot be resolved adds null to
            // the list.
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < photoFrag.checkedItems.size(); ++i) {
                StoreVideo storeVideo = photoFrag.checkedItems.get(i);
                list.add(getImageAbsolutePath(LocalAlbumAct.this, Uri.parse(storeVideo.getPath())));
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // FFmpegKit runs on this worker thread, and its completion is posted back to
                    // the UI thread before the dialog is dismissed or publishing starts.
                    FFmpegKit fFmpegKit = new FFmpegKit(LocalAlbumAct.this);
                    try {
                        fFmpegKit.photoToVideoLine((ArrayList<String>)list, AppUtils.getPhotoVideoTempDir(),AppUtils
                                .getPhotoVideoDir(), AppUtils.newPhotoVideoName(), new FFmpegKit
                                .OnPhotoToVideoLineListener() {
                            @Override
                            public void onComplete(final String path) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog(dialog);
                                        publishPath(path);
                                    }
                                });
                            }
                        });
                    } catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty exception message is placed into the toast text as
                                // the failing photo's position. An empty message gives the generic
                                // failure toast.
                                String mag = e.getMessage();
                                if(TextUtils.isEmpty(mag)) {
                                    AppUtils.showToast(LocalAlbumAct.this,"图片解析失败");
                                }else {
                                    AppUtils.showToast(LocalAlbumAct.this,"第"+mag+"张照片解析失败");
                                }
                                dismissDialog(dialog);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Queries the single DATA column for the Uri and returns the first row's value. It returns
     * null when the query gives no cursor, no rows or no such column. The cursor is closed
     * whenever one was returned.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        String filePath = null;
        Cursor cursor = context.getContentResolver().query(imageUri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex > -1) {
                    filePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * Feeds the horizontal strip of chosen photos. It reads and changes photoFrag.checkedItems and
     * the activity's counter, so it can only be used after initViews.
     */
    public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<StoreVideo> videos;

        public PhotoSelectAdapter(Context context, List<StoreVideo> videos) {
            this.context = context;
            this.videos = videos;
        }

        public void setUpData(List<StoreVideo> videos) {
            // The counter adds the helper's current size to the checked count. With 2 checked and
            // 1 current, it shows 3 followed by the fixed "/10" hint. A total of 0 hides the
            // counter.
            if(photoFrag.checkedItems.size() + imageHelper.getCurrentSize() > 0) {
                picNumberText.setVisibility(View.VISIBLE);
                picNumberText.setText((photoFrag.checkedItems.size() + imageHelper.getCurrentSize())+"/10(至少选3张)");
            }else {
                picNumberText.setVisibility(View.GONE);
            }
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album_select_dialog, parent,
                    false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // position stays within getItemCount, which treats a null list as empty, so videos is
            // non-null whenever binding happens.
            StoreVideo video = videos.get(position);
            AsyncImage.localPhotoAlbum(context, video.getPath(), itemHolder.photoView);
            itemHolder.setupItem(video);
        }



        @Override
        public int getItemCount() {
            return videos != null ? videos.size() : 0;
        }

        /**
         * A strip thumbnail with a close button; the StoreVideo it is bound to is the item a close
         * click removes.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.img_pic)
            ImageView photoView;
            @Bind(R.id.imgbtn_close_pic)
            ImageButton closeButton;

            private StoreVideo video;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void setupItem(StoreVideo video) {
                this.video = video;
            }

            /**
             * Does nothing until setupItem has given this holder an item.
             */
            @OnClick(R.id.imgbtn_close_pic)
            void onCloseClick() {
                if(video != null) {
                    //取消对勾
                    photoFrag.checkedItems.remove(video);
                    // Both the strip and the photo grid are redrawn, so the removed photo leaves
                    // the strip and loses its mark in the grid.
                    videos.remove(video);
                    notifyDataSetChanged();
                    photoFrag.adapter.notifyDataSetChanged();
                    // 删除后更新已选数量提示
                    if(photoFrag.checkedItems.size() + imageHelper.getCurrentSize()  > 0) {
                        picNumberText.setVisibility(View.VISIBLE);
                        picNumberText.setText((photoFrag.checkedItems.size() + imageHelper.getCurrentSize())+"/10(至少选3张)");
                    }else {
                        picNumberText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Acts as a toggle. A visible overlay is hidden. Otherwise a new FolderAdapter is built from
     * the helper's current folder map, which also rebuilds and re-sorts folderNames, and then the
     * overlay is shown.
     */
    @OnClick(R.id.tv_local_album_photo)
    void toggleFolderList(){
        if(folderLayout.getVisibility() == View.VISIBLE) {
            folderLayout.setVisibility(View.GONE);
        }else {
            folderRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
            folderRecycler.setAdapter(new FolderAdapter(this, imageHelper.getFolderAllMap()));
            folderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one row per folder key, in folderNames order. Tapping a row reloads images and points
     * the current tab at that folder.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Map<String, List<StoreVideo>> folderMap;
        Context context;

        /**
         * folderMap must be non-null, because its entries are read right away.
         */
        FolderAdapter(Context context, Map<String, List<StoreVideo>> folderMap) {
            this.folderMap = folderMap;
            this.context = context;
            folderNames = new ArrayList<>();
            for(Map.Entry<String, List<StoreVideo>> entry:folderMap.entrySet()) {
                String key = entry.getKey();
                folderNames.add(key);
            }

            // 按文件夹内文件数量从多到少排序
            Collections.sort(folderNames, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Counts come from imageHelper.getFolderAll rather than from folderMap.
                    // Comparing rhs to lhs gives descending order: a folder of 12 items sorts
                    // before one of 5, and equal counts keep their map order because
                    // Collections.sort is stable.
                    Integer l = imageHelper.getFolderAll(lhs).size();
                    return Integer.valueOf(imageHelper.getFolderAll(rhs).size()).compareTo(l);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            String folderName = folderNames.get(position);
            List<StoreVideo> folderVideos = folderMap.get(folderName);
            // The title shows the folder name with its item count; a folder with 7 items shows its
            // name followed by (7).
            itemHolder.titleView.setText(folderName + "(" + folderVideos.size() + ")");
            if(folderVideos.size() > 0) {
                try {
                    // The cover is the folder's first item. A path ending in ".mp4" loads as a
                    // File through loadPhoto, and any other path loads through localPhotoAlbum.
                    // Loading exceptions are caught, so one bad cover does not stop binding.
                    if(folderVideos.get(0).getPath().endsWith(".mp4")) {
                        AsyncImage.loadPhoto(context, new File(folderVideos.get(0).getPath()),
                                itemHolder.coverView);
                    }else {
                        AsyncImage.localPhotoAlbum(context, folderVideos.get(0).getPath(), itemHolder.coverView);

                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            itemHolder.setupItem(folderName);
        }

        @Override
        public int getItemCount() {
            // This equals folderNames.size(), since folderNames was built from this map's keys.
            return folderMap != null ? folderMap.size() : 0;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.imageView)
            ImageView coverView;
            @Bind(R.id.textview)
            TextView titleView;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * setupItem sets this on each bind, so a reused holder opens the folder it currently
             * shows.
             */
            String folderName;

            public void setupItem(String folderName) {
                this.folderName = folderName;
            }

            /**
             * Reloads images on a worker thread. Then, on the UI thread, it stores the folder as
             * currentFolderName, shows it in the title, hides the overlay and points the selected
             * tab at it. currentFolderName lets the other tab use the same folder when it is
             * selected.
             */
            @OnClick(R.id.lin_item_local_photo_album)
            void onItemClick() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imageHelper.initImage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentFolderName = folderName;
                                photoText.setText(folderName);
                                folderLayout.setVisibility(View.GONE);

                                if (tabLayout.getSelectedTabPosition() == 0) {
                                    videoFrag.setUpUi(folderName);
                                } else {
                                    photoFrag.setUpUi(folderName);
                                }
                            }
                        });

                    }
                }).start();
            }
        }
    }

    /**
     * Shows a long toast centred on the screen.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a titled message dialog with a single positive button; messageId is a string resource.
     */
    public void showMessageDialog(int messageId) {
        showDialog(new AppMessageDialog.Builder()
                .setTitle(messageId)
                .setPositive(R.string.positive)
                .build());
    }

    /**
     * Broadcasts a media scan for the new file, then opens PublishVideoAct. A missing fromtype
     * becomes the literal "fromtype". A non-null tag selects callMeWithTag.
     */
    private void publishPath(String url) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(url)); // url 为 视频在本地的绝对路径
        intent.setData(uri);
        sendBroadcast(intent);
        String fromtype = getIntent().getStringExtra("fromtype");
        if(fromtype == null) {
            fromtype = "fromtype";
        }
        // Only null selects the plain call. An empty tag still goes to callMeWithTag, unlike
        // callAct, which tests for emptiness.
        if(tag != null) {
            PublishVideoAct.callMeWithTag(LocalAlbumAct.this, url, tag, false, null, fromtype, false);
        }else {
            PublishVideoAct.callMe(LocalAlbumAct.this, url, false, null, fromtype, false);
        }
    }

    /**
     * Transcodes a video whose bitrate is too high off the UI thread. The resulting path, either
     * the new file or the original, is handed to onCompressed.
     */
    private class CompressVideoTask extends AsyncTask<Void, Void, String> {
        private LoadingDialog progressDialog;
        /**源视频地址*/
        private String sourcePath;
        /**输出目录*/
        private String outputDir;

        public CompressVideoTask(String sourcePath, String outputDir) {
            this.sourcePath = sourcePath;
            this.outputDir = outputDir;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The name depends only on the MD5 of the source path, so the same source always maps
            // to the same output file.
            String outputPath = "VID_" + AppUtils.md5Hex(sourcePath) + ".mp4";

            File outputFile = new File(outputDir, outputPath);

            // An existing non-empty output is reused without transcoding, while an empty one is
            // rebuilt.
            if(outputFile.exists() && outputFile.length() > 0) {
                return outputFile.getAbsolutePath();
            }
            // 先写入临时文件，完成后再重命名
            File outputTempFile = new File(outputDir, outputPath+".tmp");
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(sourcePath);
                FileDescriptor fileDescriptor = fileInputStream.getFD();

                MediaTranscoderEngine engine = new MediaTranscoderEngine();
                engine.setDataSource(fileDescriptor);
                // 4400000 is the same figure that checkBitrateAndPublish uses as its bitrate
                // limit.
                engine.transcodeVideo(outputTempFile.getAbsolutePath(), new Export720PStrategy(4400000));
                outputTempFile.renameTo(outputFile);
                return outputFile.getAbsolutePath();
            } catch (Throwable e) {
                LogUtil.e(e);
                if(outputTempFile.exists()) {
                    outputTempFile.delete();
                }
                // On any failure, the partial temp file is removed and the original path is
                // returned, so publishing still goes ahead with the untranscoded video.
                return sourcePath;
            } finally {
                if(fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work. The same dialog is dismissed in
            // onCompressed.
            progressDialog = LoadingDialog.newInstance(R.string.video_compress_ing);
            LocalAlbumAct.this.showDialog(progressDialog);
        }

        @Override
        protected void onPostExecute(String s) {
            onCompressed(s);

        }

        /**
         * Overwrites selectedVideo's path with the result, so publishVideo sends the transcoded
         * file, or the original if transcoding failed.
         */
        protected void onCompressed(String sourcePath) {
            dismissDialog(progressDialog);
            if(selectedVideo != null) {
                selectedVideo.setPath(sourcePath);
                publishVideo(selectedVideo);
            }
        }
    }

    private void checkBitrateAndPublish(){
        // When this check is false, the video is published as it is.
        if(AppUtils.isAfterAPI18()) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(selectedVideo.getPath());
            // METADATA_KEY_BITRATE gives bits per second as text, or null. parseInt(null) throws
            // NumberFormatException, which falls through to direct publishing.
            String bitRate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try { mediaMetadataRetriever.release(); } catch (Exception ignored) { } // release() declares IOException on newer SDKs
            LogUtil.d(logTag, "bitRate:" + bitRate);
            try {
                int bitrate = Integer.valueOf(Integer.parseInt(bitRate));
                // 码率过高时先压缩再发布
                if(bitrate > 4400000) {
                    // Above 4400000 (for example 8000000), the video is transcoded first and
                    // publishing happens in onCompressed. At 4400000 or less (for example
                    // 3000000), it goes straight to publishVideo below.
                    new CompressVideoTask(selectedVideo.getPath(), AppUtils.getVideoDir().getAbsolutePath()).execute();
                    return;
                }
            } catch (NumberFormatException e) {
                LogUtil.e(e);
            }
        }
        publishVideo(selectedVideo);
    }

    /**
     * Uses the same fromtype fallback and tag choice as publishPath, but sends no media scan
     * broadcast. The path is the video's own, possibly replaced by CompressVideoTask.
     */
    private void publishVideo(StoreVideo video) {
        String fromtype = getIntent().getStringExtra("fromtype");
        if(fromtype == null) {
            fromtype = "fromtype";
        }
        if(tag != null) {
            PublishVideoAct.callMeWithTag(LocalAlbumAct.this, video.getPath(), tag, false, null, fromtype, false);
        }else {
            PublishVideoAct.callMe(LocalAlbumAct.this, video.getPath(), false, null, fromtype, false);
        }
    }

    /**
     * Index 0 maps to videoFrag and 1 to photoFrag, returning the instances created in
     * initViews. Any other index gets a new EmptyFragment.
     */
    class TabFragAdapter extends TabFragmentAdapter<Integer> {
        public TabFragAdapter(FragmentManager fm, int containerId) {
            super(fm, true, containerId);
        }

        @Override
        public Fragment getItem(Integer index) {
            switch (index) {
                case 0:
                    return videoFrag;
                case 1:
                    return photoFrag;
            }
            return new EmptyFragment();
        }
    }

    /**
     * Starting folder for both tabs. Folder row clicks replace it, and tab switches pass it to
     * setUpUi.
     */
    String currentFolderName = "相机胶卷";
    /**
     * Built in initViews and public; its setUpData refreshes the strip and the counter.
     */
    public PhotoSelectAdapter photoAdapter = null;

    /**
     * Created in initViews while still null and reused after that.
     */
    TabFragAdapter tabFragAdapter = null;

}
