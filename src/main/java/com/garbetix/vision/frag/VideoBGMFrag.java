/*
 * Shows a paged list of background music tracks fetched from the server and lets the user
 * download, play and stop them. loadData asks for 20 items per page and appends them, and the
 * load-more footer calls it again until the list reaches the server's total. Tapping a row goes to
 * onBgmClick. If the track's file, named from its URL, is already in the download folder, the tap
 * plays or stops it through the OnDownLoadLinstener callbacks. Otherwise the tap starts a
 * download, and the track plays when the download succeeds if it is still the current one. Each
 * row redraws from shared state: playingBgm, playing, downloadingSet and each track's rotate flag.
 */
package com.garbetix.vision.frag;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.R;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.loadmore.VideoBGMFooterFactory;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.VideoBGM;
import com.garbetix.vision.task.AsyncDownload;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoBGMFrag extends BaseFragment {
    public final String tag = "VideoBGMFrag";
    
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    

    /**
     * Loaded tracks in server order. The adapter reads rows straight from this list by position.
     */
    List<VideoBGM> videoBgms = new ArrayList<>();

    /**
     * page is the next zero-based page to request. It advances only when a response carries items.
     */
    int page;
    /**
     * This is the server's reported total. updateLoadMore compares it with videoBgms.size() to
     * decide whether paging continues.
     */
    int totalElements;
    
    LoadMoreAdapter adapter = null;
    RecyclerViewHelper helper = null;
    
    
    VideoBGM selectedBgm = null;
    /**
     * This is the row index of the last tapped track. playBgm and stopBgm set the rotate flag at
     * this index, not at the position of the track passed to them.
     */
    int selectedPosition;

    /**
     * Maps a download URL to its track, because the download callbacks receive only the URL.
     */
    Map<String, VideoBGM> pendingDownloads = new HashMap<>(); //用于下载列表
    
    /**
     * Tracks with a download in progress. bind shows a row spinner for these instead of the
     * download indicator.
     */
    Set<VideoBGM> downloadingSet = new HashSet<>();
    
    /**
     * The track chosen for playback. It is compared by reference in bind and in onDownloadSuccess.
     */
    VideoBGM playingBgm = null;
    
    private OnDownLoadLinstener listener;
    
    private AsyncDownload.DownloadListener downloadListener = null;

    /**
     * Row index whose rotate flag playBgm last set, or -1 after stopBgm. playBgm clears the flag
     * at this index before moving it.
     */
    private int playingPosition = -1;
    private boolean playing;
    /**
     * Holds the animation drawable that a bind last started, so a later bind of the current row
     * can stop it.
     */
    private AnimationDrawable animation;
    private int screenWidth;

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_bgm;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        
        MyAdapter itemAdapter = new MyAdapter();
        // The row adapter is wrapped, and it is the wrapper that the fragment notifies after every
        // state change.
        adapter = new LoadMoreAdapter(itemAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        
        helper = new RecyclerViewHelper(recyclerView, new VideoBGMFooterFactory());
        helper.setLoadMoreEnable(true);
        // loadData(false) keeps the list and the page count, so the next page is appended.
        helper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        
        // Both callbacks remove the track from both download structures first, so its row stops
        // showing a spinner. Success plays the track if it is still current; otherwise, and on
        // failure, it only redraws the list.
        downloadListener = new AsyncDownload.DownloadListener() {
            @Override
            public void onDownloadFail(String url) {
                VideoBGM bgm = pendingDownloads.remove(url);
                // If the URL is not in the map, bgm is null, and removing null from the HashSet
                // does nothing.
                downloadingSet.remove(bgm);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownloadSuccess(String url, String filepath) {
                VideoBGM bgm = pendingDownloads.remove(url);
                downloadingSet.remove(bgm);
                // If the user tapped another track while this one was downloading, playingBgm
                // points elsewhere and the finished track is not played. playBgm redraws the list
                // itself, so only the other branch needs a notify.
                if(bgm == playingBgm) {
                    playBgm(bgm);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        

        // The width is read once here, and bind uses it to cap the title width.
        screenWidth = AppUtils.getDisplayMetricsSize(getActivity()).x;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    
        // Marks the shared listener canceled and drops the reference, since its callbacks redraw
        // this view's adapter.
        if(downloadListener != null) {
            downloadListener.setCanceled(true);
            downloadListener = null;
        }
    }

    @Override
    public void onLazyLoad() {
        // The first visit loads page 0. Later visits only restore the footer state and hide the
        // spinner.
        if(videoBgms.isEmpty())
            loadData(true);
        else
            updateLoadMore();
    }

    /**
     * Load-more stays enabled only while fewer than totalElements items are
     * loaded: 40 of 45 keeps it on, 45 of 45 turns it off.
     */
    void updateLoadMore() {
        if(videoBgms.size() >= totalElements){
            helper.onRefreshComplete(false);
        } else {
            helper.onRefreshComplete(true);
        }
        
        // Every successful response reaches this line, so the full-screen spinner is hidden after
        // each load.
        progressBar.setVisibility(View.GONE);
    }

    void loadData(boolean reset) {
        // A reset starts over from page 0 with an empty list. Otherwise the request asks for the
        // page after those already loaded.
        if(reset) {
            page = 0;
            videoBgms.clear();
        }

        BasicListRequest request = new BasicListRequest<VideoBGM>(
                Request.Method.GET, 
                APPConstant.bgmsUrl, 
                VideoBGM.class, 
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure leaves page and the list unchanged, so the next load-more asks
                        // for the same page again.
                        handleError(error);
                        
                        helper.onRefreshFailed();
                        progressBar.setVisibility(View.GONE);
                    }
                }, 
                new BasicListRequest.ListResponseListener<VideoBGM>() {
                    @Override
                    public void onResponse(int statusCode, BasicResponse<VideoBGM> response) {
                        
                        // A null response leaves the list, the footer and the spinner as they
                        // were.
                        if(response != null) {
                            List<VideoBGM> list = response.getContent();
                            // An empty page leaves page unchanged, but totalElements and the
                            // footer are still updated.
                            if(!AppUtils.isEmpty(list)) {
                                // page is 0 only for the first successful page, so that page
                                // replaces the list. Example: after two pages, page is 2 and 40
                                // items are loaded; the next 20 are appended and page becomes 3.
                                if(page == 0) {
                                    videoBgms.clear();
                                }

                                videoBgms.addAll(list);
                                page++;
                            }
                            // Example: a total of 45 with 40 loaded keeps load-more on. A third
                            // page of 5 items brings the count to 45 and turns it off.
                            totalElements = response.getTotalElements();
                            
                            updateLoadMore();

                            adapter.notifyDataSetChanged();

                        }
                    }
                });

        // Page size 20 and the current page index go out as request parameters, with the stored
        // user token as authorization.
        request.addParam("size", String.valueOf(20));
        request.addParam("page", String.valueOf(page));
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));

        addRequest(request, "VideoBGMFragloadData");

        LogUtil.d(tag, "loadData");
    }

    /**
     * Moves the rotate flag from the previous playing row to selectedPosition, redraws, and passes
     * the track's local file path to the listener. The index comes from selectedPosition, not from
     * bgm, so callers must set it for the same track first.
     */
    void playBgm(VideoBGM bgm) {
        playing = true;
        
        if (playingPosition != -1)
            setItemRotate(playingPosition, false);

        playingPosition = selectedPosition;

        setItemRotate(selectedPosition, true);
        adapter.notifyDataSetChanged();

        // The path is built from the URL whether or not the file exists. Every caller in this
        // class has checked that the file exists before calling.
        File localFile = getLocalFile(bgm.getMusicHref());
        if(listener != null) {
            listener.OnStartMusic(localFile.getAbsolutePath());
        }
    }

    /**
     * payload is a row index into videoBgms. An index outside the list makes get throw.
     */
    private void setItemRotate(int payload, boolean rotate) {
        VideoBGM videoBGM = videoBgms.get(payload);
        videoBGM.setRotate(rotate);
    }

    /**
     * Clears the flag at selectedPosition, sets playingPosition to -1, then tells the listener to
     * stop and redraws.
     */
    void stopBgm() {
        playing = false;
        playingPosition = -1;
        setItemRotate(selectedPosition, false);
        
        if( listener != null) {
            listener.OnStopMusic();
        }
        
        adapter.notifyDataSetChanged();
    }

    boolean isDownloaded(String url) {
        // A null or empty URL counts as not downloaded.
        if(!TextUtils.isEmpty(url)) {
            File file = getLocalFile(url);
            return file.exists();
        }
        
        return false;
    }
    
    
    /**
     * The file name is AppUtils.md5Hex of the URL, so the download writes the file and
     * isDownloaded finds it at the same place in the download directory.
     */
    File getLocalFile(String url) {
        String filename = AppUtils.md5Hex(url);
        File localFile = new File(AppUtils.getDownLoadDir(), filename);

        return localFile;
    }
    
    /**
     * On an empty URL, shows a toast. If the file exists, it toggles the same track or switches to
     * a new one. If the file is missing, it marks the track current and starts a download. Every
     * non-empty case ends with a redraw.
     */
    void onBgmClick(VideoBGM bgm) {
        String url = bgm.getMusicHref();
        if(TextUtils.isEmpty(url)) {
            AppUtils.showToast(getActivity(), "音乐走丢了，换首试试吧~");
        } else {
            File file = getLocalFile(url);
            if(file.exists()) {
                if(playingBgm == bgm) { // If bgm is the same as last time
                    if(playing) {// Stop
                        stopBgm();
                    } else {// Play
                        playBgm(bgm);
                    }
                } else {
                    playingBgm = bgm;
                    playBgm(bgm);
                }
            } else {
                // playingBgm is set before the download so that onDownloadSuccess can tell whether
                // this track is still the one wanted.
                playingBgm = bgm;
                pendingDownloads.put(url, bgm);
                downloadingSet.add(bgm);
                
                // Every download shares the one listener built in onViewCreated, and
                // pendingDownloads routes each callback back to its track by URL.
                AsyncDownload.getInstance().downloadFile(url, file.getAbsolutePath(), downloadListener);
            }
            
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Forces playing to true so the toggle in onBgmClick stops the track. If its file is missing,
     * it clears the current track and stops instead.
     */
    public void closeBGMusic(){
    	if(playingBgm != null) {
            if(!isDownloaded(playingBgm.getMusicHref())) {
                playingBgm = null;
                stopBgm();
                return;
            }
            playing = true;
            onBgmClick(playingBgm);
        }
    }
    
    public OnDownLoadLinstener getOnDownLoadLinstener() {
		return listener;
	}

	/**
	 * The listener receives the local file path on play and a signal on stop. Without a listener,
	 * play and stop still update the list.
	 */
	public void setOnDownLoadLinstener(OnDownLoadLinstener listener) {
		this.listener = listener;
	}
	

    @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		// Runs the same check as onLazyLoad each time the fragment is shown again.
		if(!hidden){
			if(videoBgms.isEmpty())
				loadData(true);
	        else
	            updateLoadMore();
		}
	}



	/**
	 * Rows map one-to-one onto videoBgms, so every change to that list must be followed by a
	 * notify on the wrapping adapter.
	 */
	class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_bgm_item, parent, false);
            
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            VideoBGM bgm = videoBgms.get(position);
            holder.bind(bgm, position);
        }

        @Override
        public int getItemCount() {
            return videoBgms.size();
        }
    }

    /**
     * Holders are recycled between tracks, so bind sets every color and visibility on each call
     * instead of relying on earlier state.
     */
    class ItemHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_name)
        TextView nameView;
        @Bind(R.id.iv_indicator)
        ImageView indicatorView;
        @Bind(R.id.iv_anim)
        ImageView animView;
        @Bind(R.id.progressbar)
        ProgressBar itemProgressBar;
        @Bind(R.id.tv_duration)
        TextView durationView;
        @Bind(R.id.tv_tag)
        TextView tagView;
        @Bind(R.id.lay_item)
        LinearLayout itemLayout;
        
        @Bind(R.id.ll_title)
        LinearLayout titleLayout;
        @Bind(R.id.fl_indicator)
        FrameLayout indicatorLayout;
        
        VideoBGM bgm;

        public ItemHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * A row has three states. If the track is downloaded and current, the text is red and the
         * animation view is shown. If it is downloaded but not current, the text is white and no
         * indicator is shown. If it is not downloaded, the text is grey, with a spinner while it
         * downloads and the download indicator otherwise.
         */
        void bind(final VideoBGM bgm, final int position) {

            this.bgm = bgm;

            nameView.setText(bgm.getName());
            durationView.setText(AppUtils.calculateDuration(bgm.getDuration()));
            tagView.setText(bgm.getTag());
            
            if(isDownloaded(bgm.getMusicHref())) {
                if(playingBgm == bgm) {// This item is the current music
                    nameView.setTextColor(Color.parseColor("#e73d3d"));
                    durationView.setTextColor(Color.parseColor("#e73d3d"));
                    tagView.setTextColor(Color.parseColor("#e73d3d"));

                    indicatorView.setVisibility(View.INVISIBLE);
                    itemProgressBar.setVisibility(View.INVISIBLE);

                    animView.setVisibility(View.VISIBLE);

                    // The stop branch stops the animation an earlier bind started, if any.
                    if(playing) {
                        // The drawable comes from this row's animView and is kept in the fragment
                        // field.
                        animation = (AnimationDrawable) animView.getDrawable();
                        animation.start();
                    } else if (animation != null) {
                        animation.stop();
                    }
                } else {
                    nameView.setTextColor(getResources().getColor(R.color.white));
                    durationView.setTextColor(getResources().getColor(R.color.white));
                    tagView.setTextColor(getResources().getColor(R.color.white));
                    indicatorView.setVisibility(View.INVISIBLE);
                    itemProgressBar.setVisibility(View.INVISIBLE);

                    animView.setVisibility(View.INVISIBLE);
                }
            } else {
                nameView.setTextColor(Color.parseColor("#747474"));
                durationView.setTextColor(Color.parseColor("#747474"));
                tagView.setTextColor(Color.parseColor("#747474"));
            
                animView.setVisibility(View.INVISIBLE);
                
                if(downloadingSet.contains(bgm)) {//downloading
                    indicatorView.setVisibility(View.INVISIBLE);
                    itemProgressBar.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.VISIBLE);
                    itemProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            // Each bind makes a new listener that captures this position. A track flagged isFirst
            // acts as a stop entry: it clears the current track instead of playing.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
            		if(bgm.isFirst()){
            			playingBgm = null;
            			
            			stopBgm();
            		} else {
            			// selectedPosition must be set before onBgmClick, because playBgm reads it
            			// for the rotate flag.
            			selectedBgm = ItemHolder.this.bgm;
            			selectedPosition = position;
            			
            			onBgmClick(ItemHolder.this.bgm);
            		}
                }
            });
            
            // The title width is capped at the screen width minus 173dp. If dp2Px gives 519 px on
            // a 1080 px wide screen, the cap is 561 px.
            int dp173 = AppUtils.dp2Px(getActivity(), 173);
			nameView.setMaxWidth(screenWidth - dp173);
        }
    }
    
    /**
     * Callbacks to the host: start receives the absolute path of a downloaded track file, and stop
     * takes no arguments.
     */
    public interface OnDownLoadLinstener {
    	public void OnStartMusic(String path);
    	public void OnStopMusic();
    }
}
