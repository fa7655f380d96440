/*
 * Lets the user pick a stored video of at most 3 minutes and 300 MB from a three-column grid and
 * returns its path to the caller. On create, LoadVideoTask queries the media store in the
 * background. It fills allVideos, the per-bucket folders list (with an all-videos entry at index
 * 0) and displayedVideos, which the grid adapter reads. Tapping the title opens a folder popup
 * built from folders, and choosing a folder refills displayedVideos through switchFolder. Tapping
 * a tile ends the activity with that video's path.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.model.StoreVideoFolder;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseVideoAct extends BaseActivity {
    private final String TAG = "ChooseVideoAct";

    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.tv_title)
    TextView titleView;
    @Bind(R.id.grid_view)
    GridView gridView;

    /**
     * Created on the first title tap and reused afterwards, so folders is bound to it only once.
     */
    private MediaVideoPopup folderPopup = null;
    /**
     * Every queried video, newest first; the all-videos entry at index 0 of folders holds this
     * same list object.
     */
    private List<StoreVideo> allVideos = new ArrayList<>();
    /**
     * Backing list of the grid adapter; switchFolder refills it in place, so the adapter keeps the
     * same reference.
     */
    private List<StoreVideo> displayedVideos = new ArrayList<>();
    private GridVideoAdapter gridAdapter = null;

    /**
     * Popup entries: the all-videos entry first, then one per bucket in the order its first video
     * appeared.
     */
    private List<StoreVideoFolder> folders = new ArrayList<>();

    /**
     * The picked path comes back in the result intent's "data" extra with RESULT_OK; see
     * setResultAndFinish.
     */
    public static void callMeForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, ChooseVideoAct.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result request, so the path set by setResultAndFinish reaches no caller.
     */
    public static void callMe(Activity act) {
        Intent intent = new Intent(act, ChooseVideoAct.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video);
        // Must run before the setup below, which uses the bound gridView.
        ButterKnife.bind(this);

        gridAdapter = new GridVideoAdapter();
        gridView.setAdapter(gridAdapter);

        // With both flags true, the ImageLoader pauses its loading while the grid scrolls or
        // flings and resumes when it stops.
        final PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        gridView.setOnScrollListener(pauseOnScrollListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads displayedVideos, so the position maps into the folder currently
                // shown.
                StoreVideo videoItem = (StoreVideo)parent.getAdapter().getItem(position);
                String path = videoItem.getPath();
                setResultAndFinish(path);
            }
        });

        // onPreExecute clears allVideos and folders before the query fills them again.
        new LoadVideoTask().execute();
    }

    void setResultAndFinish(String videoPath) {
        Intent intent = new Intent();
        intent.putExtra("data", videoPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.lay_title)
    void showFolderPopup(View view) {
        if (folderPopup == null) {
            folderPopup = new MediaVideoPopup(this);
            folderPopup.setListener(new MediaVideoPopup.Listener() {
                @Override
                public void onDismiss() {
                    // The title's selected state tracks the popup: set right after show and
                    // cleared here on dismiss.
                    titleView.setSelected(false);
                }

                @Override
                public void onItemClick(int position, StoreVideoFolder item) {
                    titleView.setText(item.getName());
                    // position indexes folders, so 0 is the all-videos entry.
                    switchFolder(position, item.getVideoList());
                }
            });
            folderPopup.bindData(folders);
        }
        folderPopup.show(view);
        titleView.setSelected(true);
    }

    /**
     * Position 0 copies allVideos and ignores the passed list. Both branches clear and refill
     * displayedVideos in place, then notify the adapter so the grid redraws. For example, position
     * 2 shows only the second bucket's videos.
     */
    void switchFolder(int position, List<StoreVideo> videos) {
        if (position == 0) {
            displayedVideos.clear();
            displayedVideos.addAll(allVideos);
            gridAdapter.notifyDataSetChanged();
        }
        else {
            displayedVideos.clear();
            displayedVideos.addAll(videos);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking are paired under the same TAG: start and resume here, end and
        // pause in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    class GridVideoAdapter extends BaseAdapter {

        /**
         * Target thumbnail edge in pixels, a third of the screen width; for example, 1080 px wide
         * gives 360.
         */
        private int itemSize = 0;

        public GridVideoAdapter() {
            final Resources resources = ChooseVideoAct.this.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            itemSize = metrics.widthPixels / 3;
        }

        @Override
        public int getCount() {
            return displayedVideos != null ? displayedVideos.size() : 0;
        }

        @Override
        public StoreVideo getItem(int position) {
            return displayedVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; items have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridVideoHolder holder;
            // A new row inflates the item layout and keeps its child views in a holder stored as
            // the tag. A recycled row reuses that holder, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new GridVideoHolder();
                convertView = LayoutInflater.from(ChooseVideoAct.this).inflate(R.layout.choose_video_grid_item, parent,
                        false);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.coverIcon = convertView.findViewById(R.id.ic_cover);
                holder.checkButton = convertView.findViewById(R.id.btn_check);
                holder.durationText = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }
            else {
                holder = (GridVideoHolder) convertView.getTag();
            }
            bindHolder(getItem(position), holder);
            return convertView;
        }

        private void bindHolder(StoreVideo video, GridVideoHolder holder) {
            // Loads the thumbnail from the video's file, requested at itemSize on both sides.
            AsyncImage.loadPhotoMedia(getApplicationContext(), new File(video.getPath()), holder.thumbnail, itemSize, itemSize);

            // Duration is in milliseconds and cut to whole seconds, e.g. 7500 ms gives 7, shown as
            // "00:07", and 75000 ms as "01:15".
            int duration = (int) (video.getDuration() / 1000);
            holder.durationText.setText(AppUtils.calculateDuration(duration));
        }
    }

    static class GridVideoHolder {
        public ImageView thumbnail;
        public View coverIcon;
        public View checkButton;
        public TextView durationText;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, while doInBackground runs the query
     * off it.
     */
    class LoadVideoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Cursor cursor = null;
            try {
                String[] columns = new String[] {
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_ID,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.TITLE
                };
                // at most 3 minutes and 300 MB
                String[] args = new String[] {
                        String.valueOf(180000),
                        String.valueOf(314572800)
                };
                // The two placeholders take args in order: duration in milliseconds, then size in
                // bytes.
                String where = MediaStore.Video.Media.DURATION + " <= ? and " +
                        MediaStore.Video.Media.SIZE + " <= ?";
                // Newest first, which also sets the order of allVideos and the first-seen order of
                // buckets.
                String order = MediaStore.Video.Media.DATE_MODIFIED + " desc";
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, where, args, order);
                if (cursor != null) {
                    // An empty result leaves every list empty, so the grid stays blank once the
                    // progress bar hides.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // Keyed by bucket id, so two buckets with the same display name stay
                        // separate. LinkedHashMap keeps buckets in the order their first video
                        // appears.
                        LinkedHashMap<String, StoreVideoFolder> map = new LinkedHashMap<>();
                        while (!cursor.isAfterLast()) {
                            String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                            String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            String pathId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            String videoName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                            // All of the row's values are already read, so advancing here is safe.
                            // The loop ends once the cursor passes the last row.
                            cursor.moveToNext();

                            StoreVideo video = new StoreVideo();
                            video.setName(videoName);
                            video.setPath(videoPath);
                            video.setDuration(duration);
                            allVideos.add(video);

                            // A bucket's first video creates its folder, named from that row;
                            // later videos append to the same list.
                            if (map.containsKey(pathId)) {
                                StoreVideoFolder folder = map.get(pathId);
                                List<StoreVideo> videos = folder.getVideoList();
                                videos.add(video);
                            }
                            else {
                                List<StoreVideo> videos = new ArrayList<>();
                                videos.add(video);
                                StoreVideoFolder f = new StoreVideoFolder();
                                f.setVideoList(videos);
                                f.setName(folderName);
                                map.put(pathId, f);
                            }
                        }

                        for (Map.Entry<String, StoreVideoFolder> folderEntry : map.entrySet()) {
                            folders.add(folderEntry.getValue());
                        }

                        StoreVideoFolder allVideosFolder = new StoreVideoFolder();
                        allVideosFolder.setName(getResources().getString(R.string.all_videos));
                        allVideosFolder.setVideoList(allVideos);
                        // Index 0 puts the all-videos entry ahead of every bucket, matching
                        // position 0 in switchFolder.
                        folders.add(0, allVideosFolder);

                        // The adapter is notified of this in onPostExecute.
                        displayedVideos.addAll(allVideos);
                    }
                }
            }
            catch (Exception e) {
                // Any failure, such as a column missing for getColumnIndexOrThrow, is only logged.
                // Videos read before it stay in allVideos.
                LogUtil.e(e);
            }
            finally {
                // The cursor is closed whether the query succeeded or failed.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return null ;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears an earlier run's results before the background query starts.
            allVideos.clear();
            folders.clear();
            AppUtils.showToast(getApplicationContext(), R.string.video_size_limit_tips);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows the lists filled in the background, then hides the progress bar.
            gridAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }
}
