/*
 * Scans the device media store into in-memory lists of StoreVideo items and groups them by the
 * name of their parent folder. initImage fills imageList and folderMap from external images,
 * initVideo fills videoList and folderVideoMap from external videos within a duration range, and
 * setMergeFolders combines both maps into folderAllMap. All of this state lives on one shared
 * instance, created lazily by getInstance or replaced by init, which also starts an image scan on
 * a background thread. clear empties the lists and maps and resets the scan flags so the scans can
 * run again.
 */
package com.garbetix.vision.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.VideoColumns;

import com.garbetix.vision.MyApplication;
import com.garbetix.vision.model.StoreVideo;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageHelper {
    /**
     * Shared instance; init replaces it on every call, so a caller holding an older reference
     * keeps reading the old lists.
     */
    static LocalImageHelper instance;
    /**
     * Column order matters: initImage reads id, file path and orientation by index 0, 1 and 2.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION};
    /**
     * getThumbnailUri reads the thumbnail id from index 0.
     */
    private static final String[] THUMBNAIL_PROJECTION = {
            MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA
    };

    /**
     * 选中的视频
     */
    final List<StoreVideo> checkedItems = new ArrayList<>();
    /**
     * Every scanned image in cursor order, newest DATE_TAKEN first; the same list object is also
     * stored in folderMap under the fixed all-items key.
     */
    final List<StoreVideo> imageList = new ArrayList<>();
    final List<StoreVideo> videoList = new ArrayList<>();
    final Map<String, List<StoreVideo>> folderMap = new HashMap<>();
    final Map<String, List<StoreVideo>> folderVideoMap = new HashMap<>();
    /**
     * Filled only by setMergeFolders; its lists are fresh copies, so adding to them leaves
     * folderMap and folderVideoMap unchanged.
     */
    Map<String, List<StoreVideo>> folderAllMap = new HashMap<>();
    private final MyApplication application;
    private int currentSize;
    private boolean resultOk;
    /**
     * Set while initImage runs; a call that finds it true returns at once.
     */
    private boolean initingImage = false;
    private boolean initingVideo = false;
    private String currentFolder;

    private LocalImageHelper(MyApplication application) {
        this.application = application;
    }

    public Map<String, List<StoreVideo>> getFolderAllMap() {
        return folderAllMap;
    }

    /**
     * Builds folderAllMap in two passes: a fresh copy of each image folder list, then each video
     * folder list appended to the matching entry or put as a new one. Image folder Camera with 4
     * items and video folder Camera with 2 give a Camera entry of 6, images first. Each key
     * present in either source is rebuilt rather than grown on a repeated call.
     */
    public void setMergeFolders() {
        for (String key : folderMap.keySet()) {
            List<StoreVideo> videos = new ArrayList<>();
            videos.addAll(folderMap.get(key));
            folderAllMap.put(key, videos);
        }
        for (String key : folderVideoMap.keySet()) {
            List<StoreVideo> videos = new ArrayList<>();
            videos.addAll(folderVideoMap.get(key));
            if (folderAllMap.containsKey(key)) {
                folderAllMap.get(key).addAll(videos);
            } else {
                folderAllMap.put(key, videos);
            }
        }
    }

    public List<StoreVideo> getFolderAll(String folderName) {
        return folderAllMap.get(folderName);
    }


    public Map<String, List<StoreVideo>> getFolderMap() {
        return folderMap;
    }

    public Map<String, List<StoreVideo>> getFolderVideoMap() {
        return folderVideoMap;
    }

    /**
     * Builds the instance without scanning; the lists stay empty until initImage or initVideo
     * runs.
     */
    public static LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Scans on a new thread, so this returns before imageList is filled; readers can poll
     * isInited.
     */
    public static void init(final MyApplication application) {
        instance = new LocalImageHelper(application);
        new Thread(new Runnable() {

            @Override
            public void run() {
                instance.initImage();
            }
        }).start();
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * True once at least one image has been collected; videos do not count.
     */
    public boolean isInited() {
        return imageList.size() > 0;
    }

    public List<StoreVideo> getCheckedItems() {
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    /**
     * Queries external images newest first and, for each row whose file exists and is non-empty,
     * builds a StoreVideo with a thumbnail URI, a content URI and a rotation, adding it to
     * imageList and to its folder list. A row that throws is skipped on its own; a failure
     * elsewhere ends the scan, and finally clears the running flag and closes the cursor.
     */
    public synchronized void initImage() {
        if (initingImage) {
            return;
        }
        initingImage = true;
        // Images already loaded mean no rescan, so a second call after a successful one adds no
        // duplicates.
        if (isInited()) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                    int imageId = cursor.getInt(0);
                    String path = cursor.getString(1);
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    // Skips files whose reported size is zero.
                    if (getFileSize(file) == 0) {
                        continue;
                    }
                    // Null when the media store holds no thumbnail row for this image.
                    String thumbUri = getThumbnailUri(imageId, path);
                    String originUrl;

                    // Content URI of the image itself: the external images URI with the numeric id
                    // appended.
                    originUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                            .appendPath(Integer.toString(imageId)).build()
                            .toString();
                    if (StringUtils.isEmpty(originUrl)) {
                        continue;
                    }
                    // Falls back to the full image URI so thumbUri is never left empty.
                    if (StringUtils.isEmpty(thumbUri)) {
                        thumbUri = originUrl;
                    }
                    // Groups by the immediate directory name only, so directories with the same
                    // name under different paths share one list.
                    String folder = file.getParentFile().getName();

                    StoreVideo video = new StoreVideo();
                    video.setThumbUri(thumbUri);
                    video.setPath(originUrl);
                    // A nonzero orientation gets 180 added before being subtracted from 360: 90
                    // gives 90, 180 gives 0, 270 gives -90, and 0 gives 360.
                    int orientation = cursor.getInt(2);
                    if (orientation != 0) {
                        orientation += 180;
                    }
                    video.setOrientation(360 - orientation);
                    imageList.add(video);
                    if (folderMap.containsKey(folder)) {
                        folderMap.get(folder).add(video);
                    } else {
                        List<StoreVideo> videos = new ArrayList<>();
                        videos.add(video);
                        folderMap.put(folder, videos);
                    }
                    } catch (Exception e) {
                        // skips a row that cannot be read
                    }
                }
                // Adds the whole image list as one more folder under a fixed key; it is imageList
                // itself, not a copy.
                folderMap.put("相机胶卷", imageList);

                cursor.close();
                initingImage = false;
                return;
            }
            initingImage = false;

        } catch (Exception e) {
            // scanning stops on a failure outside a single row
        } finally {
            initingImage = false;
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /***
     * 获取文件大小
     */
    private static long getFileSize(File f) throws Exception {
        // Returns the byte count that FileInputStream.available reports on a freshly opened
        // stream, or 0 with a log entry when the file is missing; the stream is closed even if
        // available throws.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            LogUtil.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Formats a byte count with two decimals in the largest unit it reaches, stepping by 1024:
     * 1536 gives 1.50KB, 5 gives 5.00B, and 0 returns 0B directly.
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    private String getThumbnailUri(int imageId, String path) {
        // Takes the first thumbnail row for the image id and turns its id into a thumbnail content
        // URI; returns null when there is none. The cursor is closed on both branches.
        String thumbUri = null;
        Cursor thumbCursor = application.getContentResolver()
                .query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        THUMBNAIL_PROJECTION,
                        MediaStore.Images.Thumbnails.IMAGE_ID + " = ?",
                        new String[]{imageId + ""}, null);

        if (thumbCursor.getCount() > 0) {
            thumbCursor.moveToFirst();
            int thumbId = thumbCursor.getInt(0);

            thumbUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
                    .buildUpon().appendPath(Integer.toString(thumbId))
                    .build().toString();
            thumbCursor.close();
        } else {
            thumbCursor.close();
        }
        return thumbUri;
    }

    public List<StoreVideo> getFolder(String folder) {
        return folderMap.get(folder);
    }

    public List<StoreVideo> getFolderVideo(String folder) {
        return folderVideoMap.get(folder);
    }

    /**
     * Synchronized like the scans, so it waits for a running scan to finish before emptying the
     * shared lists and resetting the flags, which lets initImage and initVideo scan again.
     */
    public synchronized void clear() {
        initingVideo = false;
        initingImage = false;
        checkedItems.clear();
        currentSize = 0;
        if (folderAllMap != null)
            folderAllMap.clear();
        if (folderVideoMap != null)
            folderVideoMap.clear();
        if (imageList != null)
            imageList.clear();
        if (videoList != null)
            videoList.clear();
        if (folderMap != null)
            folderMap.clear();
    }


    /**
     * 删除文件以及文件夹里面的所有文件
     */
    public void deleteFile(File file) {
        // Recurses through directories and deletes only regular files, so the directory tree
        // itself stays in place; a null listFiles result skips that directory.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
    }

    /**
     * Queries external videos lasting from 3 to 180 seconds, most recently modified first, and for
     * each row with a path and a parent directory adds a StoreVideo with title, path, duration in
     * seconds and coordinates to videoList and its folder list. Any exception ends the scan;
     * finally clears the running flag and closes the cursor.
     */
    public synchronized void initVideo() {
        if (initingVideo) {
            return;
        }
        initingVideo = true;
        // Loaded videos stop a rescan; clear empties videoList so the next call scans again.
        if (videoList.size() > 0) {
            return;
        }
        String[] projection = new String[]{MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
                VideoColumns.LATITUDE, VideoColumns.LONGITUDE};
        // Bounds in milliseconds, the unit of the DURATION column: 3000 is 3 s, and 3 * 60 * 1000
        // is 180000, or 3 min.
        int minSize = 3000;
        int maxSize = 3 * 60 * 1000;
        // Both bounds are inclusive.
        String condition = MediaStore.Video.Media.DURATION + " >= ? and " + MediaStore.Video.Media.DURATION + " <= ?";
        String[] selectivity = new String[]{String.valueOf(minSize), String.valueOf(maxSize)};
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    condition,
                    selectivity,
                    MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    int name_column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                    int lat_column_index = cursor.getColumnIndexOrThrow(VideoColumns.LATITUDE);
                    int lng_column_index = cursor.getColumnIndexOrThrow(VideoColumns.LONGITUDE);
                    double lat = cursor.getDouble(lat_column_index);
                    double lng = cursor.getDouble(lng_column_index);
                    String title = cursor.getString(name_column_index);
                    // Advances before the checks below so that a continue does not read the same
                    // row again and loop forever.
                    cursor.moveToNext();
                    if (filePath == null) {
                        continue;
                    }
                    File file = new File(filePath);
                    String parentFile = file.getParent();
                    if (parentFile == null) {
                        continue;
                    }
                    // Keeps the text after the last slash, so /storage/emulated/0/DCIM/Camera
                    // gives Camera.
                    String parentFolder = parentFile.substring(parentFile.lastIndexOf("/") + 1, parentFile.length());
                    StoreVideo video = new StoreVideo();
                    video.setName(title);
                    video.setPath(filePath);
                    // Milliseconds to whole seconds, truncated: 95500 becomes 95.
                    video.setDuration(duration / 1000);
                    video.setLatitude(lat);
                    video.setLongitude(lng);
                    videoList.add(video);
                    if (folderVideoMap.containsKey(parentFolder)) {
                        folderVideoMap.get(parentFolder).add(video);
                    } else {
                        List<StoreVideo> videos = new ArrayList<>();
                        videos.add(video);
                        folderVideoMap.put(parentFolder, videos);
                    }
                }
                // The full list goes in under the same fixed key the images use, so
                // setMergeFolders joins all images and all videos in that one entry.
                folderVideoMap.put("相机胶卷", videoList);
                initingVideo = false;
                cursor.close();
            }
        } catch (Exception e) {
            // scanning stops on the first failure
        } finally {
            initingVideo = false;
            if (cursor != null) {
                cursor.close();
            }
        }

    }

}
