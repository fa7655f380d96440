/*
 * Lists the device's local media folders, largest first, with each row captioned "name(count)" and
 * showing the folder's first item as a thumbnail. onCreate scans media on a background thread
 * through the shared LocalImageHelper, then builds a FolderAdapter on the UI thread from the
 * helper's folder map. Tapping a row rescans on a background thread and opens LocalAlbumDetail
 * with that folder's name under request 333. An OK result for that request closes this screen as
 * well. The folderNames field is filled by the adapter constructor and read during binding, so the
 * adapter must exist before any row binds.
 */
package com.garbetix.vision.easeim;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LocalImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LocalAlbum extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_local_album_ease);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The loading indicator stays up until the folder list is attached, and is hidden inside
        // the final UI task.
        showLoadingGif(true);
        imageHelper = LocalImageHelper.getInstance();
        // initImage runs off the main thread, and its results reach the views only through
        // runOnUiThread, because views may only be touched on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                imageHelper.initImage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This inner thread does nothing but post another UI task, so list setup
                        // runs one message-queue pass later.
                        new Thread(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingGif(false);
                                        //  加载图片目录
                                        recyclerView.setLayoutManager(new LinearLayoutManager(LocalAlbum.this, LinearLayoutManager.VERTICAL, false));
                                        // Constructing the adapter rebuilds and sorts the
                                        // activity's folderNames list, which fixes the row order.
                                        recyclerView.setAdapter(new FolderAdapter(LocalAlbum.this, imageHelper.getFolderMap()));
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    RecyclerView recyclerView;
    LocalImageHelper imageHelper;
    /**
     * Row order shared by the adapter constructor, which writes it, and onBindViewHolder, which
     * reads it by position.
     */
    List<String> folderNames;

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album, viewGroup, false);
            RecyclerView.ViewHolder itemHolder = new ItemHolder(view);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemHolder holder = (ItemHolder) viewHolder;
            // Position i indexes the sorted names. The item count comes from folderMap, which
            // matches because the names are exactly its keys.
            String albumName = folderNames.get(i);
            List<StoreVideo> images = folderMap.get(albumName);
            holder.textview.setText(albumName + "(" + images.size() + ")");
            // An empty folder gets only its caption, for example "Camera(0)". A folder holding 12
            // items reads "Camera(12)" and shows its first item.
            if (images.size() > 0) {
                try {
                    // An .mp4 path is passed to AsyncImage as a File, and any other path as a
                    // plain string. Exceptions are caught so one bad thumbnail does not abort
                    // binding.
                    if (images.get(0).getPath().endsWith(".mp4")) {
                        AsyncImage.loadPhoto(context, new File(images.get(0).getPath()), holder.imageView);
                    } else {
                        AsyncImage.localPhotoAlbum(context, images.get(0).getPath(), holder.imageView);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
            // Holders are recycled, so the folder name is reset on every bind for the click
            // handler to read.
            holder.setupItem(albumName);
        }

        @Override
        public int getItemCount() {
            return folderMap == null ? 0 : folderMap.size();
        }

        Map<String, List<StoreVideo>> folderMap;
        Context context;

        FolderAdapter(Context context, Map<String, List<StoreVideo>> folders) {
            folderMap = folders;
            this.context = context;
            folderNames = new ArrayList<String>();
            for (Map.Entry<String, List<StoreVideo>> entry : folders.entrySet()) {
                String key = entry.getKey();
                folderNames.add(key);
            }
            // 对目录进行排序。
            Collections.sort(folderNames, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    Integer sizeO1 = imageHelper.getFolder(o1).size();
                    Integer sizeO2 = imageHelper.getFolder(o2).size();
                    // image数量高的排前面。
                    return sizeO2.compareTo(sizeO1);
                }
            });
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.imageView)
            ImageView imageView;
            @Bind(R.id.textview)
            TextView textview;
            String folderName;

            public ItemHolder(View itemView) {
                super(itemView);
                // Binds the image and text views and wires the click on lin_item_local_photo_album
                // to onItemClick.
                ButterKnife.bind(this, itemView);
            }

            public void setupItem(String folderName) {
                this.folderName = folderName;
            }

            @OnClick(R.id.lin_item_local_photo_album)
            void onItemClick() {
                // Captures the name at tap time, since the holder may be rebound to another row
                // before the background thread posts back.
                final String tappedFolder = folderName;
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                imageHelper.initImage();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(LocalAlbum.this, LocalAlbumDetail.class);
                                        intent.putExtra("local_folder_name", tappedFolder);
                                        // Request code 333 must match the check in
                                        // onActivityResult.
                                        startActivityForResult(intent, 333);
                                    }
                                });
                            }
                        }
                ).start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen closes the album list. Any other result leaves
        // the user on the list.
        if (resultCode == RESULT_OK && requestCode == 333) {
            finish();
        }
    }
}
