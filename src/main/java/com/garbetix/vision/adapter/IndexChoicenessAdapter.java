/*
 * Feeds a RecyclerView with one card per Video. onCreateViewHolder inflates the item layout, and
 * onBindViewHolder passes that position's video and the shared Listener to ItemViewHolder.setupUI,
 * which fills text, icons, the player and its size. Bottom-bar and user-row taps go to the
 * Listener; tag, share and favour taps are handled here, the last sending a favour or unfavour
 * request through the app's request queue. Replies look the video up again by id in the list the
 * adapter was given, update it in place, and redraw the favour view only if it still shows that
 * video.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.ab;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 首页精选Adapter
 */

public class IndexChoicenessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "IndexChoicenessAdapter";
    Context context;
    /**
     * The caller's list is kept by reference, not copied. Binding and findVideo both read it, so
     * the caller's changes show up here, and favour replies mutate its Video objects.
     */
    List<Video> videos;
    /**
     * Player heights for tall and for wide videos, passed unchanged into LayoutParams in setupUI.
     */
    int portraitHeight,landscapeHeight;
    private Listener listener = null;

    public IndexChoicenessAdapter(Context context, List<Video> videos, Listener clickListener, int portraitHeightDp, int landscapeHeightDp) {
        this.context = context;
        this.videos = videos;
        this.listener = clickListener;
        this.portraitHeight = portraitHeightDp;
        this.landscapeHeight = landscapeHeightDp;
    }

    public Context getContext() {
        return this.context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with attachToRoot false gives the view the parent's layout params while
        // leaving RecyclerView to add the view itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_index_choiceness_layout, parent, false);
        return new ItemViewHolder(view);

    }

    /**
     * There is a single view type, so every holder is an ItemViewHolder and the cast holds;
     * position is passed along so Listener callbacks can report it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ItemViewHolder) holder).setupUI(context, videos.get(position),listener,position);
    }

    /**
     * onItemClick fires from the bottom bar and onHeadClick from the user info row, both with the
     * bound video and its position at bind time.
     */
    public interface Listener {

        public void onItemClick(Video video,int position);

        public void onHeadClick(Video video,int position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return videos != null ? videos.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lay_video)
        FrameLayout videoLayout;
        @Bind(R.id.tv_summary)
        TextView summaryView;
        @Bind(R.id.tv_address)
        TextView addressView;
        @Bind(R.id.lin_address_layout)
        LinearLayout addressLayout;
        @Bind(R.id.tv_duration)
        TextView durationView;
        @Bind(R.id.video_play_view)
        JCVideoPlayerStandard videoPlayer;
        @Bind(R.id.tv_see_count)
        TextView seeCountView;
        @Bind(R.id.tv_attention_number)
        TextView attentionView;
        @Bind(R.id.tv_share)
        TextView shareView;
        @Bind(R.id.lay_item)
        FrameLayout itemLayout;
        @Bind(R.id.img_choiceness_user_head_icon)
        ImageView headIcon;
        @Bind(R.id.img_choiceness_user_mark)
        ImageView markIcon;
        @Bind(R.id.tv_choiceness_user_name)
        TextView userNameView;
        @Bind(R.id.lin_item_choiceness_bottom)
        LinearLayout bottomLayout;
        @Bind(R.id.lin_user_info)
        LinearLayout userInfoLayout;

        /**
         * Holders are recycled, so these hold whatever setupUI last received, and the click
         * handlers act on them.
         */
        private Video video;
        private Context context;
        private int position;
        private Listener listener = null;
        public ItemViewHolder(View view) {
            super(view);
            // Fills the @Bind fields and wires the @OnClick methods; setupUI relies on these
            // fields being non-null.
            ButterKnife.bind(this, view);
        }

        public void setupUI(Context context, Video video,Listener listener,int position){
            this.context = context;
            this.listener = listener;
            this.video = video;
            this.position = position;
            // Only the first tag is shown, and with no tags the row is hidden. Both branches set
            // visibility because a recycled holder may still carry the previous video's state.
            if(video.getVideoTags() != null && video.getVideoTags().size() >0) {
                addressLayout.setVisibility(View.VISIBLE);
                addressView.setText(video.getVideoTags().get(0).getName());
            }else{
                addressLayout.setVisibility(View.GONE);
            }
            seeCountView.setText(AppUtils.valueTransformNumber(video.getCommentCount()));
            attentionView.setText(AppUtils.valueTransformNumber(video.getFavorCount()));
            // The Video becomes this view's tag so a later favour reply can check, by identity,
            // that the view still shows the same video.
            attentionView.setTag(video);
            durationView.setText(AppUtils.timeString(video.getVideoDuration()));
            if(!TextUtils.isEmpty(video.getName())) {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(video.getName());
            }else{
                summaryView.setVisibility(View.GONE);
            }
            // Cleared first so a video with no user, or a user with no name, does not keep the
            // previous bind's name; the mark below shows only when the role equals 1.
            userNameView.setText("");
            if(video.getUser() != null) {
                AsyncImage.loadHead(context, video.getUser().getImageHref(), headIcon);
                if(video.getUser().getRole() == 1){
                    markIcon.setVisibility(View.VISIBLE);
                }else{
                    markIcon.setVisibility(View.GONE);
                }
                if(video.getUser().getName() != null) {
                    userNameView.setText(video.getUser().getName());
                }
            }
            if(video.isFavored()){
                attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on,0,0,0);
            }else{
                attentionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off,0,0,0);
            }
            videoPlayer.setUp(video.getVideoHref(), 1, "");
            AsyncImage.loadPhoto(context, video.getImageHref(), videoPlayer.am);
            // The state listener is replaced on every bind. start hides the tag row and the
            // duration, and complete shows the duration again plus the tag row, the latter only if
            // the holder's current video has tags.
            videoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                @Override
                public void onFullScreenClick() {

                }

                @Override
                public void start() {
                    addressLayout.setVisibility(View.GONE);
                    durationView.setVisibility(View.GONE);
                }

                @Override
                public void pause() {

                }

                @Override
                public void complete(boolean isendofmp3) {
                    if(ItemViewHolder.this.video.getVideoTags() != null && ItemViewHolder.this.video.getVideoTags().size() > 0) {
                        addressLayout.setVisibility(View.VISIBLE);
                    }
                    durationView.setVisibility(View.VISIBLE);
                }
            });
            //竖屏视频，宽度铺满，使用竖屏高度;宽视频，宽度铺满，使用横屏高度
            if(video.getHeight() > video.getWidth()){
                // For example, a video 1080 wide and 1920 high takes this branch and
                // portraitHeight, while a square 720 by 720 video goes to the else branch, since
                // height must be strictly greater. The same params go to both the player and am.
                videoPlayer.setVideoSizeIsPortrait(true);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout
                        .LayoutParams.MATCH_PARENT, portraitHeight);
                videoPlayer.setLayoutParams(lp);
                videoPlayer.am.setLayoutParams(lp);
            }else{
                videoPlayer.setVideoSizeIsPortrait(false);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout
                        .LayoutParams.MATCH_PARENT, landscapeHeight);
                videoPlayer.setLayoutParams(lp);
                videoPlayer.am.setLayoutParams(lp);
            }
        }

        /**
         * Opens the tag page for the first tag, passing its id as a string; the cast requires
         * context to be an Activity.
         */
        @OnClick(R.id.lin_address_layout)
        void onTagsClick(){
            if(video != null && video.getVideoTags() != null && video.getVideoTags().size()>0) {
                DiscoverTagsActivity.callMe((Activity) context, video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        }

        @OnClick(R.id.tv_attention_number)
        void onAttentionClick(){
            // Without a logged-in user the tap only opens login. Otherwise the current isFavored
            // flag picks unfavour or favour, and the flag and count change only when the server
            // reply arrives.
            if(!UserPreference.hasUserWithLogin(context)){
                LoginAct.callMe(context);
            }else {
                if (video.isFavored()) {
                    unfavorVideo(video.getId(),attentionView,position);
                } else {
                    favorVideo(video.getId(),attentionView,position);
                }
            }
        }

        @OnClick(R.id.tv_share)
        void onShareClick(){
            if(video != null){
                ShareDialogAct.callMe((Activity) context,video);
            }
        }

        @OnClick(R.id.lin_item_choiceness_bottom)
        void onBottomClick(){
            // With a null listener, taps on the bottom bar and the user row do nothing.
            if(listener != null){
                listener.onItemClick(video,position);
            }
        }

        @OnClick(R.id.lin_user_info)
        void onUserClick(){
            if(listener != null){
                listener.onHeadClick(video,position);
            }
        }
    }

    /**
     * 收藏视频
     */
    void favorVideo(final String id,final TextView textView,final int position){

        // Errors go to the hosting BaseActivity, so context must be one. On success the count
        // grows by one, and if textView still carries the matched Video as its tag it shows the
        // plain count (5 becomes 6) and the 'on' icon.
        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favorsDoFavorUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity)context).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int status, Object response) {

                // The update targets the item with the tapped video's id, wherever it now sits.
                Video target = findVideo(id);
                if(target == null){
                    return;
                }
                target.setFavored(true);
                target.setFavorCount(target.getFavorCount()+1);
                // This is an identity check: a recycled view now tagged with another video is left
                // alone, though the model object still changes.
                if(textView.getTag() == target) {
                    textView.setText(target.getFavorCount()+"");
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on,0,0,0);
                }
            }
        });
        // The video id is sent as the travelVideoId parameter, with authorization from the stored
        // user type and token.
        request.addParam("travelVideoId",id);

        request.setAuthorization(UserPreference.getTypeAndToken(ab.mContext));
        request.setAcceptVersion("2.0");
        // Queued under a tag string distinct from the one used for unfavour.
        MyApplication.getInstance().addToRequestQueue(request, "IndexChoicenessAdapterfavor");
        LogUtil.d(TAG,"favor");
    }

    /**
     * 取消收藏视频
     */
    void unfavorVideo(final String id,final TextView textView,final int position){

        // Mirrors favorVideo with a DELETE to the favours endpoint. Success clears the flag and
        // lowers the count by one, for example 6 to 5, redrawing only a view still tagged with
        // that video.
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favorsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity)context).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int status, Object response) {

                // If the video is no longer in the list, the reply changes nothing.
                Video target = findVideo(id);
                if(target == null){
                    return;
                }
                target.setFavored(false);
                target.setFavorCount(target.getFavorCount()-1);
                if(textView.getTag() == target) {
                    textView.setText(target.getFavorCount()+"");
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off,0,0,0);
                }
            }
        });
        request.addParam("travelVideoId",id);

        request.setAuthorization(UserPreference.getTypeAndToken(ab.mContext));
        request.setAcceptVersion("2.0");
        MyApplication.getInstance().addToRequestQueue(request, "IndexChoicenessAdapterunFavor");
        LogUtil.d(TAG,"unFavor");
    }

    /**
     * A linear scan returning the first non-null entry whose id equals id, so duplicates resolve
     * to the earliest. TextUtils.equals treats two nulls as equal, and a null list or no match
     * returns null.
     */
    private Video findVideo(String id){
        if(videos != null) {
            for (Video v : videos) {
                if (v != null && TextUtils.equals(id, v.getId())) {
                    return v;
                }
            }
        }
        return null;
    }
}
