/*
 * Lets the user pick a cover image for a video by showing frames taken from it in a scaling pager.
 * A background thread extracts frames into imageDir as JPEG files and fills bitmaps and imagePaths
 * at matching indices. Videos whose parent folder is "photoVideo" go through FFmpegKit; any other
 * video is sampled at ten evenly spaced times with MediaMetadataRetriever. Message 1 on the
 * main-thread handler then fills the pager. Page selection sets coverPath, and next() posts it in
 * a ChangeVideoCoverEvent and finishes. Frame files and bitmaps are freed by either onDestroy or
 * the handler, whichever of the two runs last.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ffmpeglinelibrary.FFmpegKit;
import com.garbetix.vision.adapter.RecyclingPagerAdapter;
import com.garbetix.vision.event.ChangeVideoCoverEvent;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.ClipViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeVideoCoverAct extends BaseActivity {

    ImageView centerImage;
    TubatuAdapter adapter;
    ClipViewPager viewPager;
    List<Bitmap> bitmaps = new ArrayList<>();

    String videoType;
    /**
     * The path ends in a slash, so file names are appended to it directly.
     */
    String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VisionVideo/Image/";
    List<String> imagePaths = new ArrayList<>();
    private String videoPath;
    /**
     * Overwritten by extractFrames with the duration divided by ten.
     */
    private float frameInterval = 1;
    private int screenWidth;
    /**
     * Example: a 1080 px wide screen gives sideMargin 302 (302.4 truncated) and centerWidth 1080 -
     * 604 = 476.
     */
    private int sideMargin;
    private int centerWidth;

    private static LinearLayout topLayout;
    private static LinearLayout bottomLayout;
    /**
     * Volatile because the main thread sets it while the extraction thread reads it in its loop.
     */
    private volatile boolean cancelled;
    /**
     * Set only by the handler and read in onDestroy, both on the main thread, so exactly one of
     * them does the cleanup.
     */
    private boolean framesReady;

    String coverPath;

    /**
     * The "data" extra holds the video path, which is read back in initViews.
     */
    public static void callMe(Activity act, String videoPath) {
        Intent intent = new Intent(act, ChangeVideoCoverAct.class);
        intent.putExtra("data", videoPath);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        ButterKnife.bind(this);
        // The dialog is dismissed by the handler once extraction has finished.
        showDialog();

        // Sets up the views and starts frame extraction.
        initViews();
    }

    private void initViews() {
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        videoPath = getIntent().getStringExtra("data");

        centerImage = (ImageView) findViewById(R.id.img_center);
        viewPager = (ClipViewPager) findViewById(R.id.viewpager);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Valid because both lists are appended to together, so a page index refers to the
                // same frame in each.
                centerImage.setImageBitmap(bitmaps.get(position));
                coverPath = imagePaths.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Touches on the whole container, including the strips beside the narrow pager, are passed
        // to the pager so the side frames can also be dragged.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将触摸事件引用到ClipViewPager中的dispatchTouchEvent()方法
                return viewPager.dispatchTouchEvent(event);
            }
        });
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        sideMargin = (int) (screenWidth * 0.28f);
        centerWidth = screenWidth - sideMargin * 2;

        // Returns at once, because extraction runs on its own thread.
        getBitmapListFromVideo(videoPath);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_next)
    void next() {
        // Falls back to the first frame if coverPath is still null when Next is pressed.
        if (coverPath == null && imagePaths.size() > 0) {
            coverPath = imagePaths.get(0);
        }
        // videoType is set on the extraction thread from the video's parent folder name.
        if (videoType.equals("photoVideo")) {
            // Re-encodes the chosen frame at full quality under a new timestamp name. That new
            // file is not in imagePaths, so it survives the cleanup in onDestroy while the
            // original frame is deleted.
            String imageName = imageDir + System.currentTimeMillis() + ".jpg";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageName);
                Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                coverPath = imageName;
            } catch (Exception e) {
                e.printStackTrace();
                // keep the chosen frame from being deleted in onDestroy
                imagePaths.remove(coverPath);
            } finally {
                if (out != null) {
                    try { out.close(); } catch (Exception ignored) { }
                }
            }
        } else {
            // keep the chosen frame from being deleted in onDestroy
            imagePaths.remove(coverPath);
        }
        // finish() leads to onDestroy, which deletes every frame still listed in imagePaths.
        ChangeVideoCoverEvent event = new ChangeVideoCoverEvent();
        event.setCoverPath(coverPath);
        EventBus.getDefault().post(event);
        finish();
    }

    public void getBitmapListFromVideo(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // Duration comes back as a string of milliseconds.
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                int durationInMillSec = Integer.parseInt(time);
                // The last segment is the file name and the one before it is the parent folder,
                // which decides the extraction route.
                final String[] frame = path.split("/");
                videoType = frame[frame.length - 2];
                if (videoType.equals("photoVideo")) {
                    FFmpegKit kit = new FFmpegKit(ChangeVideoCoverAct.this);
                    try {
                        kit.getVideoFrameLine(path, imageDir, new FFmpegKit.OnVideoFrameLineListener() {
                            @Override
                            public void onComplete(String framesDir) {
                                // Every file FFmpegKit wrote to framesDir becomes one entry in
                                // both lists.
                                File file = new File(framesDir);
                                File[] files = file.listFiles();
                                for (File f : files) {
                                    bitmaps.add(BitmapFactory.decodeFile(f.getAbsolutePath()));
                                    imagePaths.add(f.getAbsolutePath());
                                }
                                String[] fileNames = frame[frame.length - 1].split("_");
                                // For file names whose first "_" part is "PHOTO", the last frame
                                // is dropped from both lists and deleted from disk. At least one
                                // frame is always kept.
                                if (fileNames[0].equals("PHOTO")) {
                                    if (bitmaps.size() > 1)
                                        bitmaps.remove(bitmaps.size() - 1);
                                    if (imagePaths.size() > 1)
                                        imagePaths.remove(imagePaths.size() - 1);
                                    if (files.length > 1)
                                        files[files.length - 1].delete();
                                }
                                try { retriever.release(); } catch (Exception ignored) { } // release() declares IOException on newer SDKs
                                // Completion is signalled even when no frames were found; the
                                // handler handles the empty case.
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        try { retriever.release(); } catch (Exception ignored) { } // release() declares IOException on newer SDKs
                        // Signalling on failure too lets the handler dismiss the dialog, show the
                        // failure toast and close.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Runs synchronously on this thread, so the retriever is released only after
                    // all frames are read.
                    extractFrames(durationInMillSec, retriever);
                    try { retriever.release(); } catch (Exception ignored) { } // release() declares IOException on newer SDKs
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    final void extractFrames(int duration, MediaMetadataRetriever retriever) {
        // Integer division happens first. For example, 4567 ms gives an interval of 456,
        // so frames are taken at 456, 912 … 4560: ten frames.
        this.frameInterval = duration / 10;
        // The loop re-checks cancelled on each step, so leaving the screen stops extraction after
        // the current frame.
        for (float i = this.frameInterval; i <= duration && !this.cancelled; i += this.frameInterval) {
            // getFrameAtTime takes microseconds, hence * 1000. CLOSEST_SYNC returns the nearest
            // key frame, so neighbouring times can yield the same picture.
            Bitmap bitmap = retriever.getFrameAtTime((long) (i * 1000), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {

                String imageName = imageDir + System.currentTimeMillis() + ".jpg";
                try {
                    FileOutputStream out = new FileOutputStream(imageName);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    // A frame is listed only after its file is written, which keeps the two lists
                    // aligned. A frame whose write fails is dropped from both.
                    imagePaths.add(imageName);
                    bitmaps.add(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the extraction loop. If extraction has not finished yet, the handler
        // recycles the bitmaps and deletes the files once it does.
        cancelled = true;
        // If framesReady is still false, the extraction thread still owns the lists, and the
        // handler cleans up when it posts.
        if (framesReady) {
            recycleBitmaps(bitmaps);
            deleteFrames();
        }
    }

    private void deleteFrames() {
        // Deletes only the paths still listed. next() removes the chosen cover from the list so it
        // is kept.
        for (int i = 0; i < imagePaths.size(); i++) {
            String imagePath = imagePaths.get(i);
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void recycleBitmaps(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                // Skips null entries, which decodeFile can add, and bitmaps already recycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread. This lets
     * it touch views and the shared flags.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Set before the cancelled check so a later onDestroy knows the lists are final.
                framesReady = true;
                if (cancelled) {
                    recycleBitmaps(bitmaps);
                    deleteFrames();
                    return;
                }
                if (imagePaths.size() > 0) {
                    adapter = new TubatuAdapter(ChangeVideoCoverAct.this);
                    viewPager.setAdapter(adapter);
                    // Caps the number of kept off-screen pages. For example, ten frames give a
                    // limit of 5 on each side.
                    viewPager.setOffscreenPageLimit(Math.min(bitmaps.size(), 5));
                    adapter.addAll(bitmaps);
                    centerImage.setImageBitmap(bitmaps.get(0));
                    coverPath = imagePaths.get(0);
                } else {
                    AppUtils.showToast(ChangeVideoCoverAct.this, "获取封面失败");
                    finish();
                }
                dismissDialog();
            }
        }
    };

    /**
     * Keeps its own list of bitmap references, filled once by addAll after extraction.
     */
    public static class TubatuAdapter extends RecyclingPagerAdapter {

        private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        private final Context context;

        public TubatuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        public void addAll(List<Bitmap> list) {
            bitmaps.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;
            // Reuses a recycled view when one is given, so only a few ImageViews are ever created.
            if (convertView == null) {
                imageView = new ImageView(context);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setTag(position);
            imageView.setImageBitmap(bitmaps.get(position));

            return imageView;
        }
    }

    public class ScalePageTransformer implements ViewPager.PageTransformer {

        public static final float maxScale = 1.0f;
        public static final float minScale = 0.8f;
        private static final String TAG = "ScalePageTransformer";

        @Override
        public void transformPage(View page, float position) {

            // Clamps the offset to [-1, 1] so pages farther away keep the smallest size.
            if (position < -1.0f) {
                position = -1.0f;
            } else if (position > 1.0f) {
                position = 1.0f;
            }

            // Example: the centred page (0) gets 1.0, a half-way page (±0.5) gets 0.9 and a
            // neighbour (±1) gets 0.8. The same value sets the alpha.
            float scaleFactor = minScale + (1 - Math.abs(position)) * (maxScale - minScale);

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(scaleFactor);
        }
    }
}
