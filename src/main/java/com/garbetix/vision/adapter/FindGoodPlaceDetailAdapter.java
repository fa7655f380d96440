/*
 * Feeds a RecyclerView laid out by a staggered grid on a place detail screen: an optional
 * full-width head, an add-video entry, video cards and an optional footer. getItemViewType maps
 * positions to these kinds, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the shared places, honors and videos lists. The head shows the
 * first place's picture or video player, address, author panel with follow buttons, an expandable
 * web intro and up to three honor entries. Follow and unfollow go through the hosting BaseActivity
 * and, on success, update the first place and swap the buttons.
 */
package com.garbetix.vision.adapter;

import alex.liyzay.library.widget.SquareImageView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.FindGoodPlaceDetailAct;
import com.garbetix.vision.HonorRollActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.RecordVideoAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.HonorListBean;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.NameSpan;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class FindGoodPlaceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOT = 2;
    private final static int TYPE_ADD = 3;

    /**
     * Used for image loading, resources and analytics, and cast to Activity, BaseActivity and
     * FindGoodPlaceDetailAct in click handlers and follow requests, so it must be an activity of
     * those types.
     */
    Context context;

    /**
     * Each adapter keeps its own listener. Only the ItemViewHolder click handlers check it for
     * null.
     */
    private Listener listener = null;

    /**
     * Only element 0 is read, by the head binding and the follow callbacks; an empty list leaves
     * the place part of the head as it was and goes straight to the honors.
     */
    List<GoodPlaceDetailBean> places;
    /**
     * Up to the first three entries appear in the head; the whole list is handed to
     * HonorRollActivity through a cast to ArrayList, so it must be an ArrayList when the block is
     * clicked.
     */
    List<HonorListBean> honors;
    /**
     * Passed unchanged to HonorRollActivity when the honor block is clicked.
     */
    String honorTargetId = "";
    private boolean hasHead;
    private boolean hasFoot;
    private int headLayoutId;
    private int footLayoutId;
    /**
     * Either 0 or 1; each is added to videos.size() in getItemCount and checked in getItemViewType
     * to place the head, add entry and footer.
     */
    private int headCount;
    private int footCount;
    /**
     * A null list makes getItemCount report no rows at all, even when a head or footer was added.
     */
    private List<Video> videos;

    /**
     * The lists are kept as given, not copied, so the caller can change them and then notify the
     * adapter. The listener must be non-null before a head with a video is bound, since playVideo
     * calls it without a check.
     */
    public FindGoodPlaceDetailAdapter(Context context, List<Video> videos
            , Listener listener
            , List<HonorListBean> honors
            , List<GoodPlaceDetailBean> places
            , String honorTargetId) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.honors = honors;
        this.places = places;
        this.honorTargetId = honorTargetId;
    }

    /**
     *  添加头布局
     * @param headView
     */
    public void addHeadView(int headView){
        // Setting headCount to 1 turns position 0 into the head and position 1 into the add entry;
        // the layout must contain every id HeadViewHolder binds.
        this.headLayoutId = headView;
        headCount = 1;
        hasHead = true;
    }

    /**
     *  添加脚布局
     * @param footView
     */
    public void addFootView(int footView){
        // Setting footCount to 1 makes the last position the footer, which is wrapped in
        // ItemViewHolder.
        this.footLayoutId = footView;
        footCount = 1;
        hasFoot = true;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        switch (viewType) {
            case TYPE_HEAD:
                // The head is inflated from the layout id given to addHeadView, so addHeadView
                // must have been called before a head row is created.
                root = LayoutInflater.from(parent.getContext()).inflate(headLayoutId, parent, false);
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        new StaggeredGridLayoutManager.LayoutParams(
                                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                // Full-span params make the head cover every column of the staggered grid instead
                // of a single cell.
                layoutParams.setFullSpan(true);
                root.setLayoutParams(layoutParams);
                break;
            case TYPE_ITEM:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_user_video_list_item, parent, false);
                break;
            case TYPE_FOOT:
                // The footer gets no full-span params here, so it occupies one column like a card.
                root = LayoutInflater.from(parent.getContext()).inflate(footLayoutId, parent, false);
                break;
            case TYPE_ADD:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_good_place_add_video, parent, false);
                break;
        }

        // TYPE_FOOT falls through to the last branch, so the footer layout is wrapped in
        // ItemViewHolder and must contain every id that holder binds, including lin_head.
        if (viewType == TYPE_HEAD )
            return new HeadViewHolder(root);
        else if( viewType == TYPE_ADD)
            return new AddItemViewHolder(root);
        else
            return new ItemViewHolder(root);
    }


    @Override
    public int getItemCount() {
        // Example: 10 videos with both a head and a footer give 10 + 1 + 1 = 12 rows.
        return videos != null ? videos.size() + headCount + footCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a head, a footer and 12 rows: position 0 is the head, 1 the add entry, 11
        // the footer, and 2 to 10 are cards. Without a head no add entry appears and position 0 is
        // a card.
        int dataType = TYPE_ITEM;
        // 有头布局时, 第0位是头布局, 第1位是添加条目
        if (headCount == 1 && position == 0) {
            dataType = TYPE_HEAD;
        } else if( headCount == 1 && position ==1 ) {
            dataType = TYPE_ADD;
        } else if (footCount == 1 && position == getItemCount() - 1) {
            dataType = TYPE_FOOT;
        }
        return dataType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                final HeadViewHolder headHolder = (HeadViewHolder) holder;
                // The cast assumes lay_item carries StaggeredGridLayoutManager.LayoutParams, as it
                // does when it is the inflated root that received them in onCreateViewHolder; null
                // params are skipped.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) headHolder.layItem.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                if(!places.isEmpty()) {
                    final GoodPlaceDetailBean bean = places.get(0);
                    // A null first place hides the picture and the video frame and leaves every
                    // other head view as it was.
                    if(bean == null){
                        headHolder.imgPlacePic.setVisibility(View.GONE);
                        headHolder.layVideo.setVisibility(View.GONE);
                    } else {
                        // Without a travel video the head shows the place image and the place's
                        // own POI; with one it shows the video or image, the video's POI and the
                        // video's author.
                        if(bean.getTravelVideo() == null){
                            headHolder.mediaCenterLayout.setVisibility(View.GONE);
                            headHolder.imgPlacePic.setVisibility(View.VISIBLE);
                            headHolder.layVideo.setVisibility(View.GONE);
                            AsyncImage.loadPhoto(context, bean.getImageHref(), headHolder.imgPlacePic);
                            if(bean.getPoi() == null || bean.getPoi().getPoiName().isEmpty()){
                                headHolder.tvAddress.setVisibility(View.GONE);    //地址
                            }else {
                                headHolder.tvAddress.setVisibility(View.VISIBLE);
                                if(!bean.getPoi().getAddress().isEmpty()){
                                    // Example: POI name A and address B render as A•B, with B grey
                                    // through the font tag; an empty address leaves just A.
                                    headHolder.tvAddress.setText(Html.fromHtml(bean.getPoi().getPoiName() + "•" + "<font color='#a1a1a1'>"+bean.getPoi().getAddress()+"</font>"));
                                }else {
                                    headHolder.tvAddress.setText(bean.getPoi().getPoiName());
                                }
                            }
                        }else {
                            // A travel video whose href is null or empty falls back to the place
                            // image; only a non-empty href starts the player through playVideo.
                            if(bean.getTravelVideo().getVideoHref() == null ||bean.getTravelVideo().getVideoHref().isEmpty()){
                                headHolder.imgPlacePic.setVisibility(View.VISIBLE);
                                headHolder.layVideo.setVisibility(View.GONE);
                                AsyncImage.loadPhoto(context, bean.getImageHref(), headHolder.imgPlacePic);//不是视频
                            }else {
                                headHolder.imgPlacePic.setVisibility(View.GONE);
                                playVideo(headHolder,bean);
                                headHolder.layVideo.setVisibility(View.VISIBLE);

                                // Counts of zero or below hide the counter; positive counts are
                                // formatted by AppUtils.calculateViewCount.
                                if (bean.getTravelVideo().getViewedCount() > 0) {
                                    headHolder.tvSeeNumber.setVisibility(View.VISIBLE);
                                    headHolder.tvSeeNumber.setText(AppUtils.calculateViewCount(bean.getTravelVideo().getViewedCount()));  //播放量
                                } else {
                                    headHolder.tvSeeNumber.setVisibility(View.GONE);          //播放量为零的时候隐藏
                                }
                            }
                            //Poi 地址
                            if(bean.getTravelVideo().getPoi() != null && bean.getTravelVideo().getPoi().getPoiName() != null){
                                headHolder.tvAddress.setVisibility(View.VISIBLE);    //地址
                                if(bean.getTravelVideo().getPoi().getRegion() != null){
                                    headHolder.tvAddress.setText(Html.fromHtml(bean.getTravelVideo().getPoi().getPoiName() + " • " + "<font color='#a1a1a1'>"+bean.getTravelVideo().getPoi().getRegion()+"</font>"));
                                }else {
                                    headHolder.tvAddress.setText(bean.getTravelVideo().getPoi().getPoiName());
                                }
                            }else {
                                headHolder.tvAddress.setVisibility(View.GONE);    //地址
                            }
                            // 作者信息
                            if(bean.getTravelVideo().getUser() != null){
                                final User user = bean.getTravelVideo().getUser();
                                // Role 2 hides the author panel. The mark shows only for role 1
                                // with a non-null image href, and the panel click opens a user
                                // home for role 0, a media center for role 1 and nothing for other
                                // roles.
                                if(user.getRole() == 2){
                                    headHolder.mediaCenterLayout.setVisibility(View.GONE);
                                }else {
                                    headHolder.mediaCenterLayout.setVisibility(View.VISIBLE);
                                    if (user.getImageHref() != null) {
                                        AsyncImage.loadHead(context, user.getImageHref(), headHolder.mediaCenterIcon);
                                        if (user.getRole() == 1) {
                                            headHolder.mediaCenterMark.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (user.getName() != null) {
                                        headHolder.mediaCenterName.setText(user.getName());
                                    }
                                    if (user.getVideoCount() > 0) {
                                        headHolder.mediaCenterVideoCount.setText(user.getVideoCount() + "个视频");
                                    }
                                    if (user.getIntroduction() != null) {
                                        headHolder.mediaCenterIntro.setText(user.getIntroduction());
                                    }
                                    // Exactly one of the two buttons is visible, matching the
                                    // user's followed flag; the success callbacks of followUser
                                    // and unfollowUser swap them afterwards.
                                    if (user.isFollowed()) {
                                        headHolder.btnFollowed.setVisibility(View.VISIBLE);
                                        headHolder.btnFollow.setVisibility(View.GONE);
                                    } else {
                                        headHolder.btnFollow.setVisibility(View.VISIBLE);
                                        headHolder.btnFollowed.setVisibility(View.GONE);
                                    }
                                    headHolder.mediaCenterLayout.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View arg0) {
                                            if (user.getRole() == 0) {
                                                UserHomeAct.callMe((FindGoodPlaceDetailAct) context, user.getId() + "");
                                            } else if (user.getRole() == 1) {
                                                MediaCenterAct.callMe((FindGoodPlaceDetailAct) context, user.getId() + "");
                                            }
                                        }
                                    });
                                    headHolder.btnFollow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // On success followUser marks the cached user as
                                            // followed and swaps these two buttons; position is
                                            // passed along with them.
                                            followUser(user.getId(), position, headHolder.btnFollowed, headHolder.btnFollow);
                                        }
                                    });
                                    headHolder.btnFollowed.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            unfollowUser(user.getId(), position, headHolder.btnFollowed, headHolder.btnFollow);
                                        }
                                    });
                                }
                            }else {
                                headHolder.mediaCenterLayout.setVisibility(View.GONE);
                            }
                        }
                        // The address click uses the place's own POI, even when the visible text
                        // came from the travel video's POI; with no place POI it shows a toast
                        // instead.
                        headHolder.tvAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(bean.getPoi() != null){
                                    POIVideoAct.callMe((Activity) context, bean.getPoi());
                                }else {
                                    AppUtils.showToast(context, R.string.no_address_desc);
                                }
                            }
                        });
                        // The intro block appears only when the place has links with a non-null
                        // intro URL.
                        if(bean.getLinks() != null && bean.getLinks().getIntro() != null ){
                            headHolder.linWebviewLayout.setVisibility(View.VISIBLE);
                            headHolder.webView.getSettings().setJavaScriptEnabled(true);
                            headHolder.webView.getSettings().setUseWideViewPort(true);
                            // Loading the URL in the same view and returning true keeps link
                            // navigation inside this WebView instead of passing it to another app.
                            headHolder.webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            headHolder.webView.loadUrl(bean.getLinks().getIntro());
                            // The intro starts collapsed at 85dp; on a screen with density 3.0
                            // that is 85 × 3 = 255 pixels.
                            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
                            headHolder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
                            headHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The button's text holds the toggle state: the collapsed
                                    // label expands the view to wrap content and switches to the
                                    // collapse label, while any other text collapses it again.
                                    if(headHolder.tvMore.getText().equals("展开查看更多")){
                                        headHolder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        headHolder.tvMore.setText("收起");
                                        // setCompoundDrawables draws nothing unless bounds are
                                        // set, so the bounds are taken from the drawable's minimum
                                        // size first.
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_top);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        headHolder.tvMore.setCompoundDrawables(null,null,drawable,null); //设置右图标
                                    }else {
                                        // Collapsing uses 80dp, not the 85dp the head starts with;
                                        // at density 2.0 the first height is 170 pixels and later
                                        // collapsed heights are 160.
                                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
                                        headHolder.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
                                        headHolder.tvMore.setText("展开查看更多");
                                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_arrow_bottom);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        headHolder.tvMore.setCompoundDrawables(null,null,drawable,null); //设置右图标
                                    }
                                }
                            });
                        }else {
                            headHolder.linWebviewLayout.setVisibility(View.GONE);
                        }
                    }
                }
                //左边第一个
                if(honors.isEmpty()){
                    headHolder.linHonorListLayout.setVisibility(View.GONE);
                    return;
                }
                headHolder.linHonorListLayout.setVisibility(View.VISIBLE);
                // Slots are filled in order for as many honors as exist, up to three, so two
                // honors fill slots one and two and leave slot three as it was. A positive count
                // is appended with 人, so name A with count 5 shows A5人.
                if(honors.size() > 0){
                    AsyncImage.loadHead(context, honors.get(0).getTabImageHref(), headHolder.imgHonorOne);
                    if(honors.get(0).getCount() > 0){
                        headHolder.tvHonorOne.setText(honors.get(0).getName()+ honors.get(0).getCount()+"人");
                    }else {
                        headHolder.tvHonorOne.setText(honors.get(0).getName());
                    }
                }
                //左边第2个
                if(honors.size() > 1){
                    AsyncImage.loadHead(context, honors.get(1).getTabImageHref(), headHolder.imgHonorTwo);
                    if(honors.get(1).getCount() > 0){
                        headHolder.tvHonorTwo.setText(honors.get(1).getName()+ honors.get(1).getCount()+"人");
                    }else {
                        headHolder.tvHonorTwo.setText(honors.get(1).getName());
                    }
                }
                //左边第3个
                if(honors.size() > 2){
                    AsyncImage.loadHead(context, honors.get(2).getTabImageHref(), headHolder.imgHonorThere);
                    if(honors.get(2).getCount() > 0){
                        headHolder.tvHonorThere.setText(honors.get(2).getName()+ honors.get(2).getCount()+"人");
                    }else {
                        headHolder.tvHonorThere.setText(honors.get(2).getName());
                    }
                }
                headHolder.linHonorListLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,"video_sport_honor");
                        HonorRollActivity.callMe((Activity) context, honorTargetId, (ArrayList<HonorListBean>) honors);
                    }
                });
                break;
            case TYPE_ITEM:
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // The first check keeps videos.get(position - 1) inside the list; position 1 is
                // left unbound as a card.
                if (position > videos.size() || position == 1) {
                    break;
                }
                // A card at adapter position p shows videos.get(p - 1), one index below its
                // position.
                final Video video = videos.get(position - 1);

                String photo = video.getImageHref();
                // A video without a cover image but with a video href gets a photo URL built by
                // appending the fixed query string to that href.
                if(TextUtils.isEmpty(photo) && !TextUtils.isEmpty(video.getVideoHref())){
                    photo = video.getVideoHref() +"?vframe/jpg/offset/1";
                }

                AsyncImage.loadPhoto(context, photo, itemHolder.ivPhoto);
                if (video.getUser() != null && !TextUtils.isEmpty(video.getUser().getName())) {
                    itemHolder.tvWorksName.setText(video.getUser().getName());
                } else {
                    itemHolder.tvWorksName.setText("");
                }
                if (video.getFavorCount() > 0) {
                    itemHolder.tvWorksNum.setText(AppUtils.calculateViewCount(video.getFavorCount()));
                    itemHolder.tvWorksNum.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvWorksNum.setVisibility(View.GONE);
                }

                // A null user gives a null head URL, which is still passed to loadHead.
                String currentUserHead = null;
                if (video.getUser() != null) {
                    currentUserHead = video.getUser().getImageHref();
                }
                AsyncImage.loadHead(context, currentUserHead, itemHolder.ivHead);
                String intro = video.getIntro();
                String poiName = null;
                if (TextUtils.isEmpty(intro)) {
                    itemHolder.tvName.setVisibility(View.GONE);
                } else {
                    String subject = video.getSubject();
                    // The span covers the tag where it first occurs in intro. LinkMovementMethod
                    // makes the span clickable.
                    if (AppUtils.contentHasTag(intro, AppUtils.appendTag(subject))) {
                        String subjectTag = AppUtils.appendTag(subject);
                        SpannableString ss = new SpannableString(intro);
                        int highlightColor = context.getResources().getColor(R.color.colorAccent);
                        NameSpan tag = new NameSpan(subject, highlightColor, listener);
                        // Example: a five-character tag that first occurs at index 3 gets a span
                        // from 3 to 8, with the end excluded.
                        int start = intro.indexOf(subjectTag);
                        ss.setSpan(tag, start, start + subjectTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemHolder.tvName.setText(ss);
                        itemHolder.tvName.setMovementMethod(new LinkMovementMethod());
                    } else {
                        itemHolder.tvName.setText(intro);
                    }
                    itemHolder.tvName.setVisibility(View.VISIBLE);
                }
                PoiAddress address = video.getPoi();
                if (address != null) {
                    poiName = address.getPoiName();
                }
                // The address shows only for a non-empty POI name; the separator below shows only
                // when both the intro and the POI name are present.
                if (TextUtils.isEmpty(poiName)) {
                    itemHolder.tvAddress.setVisibility(View.GONE);
                } else {
                    itemHolder.tvAddress.setVisibility(View.VISIBLE);
                    itemHolder.tvAddress.setText(video.getPoi().getPoiName());
                }
                if (!TextUtils.isEmpty(intro) && !TextUtils.isEmpty(poiName)) {
                    itemHolder.tvLine.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvLine.setVisibility(View.GONE);
                }

                // Stores the listener and video in the holder so its click handlers report the
                // video now shown; each bind replaces them.
                itemHolder.bindListener(listener, video);
                break;
            case TYPE_ADD:
                ((AddItemViewHolder) holder).layItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TCAgent.onEvent(context, "必去-详情-该地方");
                        RecordVideoAct.callMe((Activity) context);
                        MobclickAgent.onEvent(context, "video_sport_add");
                    }
                });
                break;
        }
    }

    /**
     * Called only for a travel video with a non-empty href, so setUp always receives a usable URL.
     * It loads the travel video's image into jcVideoPlayer.am, hands the player to the listener,
     * logs start, pause and full-screen analytics events, and starts playback on every bind of
     * such a head.
     */
    private void playVideo(final HeadViewHolder holder, final GoodPlaceDetailBean bean) {
        holder.jcVideoPlayer.setUp(bean.getTravelVideo().getVideoHref(), 0, "");
        AsyncImage.loadPhoto(context, bean.getTravelVideo().getImageHref(), holder.jcVideoPlayer.am);
        listener.getJcVideoPlayer(holder.jcVideoPlayer);
        holder.jcVideoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {
            @Override
            public void complete(boolean isAutoComplete) {
            }

            @Override
            public void start() {
                TCAgent.onEvent(context, "必去-详情-播放按钮");
            }

            @Override
            public void pause() {
                TCAgent.onEvent(context, "必去-详情-播放暂停");
            }

            @Override
            public void onFullScreenClick() {
                TCAgent.onEvent(context, "必去-详情-全屏");
            }
        });
        holder.jcVideoPlayer.performAutoPlay();
    }

    /**
     * Holds the head row's views; construction binds all of them and fails if any id is missing
     * from the head layout.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.media_center)
        LinearLayout mediaCenterLayout;
        @Bind(R.id.media_center_icon)
        ImageView mediaCenterIcon;
        @Bind(R.id.media_center_mark)
        ImageView mediaCenterMark;
        @Bind(R.id.media_center_name)
        TextView mediaCenterName;
        @Bind(R.id.media_center_video_count)
        TextView mediaCenterVideoCount;
        @Bind(R.id.media_center_intro)
        TextView mediaCenterIntro;
        @Bind(R.id.btn_follow)
        Button btnFollow;
        @Bind(R.id.btn_followed)
        Button btnFollowed;
        @Bind(R.id.jcvideo_player)
        JCVideoPlayerStandard jcVideoPlayer;
        @Bind(R.id.lay_video)
        FrameLayout layVideo;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_see_number)
        TextView tvSeeNumber;
        @Bind(R.id.lin_webview_layout)
        LinearLayout linWebviewLayout;
        @Bind(R.id.mwebview)
        WebView webView;
        @Bind(R.id.tv_more)
        TextView tvMore;
        @Bind(R.id.img_place_pic)
        ImageView imgPlacePic;
        @Bind(R.id.lin_honor_list_layout)
        LinearLayout linHonorListLayout;
        @Bind(R.id.img_honor_one)
        ImageView imgHonorOne;
        @Bind(R.id.tv_honor_one)
        TextView tvHonorOne;
        @Bind(R.id.img_honor_two)
        ImageView imgHonorTwo;
        @Bind(R.id.tv_honor_two)
        TextView tvHonorTwo;
        @Bind(R.id.img_honor_there)
        ImageView imgHonorThere;
        @Bind(R.id.tv_honor_there)
        TextView tvHonorThere;
        @Bind(R.id.lay_item)
        LinearLayout layItem;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Used for both video cards and the footer. The listener and video come from bindListener,
     * which is never called for the footer, so footer clicks find a null listener and do nothing.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_biaoqian)
        TextView tvBiaoqian;
        @Bind(R.id.lin_lable_layout)
        LinearLayout linLableLayout;
        @Bind(R.id.tv_works_name)
        TextView tvWorksName;
        @Bind(R.id.tv_works_num)
        TextView tvWorksNum;
        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.iv_photo)
        SquareImageView ivPhoto;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_line)
        TextView tvLine;
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.lay_item)
        CardView layItem;
        private Listener listener;
        private Video video;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindListener(Listener listener, Video video) {
            this.listener = listener;
            this.video = video;
        }

        /**
         * Each handler returns without action while no listener is bound; once one is, the stored
         * video must be non-null, as bindListener sets it from videos.
         */
        @OnClick(R.id.lay_item)
        void handleItemClick() {
            if( listener != null)
            listener.onItemClick(video);
        }

        @OnClick(R.id.lin_head)
        void handleHeadClick() { if( listener != null)
            listener.onHeadClick(video.getUser());
        }

        @OnClick(R.id.tv_address)
        void handleAddressClick() { if( listener != null)
            listener.onAddressClick(video.getPoi());
        }
    }

    class AddItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.lay_item)
        CardView layItem;

        AddItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Extends NameSpanClickListener so the same object can be given to NameSpan for tag clicks in
     * card intros; getJcVideoPlayer receives the head's player each time a head with a video is
     * bound.
     */
    public interface Listener extends NameSpan.NameSpanClickListener {
        public void onMenuClick(Video video);

        public void onItemClick(Video video);

        public void onHeadClick(User user);

        public void onAddressClick(PoiAddress poiAddress);
        public void getJcVideoPlayer(JCVideoPlayerStandard jcVideoPlayer);
    }

    /**
     * Shows the loading indicator, then POSTs targetId to the follows URL with the saved token
     * type and token. On error the activity handles the failure, and on success the first place's
     * video user is marked followed and the followed button is shown; both paths hide the
     * indicator.
     */
    void followUser(String targetId, final int position, final Button followedButton, final Button followButton) {
        TCAgent.onEvent(context, "必去-详情-关注");
        ((BaseActivity) context).showLoadingGif(true);
        BasicRequest vr = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) context).handleVolleyError(volleyError);
                ((BaseActivity) context).showLoadingGif(false);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int status, Object obj) {
                // 更新列表数据
                GoodPlaceDetailBean bean = places.get(0);
                bean.getTravelVideo().getUser().setFollowed(true);

                followedButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
                ((BaseActivity) context).showLoadingGif(false);
            }
        });
        vr.addParam("targetId", targetId);
        vr.setAcceptVersion("1.0");
        vr.setAuthorization(UserPreference.getTypeAndToken(context));
        ((BaseActivity) context).addToRequestQueue(vr, "followUser");
    }

    /**
     * Does the same as followUser but with DELETE, without the analytics event and under the tag
     * deleteFollow; on success the user is marked not followed and the follow button is shown
     * again.
     */
    void unfollowUser(String targetId, final int position, final Button followedButton, final Button followButton) {
        ((BaseActivity) context).showLoadingGif(true);
        BasicRequest vr = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) context).handleVolleyError(volleyError);
                ((BaseActivity) context).showLoadingGif(false);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int status, Object obj) {
                // 更新列表数据
                GoodPlaceDetailBean bean = places.get(0);
                bean.getTravelVideo().getUser().setFollowed(false);

                followButton.setVisibility(View.VISIBLE);
                followedButton.setVisibility(View.GONE);
                ((BaseActivity) context).showLoadingGif(false);
            }
        });
        vr.addParam("targetId", targetId);
        vr.setAcceptVersion("1.0");
        vr.setAuthorization(UserPreference.getTypeAndToken(context));
        ((BaseActivity) context).addToRequestQueue(vr, "deleteFollow");
    }
}
