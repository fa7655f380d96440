/*
 * Shows a paged feed of hot videos as swipeable cards, autoplays the shown card's video on Wi-Fi,
 * and lets the user follow or unfollow each card's author. onLazyLoad starts the first fetch, and
 * loadHotVideos requests one page. A non-empty response replaces videoList and videoUrls, and
 * updateAdapter then hands the data to the card view. When the last card of a page is swiped away,
 * onCardVanish fetches the next page. onBindData records each card's player by position so that
 * onShow can start it, and the visibility and lifecycle callbacks release all players.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.HotVideoInfo;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.BaseCardAdapter;
import com.garbetix.vision.widget.SwipeCardsView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class HotListFragment extends BaseFragment {



    /**
     * Assigned by HotListFragment$$ViewBinder in afterCreate and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.progressbar) ProgressBar  progressBar;
    @Bind(R.id.swipeCardsView) SwipeCardsView swipeCardsView;


    private HotListAdapter adapter;

    /**
     * Player of the card last shown while on Wi-Fi; onShow assigns it and starts it.
     */
    JCVideoPlayerStandard currentPlayer;

    private final String tag = "HotListFragment";

    @Override public int getLayoutId() {
        return R.layout.fragment_hot_list;
    }

    @Override public void afterCreate(View savedViewState) {
        // Changes the pixel format of the whole host activity window, not only this fragment's
        // views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ButterKnife.bind(this, savedViewState);

        swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override public void onShow(int index) {
                // Autoplay happens only on Wi-Fi. onBindData stored each card's player at that
                // card's index in players.
                currentPosition = index;

                if(AppUtils.isWIFINetwork(getContext())){
                  currentPlayer=  (JCVideoPlayerStandard)players.get(index);
                    currentPlayer.performAutoPlay();

                }
            }

            @Override
            public void onItemClick(View view, int direction) {

            }

            @Override public void onCardVanish(int index, SwipeCardsView.SlideType type) {
                JCVideoPlayer.releaseAllVideos();
                // the last card is gone: load the next page
                if(index >= 0) {
                    // The next page is fetched only when the vanished card is the last one.
                    if (videoList.size() - 1 == index) {
                        // Reset before the new page arrives so that updateAdapter redraws starting
                        // from the first card.
                        currentPosition = 0;
                        // Stays visible until the response or error listener in loadHotVideos
                        // hides it.
                        progressBar.setVisibility(View.VISIBLE);
                        loadHotVideos();
                    }
                }
            }

        });

    }

    /**
     * Index of the card on top, set by onShow and passed to every notifyDatasetChanged call.
     */
    int currentPosition = 0;
    /**
     * Null means no load has started, which onLazyLoad checks so it fetches only once. After that
     * the same instance is cleared and refilled, and the adapter holds a reference to it.
     */
    List<HotVideoInfo> videoList = null;
    /**
     * Page number sent with the next request.
     */
    int pageIndex =0;

    /**
     * Video URLs of the current page, in card order.
     */
    List<String>  videoUrls = new ArrayList<>();
/**
 * Players indexed by card position, padded with nulls by onBindData and cleared when a new page
 * arrives.
 */
List<JCVideoPlayerStandard> players=new ArrayList<>();

    @Override public void onLazyLoad() {

        if (videoList == null){
            videoList = new ArrayList<>();
            loadHotVideos();
            // The guidance dialog appears on the first load only, because the stored flag is set
            // right after it is shown.
            if(!GuidePreference.getGuide(getActivity(), "isFirst", false)){
                MainActivity.DialogHotGuidance(getActivity());
                GuidePreference.saveGuide(getActivity(), "isFirst", true);
            }
        }

    }

    /**
     * Sends the GET for page pageIndex with 20 items.
     */
    void loadHotVideos(){
        // Cleared when the request is sent as well, so the list stays empty while the page is in
        // flight.
        videoUrls.clear();
        BasicListRequest hotRequest = new BasicListRequest(Request.Method.GET,
                APPConstant.hotVideoListUrl, HotVideoInfo.class, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // Hides the spinner, then passes the error to the host activity, which is cast to
                // BaseActivity.
                progressBar.setVisibility(View.GONE);
                ((BaseActivity)getActivity()).handleVolleyError(error);
            }
        }, new BasicListRequest.ListResponseListener<HotVideoInfo>() {
            @Override public void onResponse(int tag, BasicResponse<HotVideoInfo> response) {
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    List<HotVideoInfo> list = response.getContent();
                    if (list != null && !list.isEmpty()) {
                        // Advances only on a non-empty page; for example, after page 0 returns 20
                        // items, the next request asks for page 1.
                        pageIndex++;
                        // Each page replaces the deck instead of appending to it, so card
                        // positions and players indices restart at 0.
                        videoList.clear();
                        players.clear();
                        videoUrls.clear();
                        videoList.addAll(response.getContent());
                        for (HotVideoInfo video: response.getContent()){
                            videoUrls.add(video.getVideoHref());
                        }
                        updateAdapter();
                    } else if (pageIndex > 0){
                        pageIndex = 0;
                        updateAdapter();
                    }
                }
            }
        });

        hotRequest.setAcceptVersion("1.0.U");
        // pageIndex is turned into a string here, so the increment in onResponse affects only the
        // next request.
        hotRequest.addParam("page", String.valueOf(pageIndex));
        hotRequest.addParam("size", String.valueOf(20));
        hotRequest.setShouldCache(true);
        ((BaseActivity)getActivity()).addToRequestQueue(hotRequest,"HotListFragmentloadTag");

        Log.e(tag, "loadHot() pageIndex=" + pageIndex);
    }

    /**
     * The first data creates the adapter and attaches it to the card view. Later calls hand over
     * the list and redraw from currentPosition; because videoList is reused, that is the same
     * instance the adapter already holds.
     */
    final void updateAdapter(){
        if(adapter == null) {
            adapter = new HotListAdapter(getActivity(), videoList);
            swipeCardsView.setAdapter(adapter);
        }else{
            adapter.setData(videoList);
            swipeCardsView.notifyDatasetChanged(currentPosition);
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // An empty but already created list means an earlier load brought nothing, so the load
            // is retried. A null list is left to onLazyLoad, and any other state only redraws the
            // cards.
            if(videoList != null && videoList.isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
                loadHotVideos();
            }else{
                if(adapter != null){
                    swipeCardsView.notifyDatasetChanged(currentPosition);
                }
            }
        }else{
            // Hiding the fragment redraws the cards and stops every player.
            pauseVideos();
            JCVideoPlayer.releaseAllVideos();
        }
    }

    /**
     * Does nothing until an adapter exists. Otherwise it rebinds the cards from currentPosition
     * and then releases all players.
     */
    private void pauseVideos() {
        if(adapter != null){
            swipeCardsView.notifyDatasetChanged(currentPosition);
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Page tracking under tag starts here and is ended in onPause.
        MobclickAgent.onPageStart(tag);
        if(adapter != null){
            swipeCardsView.notifyDatasetChanged(currentPosition);
        }
        JCVideoPlayer.releaseAllVideos();
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        pauseVideos();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets progressBar and swipeCardsView to null; all players are released
        // afterwards.
        ButterKnife.unbind(this);
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Card adapter over the fragment's list. It binds each card's views, records each card's
     * player, and sends follow and unfollow requests for the card's author.
     */
    public class HotListAdapter extends BaseCardAdapter<HotVideoInfo> {

        Context context;
        List<HotVideoInfo> data;


        public HotListAdapter(Context context, List<HotVideoInfo> data) {
            this.context = context;
            this.data = data;
        }
        /**
         * Swaps only the reference; the card view redraws when notifyDatasetChanged is called
         * separately.
         */
        public void setData(List<HotVideoInfo> data){
            this.data= data;
        }

        @Override
        public int getCount() {
            return  data.size();
        }

        @Override
        public int getCardLayoutId() {
            return R.layout.item_hot_list;
        }

        @Override
        public void onBindData(final int position,View cardview) {
            if(data == null || data.size() == 0){
                return;
            }
            RelativeLayout layDetail;

            TextView tvAddress,tvContent,tvName;
            ImageView ivHead,ivFocus,ivHotAd;
            JCVideoPlayerStandard videoPlayerStandard;
            layDetail=(RelativeLayout)cardview.findViewById(R.id.lay_detail);
            tvAddress=(TextView)cardview.findViewById(R.id.tv_addr);
            tvContent=(TextView)cardview.findViewById(R.id.tv_content);
            tvName=(TextView)cardview.findViewById(R.id.tv_name);
            ivHead=(ImageView)cardview.findViewById(R.id.iv_head);
            videoPlayerStandard=(JCVideoPlayerStandard)cardview.findViewById(R.id.jcvideo_player);
            ivHotAd=(ImageView)cardview.findViewById(R.id.img_hot_ad);
            ivFocus=(ImageView)cardview.findViewById(R.id.iv_focus);

            final HotVideoInfo topic =data.get(position);


            if(topic.isAd()){
                ivHotAd.setVisibility(View.VISIBLE);
            }
           else{
                ivHotAd.setVisibility(View.GONE);
            }
            // Loads the cover image into the player's am view.
            AsyncImage.loadPhoto(context, topic.getImageHref(), videoPlayerStandard.am);
           // Each bind stores its player at the card's position. loadHotVideos clears the list
           // only when a new non-empty page arrives.
           while (players.size() <= position) {
               // Pads with nulls so that set can write at position. For example, with size 1 and
               // position 3, three nulls are added, the size becomes 4, and index 3 is set.
               players.add(null);
           }
           players.set(position, videoPlayerStandard);

            // Prepares the player with the card's video URL; autoplay is triggered only by onShow.
            videoPlayerStandard.setUp(topic.getVideoHref(), 0, "");
            if(topic.getUser()!=null){
                AsyncImage.loadCircle(context, topic.getUser().getImageHref(), ivHead);
                tvName.setText(topic.getUser().getNickname());
            }else{
                tvName.setText("");
            }
            tvContent.setText(topic.getIntro());

            // Uses the first two lines of this file's text.
            tvAddress.setText(topic.getPoi().getPoiName());

            // Shows the followed icon only when the card has an author and that author is
            // followed.
            ivFocus.setImageResource(topic.getUser()!=null && topic.getUser().isFollowed()? R.mipmap.ic_hot_focus_true:R.mipmap.ic_hot_focus);


            ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card without an author has no one to follow, so the tap is ignored.
                    if (topic.getUser() == null) return;
                    // The author's current flag picks the request; its success callback flips the
                    // flag, so the next tap sends the opposite request.
                    if (topic.getUser().isFollowed()){
                        deleteFollow(topic.getUser().getId(),(ImageView)v,position);
                    }else{
                        followUser(topic.getUser().getId(),(ImageView)v,position);
                    }
                }
            });

            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topic.getUser() == null) return;
                    UserHomeAct.callMe(getActivity(),topic.getUser().getId());
                }
            });

            layDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to Activity; updateAdapter builds the adapter with
                    // getActivity().
                    SpecialSelectDetailAct.callMe((Activity) context, topic.getId());
                }
            });

        }
        /**
         * POSTs the author's id to the follows endpoint with the stored authorization. On success
         * it marks the author of the item at position as followed, switches the icon, and posts a
         * string event to EventBus subscribers.
         */
        void followUser(String targetid, final ImageView imgfollow, final int position){

            final BasicRequest basicRequest = new BasicRequest(Request.Method.POST, APPConstant.followsUrl,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object response) {
                    data.get(position).getUser().setFollowed(true);
                    imgfollow.setImageResource(R.mipmap.ic_hot_focus_true);
                    EventBus.getDefault().post("action_follow_changed");
                }
            });

            basicRequest.addParam("targetId",targetid);
            basicRequest.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(basicRequest,"HotListFragment"+"followUser");
            LogUtil.d(tag, "followUser");
        }

        /**
         * Works like followUser but sends DELETE; on success it clears the followed flag and
         * restores the plain icon.
         */
        void deleteFollow(String targetid, final ImageView imgfollow,final int position){

            final BasicRequest basicRequest = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object response) {
                    data.get(position).getUser().setFollowed(false);
                    imgfollow.setImageResource(R.mipmap.ic_hot_focus);
                    EventBus.getDefault().post("action_follow_changed");

                }
            });

            basicRequest.addParam("targetId",targetid);
            basicRequest.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(basicRequest,"HotListFragment"+"deleteFollow");
            LogUtil.d(tag, "deleteFollow");
        }

    }


}
