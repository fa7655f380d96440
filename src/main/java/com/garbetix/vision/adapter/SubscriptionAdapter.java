/*
 * Feeds a RecyclerView list of video posts, with an optional header row in front. getItemCount and
 * getItemViewType map adapter positions onto the concerns list, offset by headCount. They choose
 * between the header, a post row, and a placeholder row for entries whose id is -1.
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Post rows show
 * avatar, video player, favor icons and comments and forward taps to an ItemClickListener. Header
 * and placeholder rows show a horizontal user list and toggle login or no-data prompts.
 * addHeadView sets headCount to 1; until it is called every position is a post row.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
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

import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.LinearItemDecoration;
import com.garbetix.vision.util.UserPreference;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    /**
     * 0 until addHeadView sets it to 1; it is both the header flag and the offset from adapter
     * position to concerns index.
     */
    private int headCount;
    /**
     * The list reference is kept as given, so changes made through it by the caller show up here;
     * a null list makes the adapter report no rows even with a header.
     */
    private List<ConcernModel> concerns;
    private List<User> users;
    /**
     * Must be an Activity, because ConcernViewHolder and onTagsClick cast it.
     */
    private Context context;
    private ItemClickListener itemClickListener;
    private View headView;
    private ConcernCommentAdapter.OnCommentClickListener commentClickListener;
    private ConcernIconListAdapter.IconClickListerner iconClickListener;

    public SubscriptionAdapter(List<ConcernModel> concerns, Context context,
                               ConcernCommentAdapter.OnCommentClickListener commentClickListener,
                               ItemClickListener itemClickListener, ConcernIconListAdapter.IconClickListerner iconClickListener,
                                List<User> users) {
        this.concerns = concerns;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.commentClickListener = commentClickListener;
        this.iconClickListener = iconClickListener;
        this.users = users;
    }
    /**
     * Stores the one header view; every TYPE_HEAD holder is built on this same View object instead
     * of an inflated one.
     */
    public void addHeadView(View headView){
        this.headView = headView;
        headCount =1;
    }

    /**
     * Adds one slot for the header when headCount is 1. For example 5 concerns with a header give
     * 6 rows, an empty list with a header gives 1 (the header alone), and a null list gives 0.
     */
    @Override
    public int getItemCount() {
        return concerns != null ? concerns.size() + headCount : 0;
    }

    /**
     * Without a header every position is TYPE_ITEM, an id of -1 included, because the placeholder
     * check only runs when headCount is 1. With a header, position 3 reads concerns index 2 and
     * returns TYPE_EMPTY if that entry's id is -1.
     */
    @Override
    public int getItemViewType(int position) {
        // 当headCount为1时添加headView
        if(headCount == 1) {
            if (position == 0){
                return TYPE_HEAD;
            }
            if (concerns.get(position-headCount).getId() == -1){
                return TYPE_EMPTY;
            }
        }
        return TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType){
            case TYPE_HEAD:
                view = headView;
                // Full span makes the header occupy the whole width under a
                // StaggeredGridLayoutManager instead of a single column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.item_concern_list, parent, false);
               break;
            case TYPE_EMPTY:
                // The placeholder inflates the header layout, not the post layout, which is why it
                // is wrapped in a HeadViewHolder below.
                view = LayoutInflater.from(context).inflate(R.layout.headview_subscription_layout, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams2 = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.setFullSpan(true);
                view.setLayoutParams(layoutParams2);
                break;
            default:
                break;
        }
        // Both TYPE_HEAD and TYPE_EMPTY produce a HeadViewHolder; every other type produces a
        // ConcernViewHolder.
        return viewType == TYPE_HEAD ? new HeadViewHolder(view) : viewType == TYPE_EMPTY ? new HeadViewHolder(view) : new ConcernViewHolder(view, context,itemClickListener,commentClickListener,iconClickListener);

}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, so each branch's cast matches the holder that
        // onCreateViewHolder built.
        switch (holder.getItemViewType()){
            case TYPE_HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder)holder;
                headViewHolder.headLayout.setVisibility(View.VISIBLE);
                // Without users the header collapses to the divider line only, and bindUsers is
                // skipped, leaving any earlier user adapter on the recycler.
                if (users==null || users.isEmpty()){
                    headViewHolder.lineView.setVisibility(View.VISIBLE);
                    headViewHolder.userRecycler.setVisibility(View.GONE);
                    headViewHolder.titleLayout.setVisibility(View.GONE);
                    headViewHolder.noDataFrame.setVisibility(View.GONE);
                    headViewHolder.noLoginFrame.setVisibility(View.GONE);
                }else{
                    // With users but no posts, the header shows the title, the user list and one
                    // prompt: the login frame when UserPreference has no user, the no-data frame
                    // otherwise.
                    if (concerns==null || concerns.isEmpty()){
                        if (!UserPreference.hasUser(context)){
                            headViewHolder.noLoginFrame.setVisibility(View.VISIBLE);
                            headViewHolder.noDataFrame.setVisibility(View.GONE);
                        }else {
                            headViewHolder.noLoginFrame.setVisibility(View.GONE);
                            headViewHolder.noDataFrame.setVisibility(View.VISIBLE);
                        }
                        headViewHolder.titleLayout.setVisibility(View.VISIBLE);
                        headViewHolder.userRecycler.setVisibility(View.VISIBLE);
                        headViewHolder.lineView.setVisibility(View.GONE);
                    }else{
                        headViewHolder.lineView.setVisibility(View.VISIBLE);
                        headViewHolder.userRecycler.setVisibility(View.GONE);
                        headViewHolder.titleLayout.setVisibility(View.GONE);
                        headViewHolder.noDataFrame.setVisibility(View.GONE);
                        headViewHolder.noLoginFrame.setVisibility(View.GONE);
                    }
                    headViewHolder.bindUsers(context, users, itemClickListener);
                }
                // Full span is set again on each bind. The cast requires headLayout to carry
                // StaggeredGridLayoutManager params, and the null check skips a view that has none
                // yet.
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) headViewHolder.headLayout.getLayoutParams();
                if (layoutParams!=null){
                    layoutParams.setFullSpan(true);
                }
                break;
            case TYPE_ITEM:
                ConcernViewHolder concernViewHolder = (ConcernViewHolder)holder;
                // Positions are shifted back by headCount for both the list lookup and the index
                // the row reports to listeners, so with a header adapter position 1 is post index
                // 0.
                concernViewHolder.bind(concerns.get(position-headCount), concernViewHolder,position - headCount);
                break;
            // The placeholder row always shows the line and hides both prompts; its user list and
            // title depend only on whether users has entries.
            case TYPE_EMPTY:
                HeadViewHolder headHolder = (HeadViewHolder)holder;
                headHolder.headLayout.setVisibility(View.VISIBLE);
                headHolder.lineView.setVisibility(View.VISIBLE);
                headHolder.noDataFrame.setVisibility(View.GONE);
                headHolder.noLoginFrame.setVisibility(View.GONE);
                if (users==null || users.isEmpty()){
                    headHolder.userRecycler.setVisibility(View.GONE);
                    headHolder.titleLayout.setVisibility(View.GONE);
                }else{
                    headHolder.userRecycler.setVisibility(View.VISIBLE);
                    headHolder.titleLayout.setVisibility(View.VISIBLE);
                }
                headHolder.bindUsers(context, users, itemClickListener);
                StaggeredGridLayoutManager.LayoutParams lp =
                        (StaggeredGridLayoutManager.LayoutParams) headHolder.headLayout.getLayoutParams();
                if (lp !=null){
                    lp.setFullSpan(true);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Holds one post row. The constructor measures the screen once, and bind fills the views from
     * a ConcernModel and records the model and its list index. The click handlers read that model
     * and index, so they depend on bind having run first.
     */
    static class ConcernViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.item_concern_list_icon) ImageView avatar;
        @Bind(R.id.item_concern_list_name) TextView nameText;
        @Bind(R.id.item_concern_list_time) TextView timeText;
        @Bind(R.id.jcvideo_player) JCVideoPlayerStandard videoPlayer;
        @Bind(R.id.item_concern_list_tv_info) TextView infoText;
        @Bind(R.id.item_concern_list_intro) TextView introText;
        @Bind(R.id.item_concern_list_icons) RecyclerView favorIcons;
        @Bind(R.id.item_concern_list_comments) RecyclerView commentsList;
        @Bind(R.id.item_concern_list_share) ImageView shareButton;
        @Bind(R.id.item_concern_list_favor) ImageView favorButton;
        @Bind(R.id.item_concern_list_comment) ImageView commentButton;
        @Bind(R.id.item_concern_list_icons_count) TextView favorCountText;
        @Bind(R.id.item_concern_list_comments_count) TextView commentCountText;
        @Bind(R.id.item_concern_rl_favors) RelativeLayout favorLayout;
        @Bind(R.id.video_media_mark) ImageView mediaMarkIcon;
        @Bind(R.id.lin_address_layout) LinearLayout addressLayout;
        @Bind(R.id.tv_address)TextView addressText;

        private ItemClickListener clickListener;
        private Context context;
        ConcernModel concern;
        /**
         * -1 until bind; afterwards the post's index in concerns, not its adapter position.
         */
        private int position = -1;
        private ConcernCommentAdapter.OnCommentClickListener commentListener ;
        private ConcernIconListAdapter.IconClickListerner iconListener ;

        /**
         * Screen size in pixels, taken once in the constructor and used to size the video player.
         */
        int screenWidth;
        int screenHeight;
        int videoHeight;

        public ConcernViewHolder(View itemView, Context context
        ,ItemClickListener clickListener,ConcernCommentAdapter.OnCommentClickListener commentListener,
                                 ConcernIconListAdapter.IconClickListerner iconListener) {
                super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.clickListener = clickListener;
            this.commentListener = commentListener;
            this.iconListener = iconListener;
            // The cast requires the context to be an Activity. API 13 and later fill a Point
            // through getSize, while older versions fall back to getWidth and getHeight.
            Display display = ((Activity) (this.context)).getWindowManager().getDefaultDisplay();
            if(android.os.Build.VERSION.SDK_INT >= 13)
            {
                Point point = new Point();
                display.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else
            {
                screenHeight = display.getHeight();
                screenWidth = display.getWidth();
            }

            // The 16:9 height for landscape videos: a 1080 px wide screen gives 1080 * 9 / 16 =
            // 607 with integer division.
            videoHeight = screenWidth * 9 /16 ;
        }

        /**
         * When called from onBindViewHolder, holder is this same object, so holder.x and bare
         * field access reach the same views. Most views are set on both branches of each check,
         * because a recycled row keeps whatever the previous post left.
         */
        private void bind(ConcernModel concern,ConcernViewHolder holder,int position) {
            this.concern = concern;
            this.position = position;
            // Only the first video tag is shown.
            if (concern.getVideoTags()!=null && concern.getVideoTags().size()>0){
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(concern.getVideoTags().get(0).getName());
            }else{
                holder.addressLayout.setVisibility(View.GONE);
            }
            if(concern.getUser() != null) {
                AsyncImage.loadHead(context, concern.getUser().getImageHref(),holder.avatar);
                holder.nameText.setText(concern.getUser().getName());
                // Role 1 shows the media mark; any other role, or a missing user, hides it.
                if(concern.getUser().getRole() == 1) {
                    holder.mediaMarkIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.mediaMarkIcon.setVisibility(View.GONE);
                }
            }else{
                holder.avatar.setImageDrawable(null);
                holder.nameText.setText("");
                holder.mediaMarkIcon.setVisibility(View.GONE);
            }
            holder.infoText.setText(AppUtils.timeString(concern.getVideoDuration()));
            holder.timeText.setText(DateUtil.timeBeforeNow(context,concern.getCreatedDate()));
            // Portrait videos (height greater than width) get a square box screenWidth tall. All
            // others, equal sides included, get videoHeight. The same params object is applied to
            // both views below.
            if (concern.getHeight()>concern.getWidth()){
                holder.videoPlayer.setVideoSizeIsPortrait(true);
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,screenWidth);
                holder.videoPlayer.setLayoutParams(layoutParams);
                holder.videoPlayer.am.setLayoutParams(layoutParams);
            }else{
                holder.videoPlayer.setVideoSizeIsPortrait(false);

                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,videoHeight);
                holder.videoPlayer.setLayoutParams(layoutParams);
                holder.videoPlayer.am.setLayoutParams(layoutParams);

            }
            // A missing video URL is passed as an empty string rather than null.
            if(concern.getVideoHref() != null) {
                holder.videoPlayer.setUp(concern.getVideoHref(),0,"");
            }else{
                holder.videoPlayer.setUp("",0,"");
            }
            AsyncImage.loadPhoto(context, concern.getImageHref(), holder.videoPlayer.am);
            // The callback captures this holder and this bind's concern. Playback start hides the
            // duration and the tag. Completion shows the duration again, and the tag only if the
            // post has tags.
            holder.videoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                @Override
                public void start() {
                    holder.infoText.setVisibility(View.GONE);
                    holder.addressLayout.setVisibility(View.GONE);
                }

                @Override
                public void pause() {

                }

                @Override
                public void complete(boolean isMiniWindows) {
                    holder.infoText.setVisibility(View.VISIBLE);
                    if (concern.getVideoTags()!=null && concern.getVideoTags().size()>0){
                        holder.addressLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFullScreenClick() {

                }
            });
            if (!TextUtils.isEmpty(concern.getName())){
                holder.introText.setVisibility(View.VISIBLE);
                holder.introText.setText(concern.getName());
            }else{
                holder.introText.setVisibility(View.GONE);
            }

           // At most 8 favor icons are shown, and subList(0, 8) is a view onto the model's list,
           // not a copy. The count text appears only when favorCount exceeds 8; for example, 12
           // favors show 8 icons plus the formatted count.
           if(concern.getFavorList() != null && concern.getFavorList().size() > 0) {
               holder.favorLayout.setVisibility(View.VISIBLE);
               holder.favorIcons.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                if(concern.getFavorList().size() > 8) {
                 holder.favorIcons.setAdapter(new ConcernIconListAdapter(concern.getFavorList().subList(0, 8), context,iconListener,String.valueOf(concern.getId())));
                }else{
                    holder.favorIcons.setAdapter(new ConcernIconListAdapter(concern.getFavorList(), context,iconListener,String.valueOf(concern.getId())));
                }
                if(concern.getFavorCount() > 8) {
                    holder.favorCountText.setVisibility(View.VISIBLE);
                    holder.favorCountText.setText(AppUtils.valueTransformNumber(concern.getFavorCount()));
                }else{
                    holder.favorCountText.setVisibility(View.GONE);
                }
           }else{
               holder.favorLayout.setVisibility(View.GONE);
           }
            // Reset before the checks so a recycled row does not keep an earlier post's count.
            // With commentCount over 3, the row shows at most the first 3 comments plus a text
            // with the total; a count of 10 with 5 loaded shows 3 comments and the text for 10.
            // With 3 or fewer, the whole loaded list is shown.
            commentCountText.setVisibility(View.GONE);
            if(concern.getCommentList() != null && concern.getCommentList().size() > 0) {
                holder.commentsList.setVisibility(View.VISIBLE);
                holder.commentsList.setLayoutManager(new LinearLayoutManager(context));
                if (concern.getCommentCount() > 3) {
                    commentCountText.setVisibility(View.VISIBLE);
                    commentCountText.setText("全部" + concern.getCommentCount() + "条评论");
                    if (concern.getCommentList().size() > 3) {
                        holder.commentsList.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList().subList(0, 3),commentListener,String.valueOf(concern.getId()),position));
                    }else{
                        holder.commentsList.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList(),commentListener,String.valueOf(concern.getId()),position));
                    }
                    }else {
                    commentCountText.setVisibility(View.GONE);
                    holder.commentsList.setAdapter(new ConcernCommentAdapter(context, concern.getCommentList(),commentListener,String.valueOf(concern.getId()),position));

                }
            }else{
                holder.commentsList.setVisibility(View.GONE);
            }
            // Both the icon and the selected state are set, keeping them in step on recycled rows.
            if(concern.isFavored()){
                holder.favorButton.setImageResource(R.drawable.diazan_line_favored);
                holder.favorButton.setSelected(true);
            }else{
                holder.favorButton.setImageResource(R.drawable.dianzan_line_unfavored);
                holder.favorButton.setSelected(false);
            }
        }


        /**
         * Each handler reads the concern and position stored by the last bind, and clickListener
         * must be non-null.
         */
        @OnClick(R.id.item_concern_list_icon)
        void onUserIconClick2() {
            clickListener.onUserIconClick(concern.getUser());
        }

        @OnClick(R.id.item_concern_list_share)
        void onShareClick2() {
            clickListener.onShareClick(concern);
        }

        @OnClick(R.id.item_concern_list_comment)
        void onCommentClick2() {
            clickListener.onCommentClick(String.valueOf(concern.getId()),position);
        }

        @OnClick(R.id.item_concern_list_favor)
        void onFavorClick2(View view) {
            clickListener.onFavorClick(concern.getId(), view,position);
        }

        /**
         * Five areas of the row all open the post by its id, passed as a string.
         */
        @OnClick({R.id.item_concern_list_intro,R.id.item_concern_list_bottom,
                R.id.item_concern_rl_favors,
                R.id.item_concern_list_comments_count,
                R.id.lay_item})
        void onItemClick() {
            clickListener.onitemClick(String.valueOf(concern.getId()));
        }

        /**
         * Opens the tag screen for the first tag, casting context to Activity, and does nothing
         * when the post has no tags.
         */
        @OnClick(R.id.tv_address)
        void onTagsClick() {
            if (concern.getVideoTags()!=null && concern.getVideoTags().size()>0){
                DiscoverTagsActivity.callMe((Activity)context,""+concern.getVideoTags().get(0).getId(),concern.getVideoTags().get(0).getName());
            }
        }
    }

    /**
     * Callbacks from post rows and header user lists; the last two are called only from
     * HeadViewHolder.bindUsers.
     */
    public interface ItemClickListener{
        void onitemClick(String topicid);
        void onShareClick(ConcernModel concernModel);
        void onFavorClick(int topicId, View view,int position);
        void onUserIconClick(User user);
        void onCommentClick(String topicId,int position);
        void onMediaUserClick(User user,int position);
        void onMediaSubscriptionClick(final User user,int position);
    }

    /**
     * Non-static so its constructor can reach the adapter's context before bindUsers stores one of
     * its own.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.lin_headview_layout) LinearLayout headLayout;
        @Bind(R.id.rel_headview_title) RelativeLayout titleLayout;
        @Bind(R.id.recycler_view) RecyclerView userRecycler;
        @Bind(R.id.frame_no_login) FrameLayout noLoginFrame;
        @Bind(R.id.imgbtn_subscription_login)ImageView loginButton;
        @Bind(R.id.frame_no_data) FrameLayout noDataFrame;
        @Bind(R.id.imgbtn_subscription_add)ImageView addButton;
        @Bind(R.id.layout_line)View lineView;

        private SubscriptionUserAdapter userAdapter;
        private List<User> users;
        private Context context;
        private ItemClickListener clickListener;
        HeadViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Uses SubscriptionAdapter.this.context because this holder's own context field is
            // still null in the constructor. 6 dp is converted to pixels by display density, for
            // example 18 px at density 3.
            userRecycler.setLayoutManager(new LinearLayoutManager(SubscriptionAdapter.this.context,LinearLayoutManager.HORIZONTAL,false));
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, SubscriptionAdapter.this.context.getResources().getDisplayMetrics());
            // Added once here rather than in bindUsers, so rebinding does not stack decorations.
            userRecycler.addItemDecoration(new LinearItemDecoration(top, 0));

        }

        /**
         * Builds a new SubscriptionUserAdapter on every call and swaps it in. User taps and
         * subscribe taps go to the listener given here, and are dropped when it is null.
         */
        void bindUsers(Context context, List<User> users,ItemClickListener clickListener) {
            this.context = context;
            this.users = users;
            this.clickListener = clickListener;

            userAdapter = new SubscriptionUserAdapter(this.context, this.users, new SubscriptionUserAdapter.Listener() {
                @Override
                public void onItemClick(User user, int position) {
                    if (clickListener!=null){
                        clickListener.onMediaUserClick(user,position);
                    }
                }
                @Override
                public void onSubscription(final User user, int position) {
                    if (clickListener!=null){
                        clickListener.onMediaSubscriptionClick(user,position);
                    }
                }
            });
            userRecycler.setAdapter(userAdapter);
        }

    }
}
