/*
 * Feeds a RecyclerView with video posts, and can put a single header view at position 0. The
 * adapter holds the header view, a Type mode and a recommended user; onBindViewHolder passes
 * these, along with the users and concerns lists, to HeadViewHolder.bind on every header bind, so
 * addHeadView, setType and setRecommendUser take effect on the next bind. Each post row is a
 * ConcernViewHolder that sizes a video player to the screen width, shows favor icons and up to
 * three comments, and routes taps to ItemClickListener. Row positions are shifted by headCount, so
 * the first concern sits just below the header.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.ConcernCommentAdapter.OnCommentClickListener;
import com.garbetix.vision.adapter.ConcernIconListAdapter.IconClickListerner;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.RecommendUserBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class ConcernUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. HEAD_TYPE is used only for position 0, and only after addHeadView has been
     * called.
     */
    private static final int HEAD_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    /**
     * The caller's list is kept by reference, so getItemCount and each bind read its current
     * contents. When it is null the adapter shows nothing, not even the header.
     */
    private List<ConcernModel> concerns;
    private Context context;
    private ItemClickListener itemListener;
    private OnCommentClickListener commentListener;
    private IconClickListerner iconListener;
    private HeadViewClickListener headListener;
    /**
     * These users fill the header's three-column grid in NoAttention mode. In Attention mode only
     * the first one is shown, as the recommend card.
     */
    private List<User> users;

    /**
     * InitUi is the starting mode. In it the header hides both recommend layouts and fills nothing
     * in.
     */
    private Type type = Type.InitUi;
    private RecommendUserBean recommendUser;

    public enum Type {
        Attention, NoAttention,InitUi;
    }


    /**
     * The constructor stores every argument by reference, so the same listeners go to every holder
     * that onCreateViewHolder builds.
     */
    public ConcernUserAdapter(List<ConcernModel> concerns, Context context, OnCommentClickListener commentListener, ItemClickListener itemClickListener,
                              IconClickListerner iconClickListerner, HeadViewClickListener headListener, List<User> users) {
        this.concerns = concerns;
        this.context = context;
        this.itemListener = itemClickListener;
        this.commentListener = commentListener;
        this.iconListener = iconClickListerner;
        this.headListener = headListener;
        this.users = users;

    }

    /**
     * One header view shared for the whole adapter. onCreateViewHolder wraps this same view each
     * time HEAD_TYPE is requested.
     */
    private View headView;
    /**
     * Either 0 or 1. It is added to the item count and subtracted from the position when an item
     * is bound.
     */
    private int headCount;

    /**
     * There is no matching remove. Calling this again swaps the view but keeps headCount at 1.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
        headCount = 1;
    }

    /**
     * Read on the next bind only. Already bound rows and the header keep their state until they
     * are bound again.
     */
    public void setType(Type type){
        this.type = type;
    }

    /**
     * Row tap callbacks. Favor gets the concern id as an int and the tapped view, while comment
     * and item taps get the id as a String.
     */
    public interface ItemClickListener {

        void onUserIconClick(User user);

        void onShareClick(ConcernModel concern);

        void onFavorClick(int concernId, View view, int position);

        void onCommentClick(String concernId, int position);

        void onitemClick(String concernId);
    }

    /**
     * onHeadClick through onVideoRightClick serve the NoAttention hot-video card. The three Item
     * callbacks come from the grid of users, and the three Recommend callbacks come from the
     * Attention-mode card for the first user.
     */
    public interface HeadViewClickListener{
        void onHeadClick(RecommendUserBean recommendUser);
        void onFollowClick(RecommendUserBean recommendUser);
        void onFollowedClick(RecommendUserBean recommendUser);
        void onVideoLeftClick(RecommendUserBean recommendUser);
        void onVideoRightClick(RecommendUserBean recommendUser);
        void onHeadItemClick(User user);
        void onFollowItemClick(User user);
        void onFollowedTtemClick(User user);
        void onHeadRecommend(User recommendUser);
        void onFollowRecommend(User recommendUser);
        void onFollowedRecommend(User recommendUser);
    }

    public void setRecommendUser(RecommendUserBean recommendUser){
        this.recommendUser = recommendUser;
    }

    @Override
    public int getItemCount() {
        // Example: with 5 concerns and a header the count is 6; with no header it is 5. A null
        // list gives 0.
        return concerns != null ? concerns.size() + headCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a post row, including position 0.
        if (headCount == 1 && position == 0) {
            return HEAD_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case HEAD_TYPE:
                // The header reuses the shared view. It gets StaggeredGridLayoutManager params
                // with full span so that, under that layout manager, it stretches across all
                // columns instead of taking one cell.
                view = headView;
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                break;
            case ITEM_TYPE:
                // Inflating against parent without attaching it gives the row the parent's layout
                // params. RecyclerView attaches the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_concern_list, parent, false);
                break;
        }
        // ConcernViewHolder's constructor casts context to Activity, so the adapter must be
        // created with an Activity context.
        return viewType == HEAD_TYPE ? new HeadViewHolder(view,context) : new ConcernViewHolder(view, context, itemListener, commentListener, iconListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEAD_TYPE:
                HeadViewHolder vh = (HeadViewHolder) holder;
                // Full span is set again on every bind. The cast requires headLayout's params to
                // be the staggered type or null; any other params class would fail here.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) vh.headLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                // The header is given the adapter's current lists, listener, mode and recommended
                // user each time, so a notify call after changing them redraws it.
                vh.bind(context, users, headListener,type,concerns,recommendUser);
                break;
            case ITEM_TYPE:
                ConcernViewHolder viewHolder = (ConcernViewHolder) holder;
                // Example: with a header, position 3 binds concerns.get(2) and the row records 2
                // as its position for later callbacks.
                viewHolder.bind(concerns.get(position - headCount), viewHolder,position - headCount, type);
                break;
        }
    }

    /**
     * Gives every item the same left and right padding. Neighbouring items in the grid end up two
     * paddings apart, and the outer edges get one.
     */
    public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

        /**
         * The size is read once from a dimension resource and already converted to pixels.
         */
        private int padding;//间隔(px)

        public SimplePaddingDecoration(Context context) {
            Resources resources = context.getResources();
            padding = resources.getDimensionPixelSize(R.dimen.video_item_padding_half);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);


            outRect.right = padding;
            outRect.left = padding;

        }
    }

    /**
     * Header holder. Its look depends on Type: a hot-video card and a user grid for NoAttention,
     * one recommend card for Attention, and both hidden for InitUi.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.lin_headview_layout)
        LinearLayout headLayout;

        @Bind(R.id.lin_recommend_user_layout)
        LinearLayout recommendUserLayout;
        @Bind(R.id.img_recommend_user_icon)
        ImageView recommendUserIcon;
        @Bind(R.id.tv_user_recommend_name)
        TextView recommendUserName;
        @Bind(R.id.tv_recommend_user_intro)
        TextView recommendUserIntro;
        @Bind(R.id.btn_follow_recommend)
        TextView followRecommendButton;
        @Bind(R.id.btn_followed_recommend)
        TextView followedRecommendButton;
        @Bind(R.id.rel_no_data_too)
        RelativeLayout noDataTooLayout;


        @Bind(R.id.lin_nodata_recommend_user_layout) LinearLayout noDataRecommendLayout;

        @Bind(R.id.lin_recommend_hot_video) LinearLayout recommendHotVideoLayout;
        @Bind(R.id.img_user_icon) ImageView userIcon;
        @Bind(R.id.tv_user_name) TextView userName;
        @Bind(R.id.tv_user_video_count) TextView userVideoCount;
        @Bind(R.id.tv_user_intro) TextView userIntro;
        @Bind(R.id.btn_follow) TextView followButton;
        @Bind(R.id.btn_followed) TextView followedButton;
        @Bind(R.id.img_user_video_left) ImageView userVideoLeft;
        @Bind(R.id.img_user_video_right) ImageView userVideoRight;

        @Bind(R.id.recycleView_active_user)
        RecyclerView activeUserRecycler;
        @Bind(R.id.rel_no_data)
        RelativeLayout noDataLayout;

        private List<ConcernModel> concerns;
        private RecommendUserAdapter recommendUserAdapter;
        private Type type = Type.InitUi;
        private List<User> users;
        private Context context;
        HeadViewClickListener listener;
        private RecommendUserBean recommendUser;

        /**
         * The grid manager and the padding decoration are added once here, not in bind. Adding the
         * decoration on each bind would stack its padding.
         */
        HeadViewHolder(View convertView,Context context) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3,
                    GridLayoutManager.VERTICAL, false);
            activeUserRecycler.setLayoutManager(gridLayoutManager);
            SimplePaddingDecoration decoration = new SimplePaddingDecoration(context);
            activeUserRecycler.addItemDecoration(decoration);
        }

        /**
         * Passes grid taps on to whatever listener the last bind stored. Before the first bind the
         * listener is null and taps are ignored.
         */
        private RecommendUserAdapter.ClickListener userClickListener = new RecommendUserAdapter.ClickListener(){
            @Override
            public void onUserIconClick(User user) {
                if(listener != null){
                    listener.onHeadItemClick(user);
                }
            }

            @Override
            public void onFollowClick(User user) {
                if(listener != null){
                    listener.onFollowItemClick(user);
                }
            }

            @Override
            public void onFollowedClick(User user) {
                if(listener != null){
                    listener.onFollowedTtemClick(user);
                }
            }
        };

        /**
         * bind updates the holder's stored state first, so userClickListener and the click
         * handlers see the latest listener.
         */
        private void bind(final Context context, List<User> users, final HeadViewClickListener listener,Type type,List<ConcernModel> concerns,
                          final RecommendUserBean recommendUser) {
            this.context = context;
            this.users = users;
            this.listener = listener;
            this.type = type;
            this.concerns = concerns;
            this.recommendUser = recommendUser;

            if(type == Type.NoAttention){
                // The hot-video card needs a recommended user with a non-null tvlist; without one
                // the card is hidden, but the grid is still filled.
                if(recommendUser != null && recommendUser.getTvlist() != null){
                    recommendHotVideoLayout.setVisibility(View.VISIBLE);
                    AsyncImage.loadHead(context, recommendUser.getImageHref(), userIcon);
                    userName.setText(recommendUser.getNickname() != null ? recommendUser.getNickname() : "");
                    // The count is followed by a fixed text suffix.
                    userVideoCount.setText(recommendUser.getVideoCount() + "个视频");
                    // Null or empty recommended text hides the intro. A nonempty value shows it.
                    if(recommendUser.getRecommended() != null && !TextUtils.isEmpty(recommendUser.getRecommended())){
                        userIntro.setVisibility(View.VISIBLE);
                        userIntro.setText(recommendUser.getRecommended());
                    }else{
                        userIntro.setVisibility(View.GONE);
                    }
                    // Only one of follow or followed is shown. INVISIBLE keeps the hidden button's
                    // space, so the layout does not shift when the state flips.
                    if(recommendUser.isFollowed()){
                        followButton.setVisibility(View.INVISIBLE);
                        followedButton.setVisibility(View.VISIBLE);
                    }else{
                        followButton.setVisibility(View.VISIBLE);
                        followedButton.setVisibility(View.INVISIBLE);
                    }
                    // At most two thumbnails are shown. Example: a tvlist of size 1 loads the left
                    // thumbnail and clears the right one, so a rebound header shows no stale
                    // image.
                    if(recommendUser.getTvlist().size()>0){
                        AsyncImage.loadPhoto(context,recommendUser.getTvlist().get(0).getImageHref(), userVideoLeft);
                    }else{
                        userVideoLeft.setImageDrawable(null);
                    }

                    if(recommendUser.getTvlist().size()>1){
                        AsyncImage.loadPhoto(context,recommendUser.getTvlist().get(1).getImageHref(), userVideoRight);
                    }else{
                        userVideoRight.setImageDrawable(null);
                    }

                    // Each handler captures this bind's final recommendUser and listener
                    // parameters, so a tap reports the user that was shown.
                    userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onHeadClick(recommendUser);
                            }
                        }
                    });

                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onFollowClick(recommendUser);
                            }
                        }
                    });

                    followedButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onFollowedClick(recommendUser);
                            }
                        }
                    });
                    userVideoLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onVideoLeftClick(recommendUser);
                            }
                        }
                    });

                    userVideoRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onVideoRightClick(recommendUser);
                            }
                        }
                    });
                }else{
                    recommendHotVideoLayout.setVisibility(View.GONE);
                }

                // A new RecommendUserAdapter is created on every bind from the users list as it
                // stands at that moment.
                recommendUserAdapter = new RecommendUserAdapter(context, users,userClickListener);
                activeUserRecycler.setAdapter(recommendUserAdapter);

                // concerns is not null here, because getItemCount returns 0 for a null list and
                // the header is then never bound.
                if(concerns.isEmpty()){
                    noDataLayout.setVisibility(View.VISIBLE);
                }else{
                    noDataLayout.setVisibility(View.GONE);
                }
                // In this mode the Attention recommend card is hidden and the no-data recommend
                // section is shown.
                recommendUserLayout.setVisibility(View.GONE);
                noDataRecommendLayout.setVisibility(View.VISIBLE);

            }else if(type == Type.Attention){

                // Only users.get(0) is shown. A null or empty list leaves the card INVISIBLE but
                // still taking up space.
                if(users != null && users.size() > 0){
                    final User user = users.get(0);
                    AsyncImage.loadHead(context, user.getImageHref(), recommendUserIcon);
                    recommendUserName.setText(user.getName() != null ? user.getName() : "");
                    if(user.getRecommended() != null && !TextUtils.isEmpty(user.getRecommended())){
                        recommendUserIntro.setText(user.getRecommended());
                        recommendUserIntro.setVisibility(View.VISIBLE);
                    }else{
                        recommendUserIntro.setVisibility(View.GONE);
                    }

                    if(user.isFollowed()){
                        followRecommendButton.setVisibility(View.INVISIBLE);
                        followedRecommendButton.setVisibility(View.VISIBLE);
                    }else{
                        followRecommendButton.setVisibility(View.VISIBLE);
                        followedRecommendButton.setVisibility(View.INVISIBLE);
                    }
                    recommendUserIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onHeadRecommend(user);
                            }
                        }
                    });

                    followRecommendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onFollowRecommend(user);
                            }
                        }
                    });

                    followedRecommendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.onFollowedRecommend(user);
                            }
                        }
                    });

                    recommendUserLayout.setVisibility(View.VISIBLE);

                }else{
                    recommendUserLayout.setVisibility(View.INVISIBLE);
                }

                // Attention mode uses its own empty-state layout, noDataTooLayout, and shows it
                // when no concerns are left.
                if(concerns.isEmpty()){
                    noDataTooLayout.setVisibility(View.VISIBLE);
                }else{
                    noDataTooLayout.setVisibility(View.GONE);
                }
                noDataRecommendLayout.setVisibility(View.GONE);
            }else{
                recommendUserLayout.setVisibility(View.GONE);
                noDataRecommendLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Static holder for one post row. All of its state comes from the constructor and the latest
     * bind call.
     */
    static class ConcernViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_concern_list_icon)
        ImageView icon;
        @Bind(R.id.item_concern_list_name)
        TextView name;
        @Bind(R.id.item_concern_list_time)
        TextView time;
        @Bind(R.id.jcvideo_player)
        JCVideoPlayerStandard videoPlayer;


        @Bind(R.id.item_concern_list_tv_info)
        TextView tvInfo;

        @Bind(R.id.item_concern_list_intro)
        TextView intro;
        @Bind(R.id.item_concern_list_icons)
        RecyclerView iconsRecycler;
        @Bind(R.id.item_concern_list_comments)
        RecyclerView commentsRecycler;
        @Bind(R.id.item_concern_list_share)
        ImageView shareButton;
        @Bind(R.id.item_concern_list_favor)
        ImageView favorButton;
        @Bind(R.id.item_concern_list_comment)
        ImageView commentButton;
        @Bind(R.id.item_concern_list_icons_count) TextView iconsCount;
        @Bind(R.id.item_concern_list_comments_count) TextView commentsCount;
        @Bind(R.id.item_concern_rl_favors) RelativeLayout favorsLayout;
        @Bind(R.id.video_media_mark) ImageView mediaMark;
        @Bind(R.id.lin_address_layout) LinearLayout addressLayout;
        @Bind(R.id.tv_address) TextView addressText;

        private Context context;
        private ItemClickListener itemClickListener;
        private OnCommentClickListener commentClickListener;
        private IconClickListerner iconClickListener;
        /**
         * Stays -1 until the first bind, then holds the concern's index without the header offset.
         */
        private int position = -1;
        ConcernModel concern;


        public ConcernViewHolder(View convertView, Context context, ItemClickListener itemClickListener, OnCommentClickListener commentClickListener, IconClickListerner iconClickListener) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            this.context = context;
            this.itemClickListener = itemClickListener;
            this.commentClickListener = commentClickListener;
            this.iconClickListener = iconClickListener;

            // The screen size is read once per holder. On API 13 and up getSize fills a Point;
            // older devices use the separate width and height getters.
            Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                display.getSize(size);
                this.screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenHeight = display.getHeight();
                screenWidth = display.getWidth();
            }
            // A 16:9 height for landscape videos. Example: a width of 1080 gives 1080 * 9 / 16 =
            // 607 after integer division.
            videoHeight = screenWidth * 9 / 16;
        }

        /**
         * holder is this same object as passed by the adapter, so the direct field uses such as
         * videoPlayer and iconsCount reach the same views as holder.x.
         */
        private void bind(ConcernModel concern, final ConcernViewHolder holder, int position, Type type) {

            this.concern = concern;
            this.position = position;

            // Only the first video tag is shown. Without tags the whole address row is hidden.
            if(this.concern.getVideoTags() != null && this.concern.getVideoTags().size() > 0){
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(this.concern.getVideoTags().get(0).getName());
            }else{
                holder.addressLayout.setVisibility(View.GONE);
            }

            if(concern.getUser() != null){
                AsyncImage.loadHead(context, concern.getUser().getImageHref(), holder.icon);
                holder.name.setText(concern.getUser().getName());

                // A user role of 1 shows the media mark; any other role hides it.
                if(concern.getUser().getRole() == 1){
                    holder.mediaMark.setVisibility(View.VISIBLE);
                }else{
                    holder.mediaMark.setVisibility(View.GONE);
                }
            }else{
                // With no user the icon, name and mark are cleared, so a recycled row keeps
                // nothing from its last concern.
                holder.icon.setImageDrawable(null);
                holder.name.setText("");
                holder.mediaMark.setVisibility(View.GONE);
            }

            holder.tvInfo.setText(AppUtils.timeString(concern.getVideoDuration()));
            holder.time.setText(DateUtil.timeBeforeNow(context, concern.getCreatedDate()));

            // Portrait videos, where height is greater than width, get a square box that is
            // screenWidth tall. Example: a 720x1280 concern on a 1080-wide screen is 1080 tall,
            // and a 1280x720 one is 607 tall.
            if (concern.getHeight() > concern.getWidth()) {
                videoPlayer.setVideoSizeIsPortrait(true);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
                holder.videoPlayer.setLayoutParams(layoutParams);
                holder.videoPlayer.am.setLayoutParams(layoutParams);

            } else {
                videoPlayer.setVideoSizeIsPortrait(false);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                holder.videoPlayer.setLayoutParams(layoutParams);
                holder.videoPlayer.am.setLayoutParams(layoutParams);
            }

            // Without a video href the player gets an empty one, so it keeps no earlier concern's
            // video; the cover image loads either way.
            if (concern.getVideoHref() != null) {
                holder.videoPlayer.setUp(concern.getVideoHref(), 0, "");
            }else{
                holder.videoPlayer.setUp("", 0, "");
            }
            // The cover image loads for every concern, whether or not it has a video href.
            AsyncImage.loadPhoto(context, concern.getImageHref(), holder.videoPlayer.am);


            // Each bind replaces the earlier state callback. complete reads
            // ConcernViewHolder.this.concern, so it checks the tags of the concern bound when
            // playback ends.
            videoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                @Override
                public void start() {
                    holder.tvInfo.setVisibility(View.GONE);
                    holder.addressLayout.setVisibility(View.GONE);
                }

                @Override
                public void complete(boolean isFullScreen) {
                    holder.tvInfo.setVisibility(View.VISIBLE);
                    if(ConcernViewHolder.this.concern.getVideoTags() != null && ConcernViewHolder.this.concern.getVideoTags().size() > 0){
                        holder.addressLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFullScreenClick() {
                }

                @Override
                public void pause() {

                }
            });


            // The name is preferred and the summary is the fallback. When both are null or empty
            // the intro view is hidden.
            if(concern.getName() != null && !TextUtils.isEmpty(concern.getName())){
                holder.intro.setVisibility(View.VISIBLE);
                holder.intro.setText(concern.getName());
            }else if(concern.getSummary() != null && !TextUtils.isEmpty(concern.getSummary())){
                holder.intro.setVisibility(View.VISIBLE);
                holder.intro.setText(concern.getSummary());
            }else{
                holder.intro.setVisibility(View.GONE);
            }

            // Up to eight favor icons are shown. Example: 12 favors shows the first 8, and a
            // favorCount of 12 also shows the formatted count label.
            if (concern.getFavorList() != null && concern.getFavorList().size() > 0) {
                holder.favorsLayout.setVisibility(View.VISIBLE);
                holder.iconsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                if (concern.getFavorList().size() > 8) {
                    List<ConcernUser> users = concern.getFavorList().subList(0, 8);
                    holder.iconsRecycler.setAdapter(new ConcernIconListAdapter(users, context, iconClickListener,String.valueOf(concern.getId())));
                } else {
                    holder.iconsRecycler.setAdapter(new ConcernIconListAdapter(concern.getFavorList(), context, iconClickListener,String.valueOf(concern.getId())));
                }

                // The count label checks getFavorCount, not the list size, so it can appear even
                // when the list holds eight or fewer entries.
                if(concern.getFavorCount()> 8){
                    iconsCount.setVisibility(View.VISIBLE);
                    iconsCount.setText(AppUtils.valueTransformNumber(concern.getFavorCount()));
                }else{
                    iconsCount.setVisibility(View.GONE);
                }
            }else{
                holder.favorsLayout.setVisibility(View.GONE);
            }

            // The comment count label is reset to hidden before the checks, so a recycled row
            // never keeps a stale label.
            commentsCount.setVisibility(View.GONE);
            if (concern.getCommentList() != null && concern.getCommentList().size() > 0) {
                holder.commentsRecycler.setVisibility(View.VISIBLE);
                holder.commentsRecycler.setLayoutManager(new LinearLayoutManager(context));
                // Example: a commentCount of 10 with 5 loaded comments shows the first 3 and a
                // label with 10. A commentCount of 10 with only 2 loaded shows both comments.
                if(concern.getCommentCount() > 3){
                    commentsCount.setVisibility(View.VISIBLE);
                    commentsCount.setText("全部" + concern.getCommentCount() + "条评论");

                    if(concern.getCommentList().size() > 3){
                        // Each comment adapter gets the concern id and the row position, so
                        // comment taps can say which row they came from.
                        holder.commentsRecycler.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList().subList(0,3), commentClickListener,String.valueOf(concern.getId()),position));
                    }else{
                        holder.commentsRecycler.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList(), commentClickListener,String.valueOf(concern.getId()),position));
                    }


                }else{
                    commentsCount.setVisibility(View.GONE);
                    holder.commentsRecycler.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList(), commentClickListener,String.valueOf(concern.getId()),position));
                }
            }else{
                holder.commentsRecycler.setVisibility(View.GONE);
            }


            // The drawable and the selected flag are set together from isFavored on every bind, so
            // a recycled row shows the current concern's favor state.
            if (concern.isFavored()) {
                holder.favorButton.setImageResource(R.drawable.diazan_line_favored);
                holder.favorButton.setSelected(true);
            } else {
                holder.favorButton.setImageResource(R.drawable.dianzan_line_unfavored);
                holder.favorButton.setSelected(false);
            }

        }


        /**
         * The click handlers need bind to have set concern and the constructor to have been given
         * a non-null itemClickListener.
         */
        @OnClick(R.id.item_concern_list_icon)
        void clickUserIcon() {
            itemClickListener.onUserIconClick(concern.getUser());
        }

        @OnClick(R.id.item_concern_list_share)
        void clickShare() {
            itemClickListener.onShareClick(concern);
        }

        @OnClick(R.id.item_concern_list_comment)
        void clickComment() {
            // The position passed out is the concern index without the header offset.
            itemClickListener.onCommentClick(String.valueOf(concern.getId()), position);
        }

        @OnClick(R.id.item_concern_list_favor)
        void clickFavor(View v) {
            // v is the favor button that was tapped, passed through with the concern id and the
            // row position.
            itemClickListener.onFavorClick(concern.getId(), v, position);
        }

        /**
         * Five separate views all open the same item by its id.
         */
        @OnClick({R.id.item_concern_list_comments_count, R.id.item_concern_rl_favors,R.id.lay_item,R.id.item_concern_list_bottom
                ,R.id.item_concern_list_intro})
        void clickItem() {
            itemClickListener.onitemClick(String.valueOf(concern.getId()));
        }

        /**
         * Set in the constructor and read in bind. screenWidth is the square size for portrait
         * videos, and videoHeight is the 16:9 height.
         */
        int screenWidth;
        int screenHeight;
        int videoHeight;

        @OnClick(R.id.tv_address)
        void clickTag(){
            // Tapping the address opens DiscoverTagsActivity for the first tag, passing its id as
            // a string and its name. The cast requires an Activity context, as in the constructor.
            if(concern.getVideoTags() != null && concern.getVideoTags().size() > 0){
                DiscoverTagsActivity.callMe((Activity)context,concern.getVideoTags().get(0).getId()+"",concern.getVideoTags().get(0).getName());
            }
        }
    }

}
