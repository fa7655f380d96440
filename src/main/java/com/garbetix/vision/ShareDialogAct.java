/*
 * Shows a dimmed bottom sheet of share targets, plus Collect and Report actions when opened from a
 * video's detail page. onCreate checks the runtime type of the "data" extra (Video, Party,
 * GoodPlaceDetailBean, TopicBean, or a plain URL string) and from it fills the shared shareUrl,
 * shareTitle, shareSummary, imageUrl and shareType fields, which share() reads later. A tap on a
 * grid icon goes through ItemClicker to share(), which does one of four things: builds a Umeng
 * ShareAction with a video or web card, toggles the favourite state through a Volley request,
 * opens the report screen, or falls back to the system chooser. finish() always returns the
 * collected flag to the caller with RESULT_OK.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.Links;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.ShareType;
import com.garbetix.vision.model.TopicBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogAct extends BaseActivity {

    @Bind(R.id.grid_view)
    GridView gridView;

    /**
     * 分享类型：1、视频，2、网页
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_WEB = 2;

    ShareAdapter adapter;
    /**
     * Request code used only by the three-argument callMe, which is the only launcher that waits
     * for a result; callers match their onActivityResult against it to read "isCollected".
     */
    public static final int REQUEST_SHARE = 0X209;
    private final String TAG = "ShareDialogAct";
    /**
     * The order of this list is the grid order, and positions captured by ItemClicker index
     * straight into it, so the Collect callbacks can relabel the item at that position.
     */
    List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Set only when the extra is a Video; share() reads it for the Weixin and QQ titles, and
     * Collect and Report depend on it.
     */
    private Video video;
    private UMShareAPI umShareApi = null;
    /**
     * imageUrl is never set for a Party or a plain URL string, so those shares always fall back to
     * the launcher icon as the thumbnail.
     */
    private String shareSummary, imageUrl;
    /**
     * shareUrl starts as the default and is overwritten from the extras; defaultShareUrl lets the
     * web branch of share() restore it when an extra left it null or empty.
     */
    private String shareTitle = "", shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision", defaultShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";
    private String shareText;
    /**
     * Chooses between a UMVideo card (TYPE_VIDEO) and a UMWeb card in share(). Any other value,
     * including the 0 left when the Parcelable matches none of the four handled types, takes the
     * web branch.
     */
    private int shareType;
    private boolean fromVideoDetail;
    /**
     * 为1时上报分享统计事件
     */
    private int activityType=0;
    private String mediaTitle = "";
    private LoadingDialog loadingDialog2 = null;
    private final String loadingDialogTag2 = "ShareDialogActLoadingDialog";
    /**
     * Guards against adding the loading dialog twice; only dismissDialog() clears it.
     */
    private boolean loadingShowing = false;
    /**
     * Optional "id" extra; only the TopicBean branch of onCreate reads it, and it overrides the
     * topic's own share link.
     */
    private Links links;

    /**
     * Same as the two-argument callMe; the sheet opens without waiting for a result, and Collect
     * and Report are not offered.
     */
    public static void start(Activity act, Video video) {
        callMe(act, video);
    }

    public static void callMe(Activity act, Video video) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", video);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * The only overload that sets isFromVideoDetail and waits for a result. The Collect and Report
     * items appear only for this caller, and "data" must be a Video because initShareItems
     * casts it.
     */
    public static void callMe(Activity act, Video video, boolean fromVideoDetail) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", video);
        intent.putExtra("isFromVideoDetail", fromVideoDetail);
        act.startActivityForResult(intent, REQUEST_SHARE);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * A Party is shared as a web card with no image of its own.
     */
    public static void callMe(Activity act, Party party) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", party);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    public static void callMe(Activity act, GoodPlaceDetailBean bean) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", bean);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * The string is read back in onCreate through getStringExtra, because getParcelableExtra
     * returns null for it.
     */
    public static void callMe(Activity act, String url) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", url);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * With no "data" extra, onCreate takes the string branch, where shareUrl becomes null; share()
     * then restores defaultShareUrl before building the web card.
     */
    public static void callMe(Activity act) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * The Links go under the key "id", which onCreate reads before it handles the TopicBean.
     */
    public static void callMe(Activity act, TopicBean topicBean, Links links) {
        Intent intent = new Intent(act, ShareDialogAct.class);
        intent.putExtra("data", topicBean);
        intent.putExtra("id", links);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above, translucent status and navigation bars let the sheet draw behind
        // the system bars.
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_share_dialog);
        // Dimming the window behind to 0.5 makes this full activity look like a dialog over the
        // caller.
        getWindow().getAttributes().dimAmount = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ButterKnife.bind(this);
        // Must be read before initShareItems, which adds the Collect and Report items only
        // when this flag is true.
        fromVideoDetail = getIntent().getBooleanExtra("isFromVideoDetail", false);
        initShareItems();
        // The adapter is created after initShareItems, so its first layout already shows the final
        // item list.
        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);
        // Read before the "data" branches because the TopicBean branch uses it.
        links = getIntent().getParcelableExtra("id");

        // 进来的时候初始化 url和title
        Parcelable parcelableExtra = getIntent().getParcelableExtra("data");
        if (parcelableExtra != null) {
            // The video title depends on which fields are present. For example, name "A" and
            // summary "B" give "旅视|A , B", while a name alone gives "A | " followed by the
            // share_summary string.
            if (parcelableExtra instanceof Video) {
                video = (Video) parcelableExtra;
                activityType = video.getActivityType();
                if (video.getLinks() != null && video.getLinks().getShare() != null) {
                    shareUrl = video.getLinks().getShare();
                }
                if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                    shareTitle="旅视|"+video.getName()+" , "+video.getSummary();
                } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())){
                    shareTitle = video.getName() + " | " + getResources().getString(R.string.share_summary);
                }else if (TextUtils.isEmpty(video.getName())&& !TextUtils.isEmpty(video.getSummary())){
                    shareTitle = video.getSummary()+ " | " + getResources().getString(R.string.share_summary);
                }else {
                    shareTitle = "旅视，让我们像旅行一样生活" + " | " + getResources().getString(R.string.share_summary);
                }
                // For videos the summary is the same string as the title; share() rebuilds a
                // separate title and text only for Weixin and QQ.
                shareSummary = shareTitle;
                imageUrl = video.getImageHref();
                shareType = TYPE_VIDEO;
            } else if (parcelableExtra instanceof Party) {
                Party party = (Party) parcelableExtra;
                if (party.getLinks() != null) {
                    if (party.getLinks().getShare() != null) {
                        shareUrl = party.getLinks().getShare();
                    }else if (party.getLinks().getSelf()!=null){
                        shareUrl = party.getLinks().getSelf();
                    }
                }
                if (party.getTitle() != null) {
                    shareTitle = party.getTitle();
                } else if (party.getSubject() != null) {
                    shareTitle = party.getSubject();
                } else if (party.getSummary() != null) {
                    shareTitle = party.getSummary();
                } else {
                    shareTitle = getResources().getString(R.string.share_content);
                }
                if (party.getSubject() != null) {
                    shareSummary = party.getSubject();
                } else if (party.getSummary() != null) {
                    shareSummary = party.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }
                shareType = TYPE_WEB;
            }else if (parcelableExtra instanceof GoodPlaceDetailBean){
                // Forced to 1 so that share() reports TalkingData events for this kind of content.
                activityType=1;
                GoodPlaceDetailBean goodPlaceDetailBean= (GoodPlaceDetailBean) parcelableExtra;
                if (goodPlaceDetailBean.getLinks() != null && goodPlaceDetailBean.getLinks().getShare() != null) {
                    shareUrl = goodPlaceDetailBean.getLinks().getShare();
                }
                if (goodPlaceDetailBean.getName() != null) {
                    shareTitle = getString(R.string.share_video_param,goodPlaceDetailBean.getName());
                } else if (goodPlaceDetailBean.getSummary() != null) {
                    shareTitle =getString(R.string.share_video_param, goodPlaceDetailBean.getSummary());
                } else {
                    shareTitle = getResources().getString(R.string.share_content);
                }
                if (goodPlaceDetailBean.getSummary() != null) {
                    shareSummary = goodPlaceDetailBean.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }
                imageUrl = goodPlaceDetailBean.getImageHref();
                // This content is sent as a video card with its image as the thumbnail.
                shareType = TYPE_VIDEO;
            }else if (parcelableExtra instanceof TopicBean){
                TopicBean topicBean= (TopicBean) parcelableExtra;
                if (topicBean.getLinks() != null && topicBean.getLinks().getShare() != null) {
                    shareUrl = topicBean.getLinks().getShare();
                }
                // A non-null Links passed with the topic replaces the URL taken from the topic
                // itself.
                if (links!=null){
                    shareUrl=links.getShare();
                }
                // With both fields present, name "N" and summary "S" give "#N#(来自@旅视)S"; a summary
                // alone is formatted through share_video_param.
                if (topicBean.getName() != null && topicBean.getSummary()!=null) {
                    shareTitle = "#"+topicBean.getName() + "#(来自@旅视)"+ topicBean.getSummary();
                } else if (topicBean.getSummary() != null) {
                    shareTitle =getString(R.string.share_video_param, topicBean.getSummary());
                } else {
                    shareTitle = getResources().getString(R.string.share_content);
                }
                if (topicBean.getSummary() != null) {
                    shareSummary = topicBean.getSummary();
                } else {
                    shareSummary = getResources().getString(R.string.share_summary);
                }
                if (topicBean.getImageHref()!=null){
                    imageUrl=topicBean.getImageHref();
                }
                shareType=TYPE_VIDEO;
            }
        } else {
            // This branch is reached both for the String overload and for launches with no "data"
            // extra, in which case the URL is null.
            shareUrl = getIntent().getStringExtra("data");
            shareTitle = getResources().getString(R.string.share_content);
            shareSummary = getResources().getString(R.string.share_summary);
            shareType=TYPE_WEB;
        }
        // onActivityResult forwards to the share API only once this field is set.
        initUmShare();

        //使Activity界面全屏
        if (AppUtils.isAfterAPI19() && AppUtils.checkDeviceHasNavigationBar(this)) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @OnClick(R.id.tv_share_dialog_cancel)
    void onMainClick() {
        finish();
    }

    @Bind(R.id.tv_share_dialog_cancel)
    TextView tv_cancel;

    /**
     * Items are added in a fixed order. With both chat apps installed and a detail-page caller,
     * the grid is Weixin, WXPY, Weibo, QQ, QZone, Collect, Report at positions 0 to 6. Without the
     * first package, Weibo moves to position 0. Weibo is always present.
     */
    private void initShareItems() {
        List<String> installedPackageNames = AppUtils.getInstalledPackageNames(this);
        if (installedPackageNames.contains("com.tencent.mm")) {
            ShareItem weixin = new ShareItem(R.drawable.btn_share_weixin, ShareType.Weixin,"微信");
            shareItems.add(weixin);
            ShareItem wxpy=new ShareItem(R.drawable.btn_share_wxpy,ShareType.WXPY,"朋友圈");
            shareItems.add(wxpy);
        }
        ShareItem weibo = new ShareItem(R.drawable.btn_share_weibo, ShareType.Weibo,"微博");
        shareItems.add(weibo);
        if (installedPackageNames.contains("com.tencent.mobileqq")) {
            ShareItem qq = new ShareItem(R.drawable.btn_share_qq, ShareType.QQ,"QQ");
            shareItems.add(qq);
            ShareItem qzone=new ShareItem(R.drawable.btn_share_qzone,ShareType.QZone,"QQ空间");
            shareItems.add(qzone);

        }
        if (fromVideoDetail) {
            // This seeds collected from the Video, and finish() returns that value even if the
            // user never taps Collect.
            collected = ((Video) getIntent().getParcelableExtra("data")).isCollected();
            ShareItem collect = collected ? new ShareItem(R.drawable.shoucang_on, ShareType.Collect,"已收藏") : new ShareItem(R.drawable.shoucang_off, ShareType.Collect,"收藏");
            shareItems.add(collect);
            ShareItem report = new ShareItem(R.drawable.activity_video_detail_jubao_selector, ShareType.Report,"举报");
            shareItems.add(report);
        }
    }

    private void initUmShare() {
        umShareApi = UMShareAPI.get(ShareDialogAct.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (umShareApi != null) {
            umShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Seeded in initShareItems and flipped only inside the collect and cancel success callbacks;
     * finish() reports it back.
     */
    boolean collected;

    /**
     * 友盟分享
     */
    public void share(final ShareItem shareItem, final int position) {
        ShareAction shareAction = new ShareAction(this);
        // Logs the tap with the ShareType name as the event value before any platform work starts.
        MainActivity.mobClick(this, "share_video", shareItem.shareType + "", shareItem.shareType + "");
        //平台商统一设置分享的图片和标题等信息
        mediaTitle = shareTitle;
        shareText = shareSummary;
        switch (shareItem.shareType) {
            // For a Video, Weixin gets the name as the title and the summary as the body text,
            // instead of the combined string built in onCreate.
            case Weixin:
                if (video != null) {
                    if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        mediaTitle = video.getName();
                        shareText = video.getSummary();
                    } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())){
                        mediaTitle = video.getName();
                        shareText = getResources().getString(R.string.share_summary);
                    }else if (TextUtils.isEmpty(video.getName())&& !TextUtils.isEmpty(video.getSummary())){
                        mediaTitle = video.getSummary();
                        shareText = getResources().getString(R.string.share_summary);
                    }else {
                        mediaTitle="旅视，让我们像旅行一样生活";
                        shareText=getResources().getString(R.string.share_summary);
                    }
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);//传入平台
                if (activityType == 1) {
                    TCAgent.onEvent(ShareDialogAct.this, "必去-详情-分享-微信");
                }
                break;
            case WXPY:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);//传入平台
                if (activityType == 1) {
                    TCAgent.onEvent(ShareDialogAct.this, "必去-详情-分享-朋友圈");
                }
                break;
            // Weibo prefixes a hashtag to the title and uses it as the body text too; for web
            // cards the URL is appended to this text further down.
            case Weibo:
                mediaTitle = "#旅视视频#" + shareTitle;
                shareText = mediaTitle;
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                if (activityType == 1) {
                    TCAgent.onEvent(ShareDialogAct.this, "必去-详情-分享-微博");
                }
                break;
            case QQ:
                if (video != null) {
                    if (!TextUtils.isEmpty(video.getName()) && !TextUtils.isEmpty(video.getSummary())) {
                        mediaTitle = video.getName();
                        shareText = video.getSummary();
                    } else if (!TextUtils.isEmpty(video.getName()) && TextUtils.isEmpty(video.getSummary())){
                        mediaTitle = video.getName();
                        shareText = getResources().getString(R.string.share_summary);
                    }else if (TextUtils.isEmpty(video.getName())&& !TextUtils.isEmpty(video.getSummary())){
                        mediaTitle = video.getSummary();
                        shareText = getResources().getString(R.string.share_summary);
                    }else {
                        mediaTitle="旅视，让我们像旅行一样生活";
                        shareText=getResources().getString(R.string.share_summary);
                    }
                }
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                if (activityType == 1) {
                    TCAgent.onEvent(ShareDialogAct.this, "必去-详情-分享-QQ");
                }
                break;
            case QZone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                if (activityType == 1) {
                    TCAgent.onEvent(ShareDialogAct.this, "必去-详情-分享-QQ空间");
                }
                break;
            // collected changes only in the asynchronous success callbacks, so at most one of
            // these two branches runs per tap. video is not null-checked here because Collect
            // exists only for detail-page launches, where "data" is a Video.
            case Collect:
                if (!collected&&AppUtils.fastClickCheck()) {
                    collectVideo(video.getTravelVideoId(), position);
                }
                if (collected&&AppUtils.fastClickCheck()) {
                    cancelCollect(video.getTravelVideoId(), position);
                }
                return;
            // Report opens a separate screen and leaves this sheet open.
            case Report:
                if (video!=null&&AppUtils.fastClickCheck()){
                    ReportDialogActivity.callMe(ShareDialogAct.this,video);
                }
                return;
            // Any ShareType not handled above falls back to a plain-text system chooser.
            default:
                shareByIntent();
                return;
        }
        // The thumbnail comes from the image cache, decoded at 100 by 100. If there is no URL, no
        // cached file or the decode fails, the launcher icon is used instead.
        UMImage image=null;
        if (!TextUtils.isEmpty(imageUrl)){
            String path = AsyncImage.getCachePath(getApplicationContext(), imageUrl);
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = AsyncImage.loadImageSync(path, 100, 100);
                if (bitmap!=null){
                    image = new UMImage(this, bitmap);
                }
            }
        }

        if (image==null){
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        // Video cards carry shareUrl as the media address, with the title and text chosen above.
        if (shareType==TYPE_VIDEO){
            shareAction.withText(shareText);
            UMVideo video=new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(mediaTitle);
            video.setDescription(shareText);
            shareAction.withMedia(video);
        }else {
            // For example, a launch with no extras leaves shareUrl null, so it is reset to
            // defaultShareUrl before the UMWeb is created.
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = defaultShareUrl;
            }
            if (shareItem.shareType.equals(ShareType.Weibo)){
                shareAction.withText(shareText + shareUrl);
            }else {
                shareAction.withText(shareText);
            }
            UMWeb web = new UMWeb(shareUrl);
            web.setThumb(image);
            web.setTitle(mediaTitle);
            web.setDescription(mediaTitle);
            shareAction.withMedia(web);
        }
        // Every terminal callback shows a toast, removes the loading dialog and finishes, so the
        // sheet closes whether the share succeeds, fails or is cancelled.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                AppUtils.showToast(getApplicationContext(), R.string.share_success);
                dismissDialog();
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                AppUtils.showToast(getApplicationContext(), R.string.share_failed);
                dismissDialog();
                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                AppUtils.showToast(getApplicationContext(), R.string.share_cancel);
                dismissDialog();
                finish();
            }
        });
        shareAction.share();
    }


    /**
     * 收藏视频
     */
    void collectVideo(String videoId, final int position) {
        if (!UserPreference.hasUserWithLogin(ShareDialogAct.this))
            LoginAct.callMe(ShareDialogAct.this);
        else {
            showDialog();
            TCAgent.onEvent(ShareDialogAct.this, "视频详情页-收藏");
            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favoritesSaveUrl, null, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object responseBean) {
                    // On success, collected flips and "action_collect_changed" is posted on
                    // EventBus for other screens. The item at position, which must be the Collect
                    // item's index, is relabelled and redrawn.
                    dismissDialog();
                    collected = true;
                    EventBus.getDefault().post("action_collect_changed");
                    shareItems.get(position).setShareName("已收藏");
                    shareItems.get(position).setResId(R.drawable.shoucang_on);
                    adapter.notifyDataSetChanged();
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(ShareDialogAct.this));
            addToRequestQueue(request, TAG + "collect");

            LogUtil.d(TAG, "collect");
        }
    }

    /**
     * 取消视频收藏
     */
    void cancelCollect(String videoId, final int position) {
        if (!UserPreference.hasUserWithLogin(ShareDialogAct.this))
            LoginAct.callMe(ShareDialogAct.this);
        else {
            showDialog();
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object responseBean) {
                    dismissDialog();
                    collected = false;
                    EventBus.getDefault().post("action_collect_changed");
                    shareItems.get(position).setShareName("收藏");
                    shareItems.get(position).setResId(R.drawable.shoucang_off);
                    adapter.notifyDataSetChanged();
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(ShareDialogAct.this));
            addToRequestQueue(request, TAG + "/deleteCollect/" + videoId);
            LogUtil.d(TAG, "deleteCollect/" + videoId);
        }
    }

    /**
     * The text is shareText, a newline and shareUrl; shareText has already been set at the top of
     * share(). The sheet finishes right after the chooser starts.
     */
    private void shareByIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to_friends)));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a platform app resumes this activity, so a loading dialog left by onStart
        // is removed here.
        dismissDialog();
        // Umeng page and session tracking are paired with the calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(ShareDialogAct.this);
    }

    /**
     * A single LoadingDialog instance is reused; the loadingShowing flag keeps repeated calls from
     * adding it more than once.
     */
    @Override
    public void showDialog() {
        if (!loadingShowing) {
            if (loadingDialog2 == null) {
                loadingDialog2 = new LoadingDialog();
            }
            loadingDialog2.setCancelable(true);
            showDialog(loadingDialog2, loadingDialogTag2);
            loadingShowing = true;
        }
    }

    @Override
    public void showDialog(DialogFragment dialogFragment, String tag) {
        // Skipped while finishing or when this fragment is already added. Any fragment with the
        // same tag is removed first, so at most one stays attached.
        if (isFinishing() || dialogFragment.isAdded()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialogFragment, tag);
        // Allowing state loss lets this run from asynchronous callbacks after the state is saved,
        // without the IllegalStateException a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismissDialog() {
        dismissDialog(loadingDialog2);
        // The flag is cleared even when removal was skipped, so the next showDialog() can add the
        // dialog again.
        loadingShowing = false;
    }

    @Override
    public void dismissDialog(DialogFragment dialogFragment) {
        // dialogFragment is null when the dialog was never shown; removal is skipped while
        // finishing.
        if (dialogFragment != null) {
            if (isFinishing()) return;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(dialogFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Overridden so that every exit path sets RESULT_OK with "isCollected"; only callers launched
     * through the three-argument callMe receive it.
     */
    @Override
    public void finish() {
        Intent intent=new Intent();
        intent.putExtra("isCollected",collected);
        setResult(RESULT_OK,intent);
        super.finish();
        // Runs after super.finish() so the sheet slides down instead of using the default exit
        // transition.
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    /**
     * Reads shareItems directly, so the collect callbacks only need notifyDataSetChanged after
     * changing an item.
     */
    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public ShareItem getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ShareHolder holder;
            // 每次都重新加载item布局
            if (true) {
                convertView = LayoutInflater.from(ShareDialogAct.this).inflate(R.layout.item_share_dialog, null);
                holder = new ShareHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item_share_dialog_img);
                holder.name = (TextView) convertView.findViewById(R.id.item_share_dialog_name);
                convertView.setTag(holder);
            } else {
                holder = (ShareHolder) convertView.getTag();
            }
            ShareItem shareItem = getItem(position);

            // The click listener goes on the icon, not the row. Each bind creates a new
            // ItemClicker holding the current position and item.
            holder.icon.setImageResource(shareItem.resId);
            holder.name.setText(shareItem.shareName);
            holder.icon.setOnClickListener(new ItemClicker(position, shareItem));
            return convertView;

        }

        class ShareHolder {
            ImageView icon;
            TextView name;
        }
    }

    /**
     * Carries the grid position into share() so the collect callbacks can update the matching
     * entry in shareItems.
     */
    class ItemClicker implements View.OnClickListener {

        private int position;
        private ShareItem item;

        public ItemClicker(int position, ShareItem item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            share(item, position);
        }
    }

    /**
     * Kept mutable so the Collect item can be relabelled and re-iconed in place. The two-argument
     * constructor leaves shareName null.
     */
    static class ShareItem {
        int resId;
        String shareName;
        ShareType shareType;

        public ShareItem(int resId, ShareType shareType) {
            this.resId = resId;
            this.shareType = shareType;
        }

        public ShareItem(int resId, ShareType shareType, String shareName) {
            this.resId = resId;
            this.shareType = shareType;
            this.shareName = shareName;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setShareType(ShareType shareType) {
            this.shareType = shareType;
        }

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }
    }
}
