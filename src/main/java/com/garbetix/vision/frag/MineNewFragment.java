/*
 * Shows the user's profile header (name, avatar, location and counts) and a set of tiles that open
 * other screens, or the login screen when no user is stored. onLazyLoad paints the user cached in
 * UserPreference, then refreshUserInfo fetches the server copy, which MineNewFragment$7 saves and
 * repaints. With no cached user, showLoggedOut resets the header instead. String events on
 * EventBus set needsRefresh to force the next fetch, and strings starting with "1" update the
 * phone row. The unread-message icon follows a GuidePreference flag, re-read on resume, on
 * visibility changes and by the broadcast receiver.
 */
package com.garbetix.vision.frag;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.BindCellPhoneAct;
import com.garbetix.vision.UserCollectAct;
import com.garbetix.vision.EditUserInfoAct;
import com.garbetix.vision.FeedBackAct;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MessageActivity;
import com.garbetix.vision.QRCodeScanAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SettingAct;
import com.garbetix.vision.UserFansAct;
import com.garbetix.vision.UserFolderAct;
import com.garbetix.vision.UserFollowAct;
import com.garbetix.vision.VideoDraftAct;
import com.garbetix.vision.VideoHubActivity;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MineNewFragment extends BaseFragment implements IQuickReturn {

    /**
     * Prefix for Volley request tags; for example, the collection-count request is tagged
     * "MineNewFragmentloadCollect".
     */
    private final String TAG = "MineNewFragment";
    /**
     * Last user passed to showUser and cleared by showLoggedOut; the click handlers read its id.
     */
    private User user;
    /**
     * Phone text for the binding row, either masked in onEvent or read back from "userCellPhone"
     * in showUser.
     */
    private String phoneNumber = "";

    @Bind(R.id.iv_head)
    ImageView avatarView;

    @Bind(R.id.tv_name)
    TextView nameText;

    @Bind(R.id.tv_city)
    TextView cityText;

    @Bind(R.id.tv_follow_count)
    TextView followCountText;

    @Bind(R.id.tv_fans_count)
    TextView fansCountText;

    @Bind(R.id.tv_draft_count)
    TextView draftCountText;

    /**
     * Shown in the logged-out state; taps on it, and on the name text, go to onLoginRequiredClick.
     */
    @Bind(R.id.iv_photo)
    View photoView;

    @Bind(R.id.tv_collect_count)
    TextView collectCountText;

    @Bind(R.id.lay_collect)
    LinearLayout collectLayout;

    @Bind(R.id.lay_draft)
    LinearLayout draftLayout;

    @Bind(R.id.lay_honor)
    LinearLayout honorLayout;

    /**
     * Toggled together with the collect and draft tiles: visible when a user is shown, gone when
     * logged out.
     */
    @Bind(R.id.view_padding)
    View paddingView;

    // 影迹
    @Bind(R.id.tv_journey)
    TextView journeyText;

    // 文件夹
    @Bind(R.id.tv_folder)
    TextView folderText;

    @Bind(R.id.rl_folder)
    RelativeLayout folderLayout;

    @Bind(R.id.rl_journey)
    RelativeLayout journeyLayout;

    @Bind(R.id.lay_scan)
    RelativeLayout scanLayout;

    //绑定手机号
    @Bind(R.id.bind_cellPhone)
    RelativeLayout bindPhoneLayout;

    @Bind(R.id.lay_feedback)
    RelativeLayout feedbackLayout;

    @Bind(R.id.lay_setting)
    RelativeLayout settingLayout;

    @Bind(R.id.reLay_title)
    RelativeLayout titleLayout;

    //关注和粉丝
    @Bind(R.id.lay_follow)
    LinearLayout followLayout;

    @Bind(R.id.lay_fans)
    LinearLayout fansLayout;

    @Bind(R.id.lay_head)
    LinearLayout headLayout;


    @Bind(R.id.minefragment_scrollview)
    ScrollView scrollView;

    @Bind(R.id.tv_bind_phone)
    TextView bindPhoneText;

    //"我的"界面的消息
    @Bind(R.id.rel_mine_message)
    RelativeLayout messageLayout;

    @Bind(R.id.img_mine_message)
    ImageView messageIcon;

    /**
     * Copy of the user's board count, taken in showUser.
     */
    private int boardCount = 0;
    /**
     * Draft of the upload in progress. It is set by upload or draft events, or restored in
     * onDraftClick, and passed to the draft screen.
     */
    private VideoDraft videoDraft = null;

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public void afterCreate(View contentView) {
        super.afterCreate(contentView);
    }

    /**
     * Set once the server returns the user; while it is false, refreshUserInfo always fetches.
     */
    boolean userLoadedFromServer = false;
    /**
     * Stops loadCollectCount from starting a second request while one is pending; both result
     * callbacks clear it.
     */
    boolean collectCountLoading = false;
    /**
     * Set by the change events in onEvent and cleared after a successful user fetch. It makes
     * refreshUserInfo fetch again even after a first load.
     */
    boolean needsRefresh = false;

    @Override
    public void onLazyLoad() {

        // This local variable shadows the field; showUser copies it into the field.
        User user = UserPreference.getUser(getContext());

        if (user != null) {
            showUser(user);
            // The cached copy appears at once, and refreshUserInfo may later replace it with
            // server data through MineNewFragment$7.
            refreshUserInfo();
            collectLayout.setVisibility(View.VISIBLE);
            draftLayout.setVisibility(View.VISIBLE);
            honorLayout.setVisibility(View.GONE);
            paddingView.setVisibility(View.VISIBLE);
        } else {
            // Set here because showLoggedOut never touches the phone text.
            bindPhoneText.setText("立即绑定");
            showLoggedOut();
        }

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets EventBus call the onEvent and onEventMainThread methods below;
        // onDestroy unregisters, so the two calls bracket the same lifetime.
        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sygoer.newvideo");
        intentFilter.addAction("com.sygoer.message");
        // Registered on the activity rather than the fragment, so it must be removed in onDestroy
        // while the fragment is still attached.
        getActivity().registerReceiver(unreadReceiver, intentFilter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having run.
        getActivity().unregisterReceiver(unreadReceiver);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread. The upload state is mirrored into
     * preference flags that onDraftClick reads later; Uploading also keeps the draft and leaves
     * the fail flag as it was.
     */
    public void onEventMainThread(UploadProgress uploadProgress) {
        switch (uploadProgress.mState) {
            case Uploading:
                videoDraft = uploadProgress.mVideoDraft;
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", true);
                break;
            case Success:
                // Success and Failed both end the upload and differ only in the fail flag they
                // write.
                UserPreference.saveIsVideoUploadFail(getContext(), "isVideoUploadFail", false);
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", false);
                break;
            case Failed:
                UserPreference.saveIsVideoUploadFail(getContext(), "isVideoUploadFail", true);
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", false);
                break;
        }
    }

    public void onEventMainThread(VideoDraft videoDraft) {
        // A null draft is ignored, so any earlier draft is kept.
        if (videoDraft != null) {
            this.videoDraft = videoDraft;
        }
    }

    /**
     * EventBus calls onEvent on the posting thread. Each listed action only marks the data stale,
     * and the refetch happens on the next refreshUserInfo call. Strings that are not listed leave
     * the flag as it is.
     */
    public void onEvent(String eventMsg) {
        if (!TextUtils.isEmpty(eventMsg)) {
            switch (eventMsg) {
                case "action_follow_changed":
                    needsRefresh = true;
                    break;
                case "action_collect_changed":
                    needsRefresh = true;
                    break;
                case "action_video_changed":
                    needsRefresh = true;
                    break;
                case "action_video_draft_changed":
                    needsRefresh = true;
                    break;
                case "action_login_exit":
                    needsRefresh = true;
                    break;
                case "userFolderCountChange":
                    needsRefresh = true;
                    break;
                case "userJouneryVideoCount":
                    needsRefresh = true;
                    break;
                case "userInfoUpdate":
                    needsRefresh = true;
                    break;
            }
            // A phone number event: show it with the middle digits masked
            if (eventMsg.toString().startsWith("1")) {
                StringBuffer sb = new StringBuffer();
                sb.append(eventMsg.substring(0, 3));
                sb.append("****");
                sb.append(eventMsg.substring(7, 11));
                if (bindPhoneText != null) {
                    bindPhoneText.setText(sb.toString());
                }
                // Stored masked under "userCellPhone"; showUser prefers that value over the
                // server's number, and onBindPhoneClick checks it.
                UserPreference.saveUserPhoneNum(getContext(), "userCellPhone", sb.toString());
                this.phoneNumber = sb.toString();
            }
            // After logout the phone row shows the bind prompt again.
            if (eventMsg == "action_login_exit" && bindPhoneText != null) {
                bindPhoneText.setText("立即绑定");
            }

        }
    }

    /**
     * Created along with the fragment, so it exists before onCreate registers it.
     */
    BroadcastReceiver unreadReceiver = new MineNewFragment$1(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on every bound view field is null until the next onViewCreated.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields and attaches the click listeners for this view tree.
        ButterKnife.bind(this, view);



    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the views are bound, so the icon may be null; otherwise the icon
        // shows only when the unread flag is true.
        if (isVisibleToUser && messageIcon!=null) {
            if (false == GuidePreference.getGuide(getActivity(), "isUnreadMessageUpdate", false)) {
                messageIcon.setVisibility(View.GONE);
            } else {
                messageIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the Umeng page session that onResume opens.
        MobclickAgent.onPageEnd("MineNewFragment");
    }

    @Override
    public void quickReturn() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread icon is also re-synced here, so after onMessageClick clears the flag,
        // returning from the message screen hides the icon.
        MobclickAgent.onPageStart("MineNewFragment");
        if (messageIcon!=null) {
            if (false == GuidePreference.getGuide(getActivity(), "isUnreadMessageUpdate", false)){
                messageIcon.setVisibility(View.GONE);
            }else {
                messageIcon.setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * Fills the header from user and shows the logged-in tiles; a null user returns with nothing
     * changed. Province and city combine as follows: an empty province gives the city, an empty
     * city or equal names give the province, and otherwise the result is "province-city", so "A"
     * and "B" give "A-B".
     */
    void showUser(User user) {
        if (user == null) return;
        this.user = user;
        nameText.setText(user.getName());
        AsyncImage.loadHead(getContext(), user.getImageHref(), avatarView);
        followCountText.setText(String.valueOf(user.getFollowingCount()));
        fansCountText.setText(String.valueOf(user.getFollowerCount()));

        String province = user.getProvince();
        String city = user.getCity();
        String provinceCity = null;
        if (TextUtils.isEmpty(province)) {
            provinceCity = city;
        } else {
            if (TextUtils.isEmpty(city) || province.equals(city)) {
                provinceCity = province;
            } else {
                provinceCity = province + "-" + user.getCity();
            }
        }

        cityText.setText(provinceCity);
        // The draft count comes from the local database for this user's id and is narrowed to int.
        int count = (int) DBManager.getInstance(getContext()).queryVideoDraftCount(user.getId());
        draftCountText.setText(String.valueOf(count));
        collectCountText.setText(String.valueOf(user.getCollectCount()));
        // These counts carry the "个" suffix, unlike the bare zeros that showLoggedOut writes.
        journeyText.setText(user.getVideoCount() + "个");
        this.boardCount = user.getBoardCount();
        folderText.setText(user.getBoardCount() + "个");

        this.collectLayout.setVisibility(View.VISIBLE);
        this.draftLayout.setVisibility(View.VISIBLE);
        this.honorLayout.setVisibility(View.GONE);
        this.paddingView.setVisibility(View.VISIBLE);

        // A server number, when present, is shown and recorded through the "bindcellphone" flag.
        if (user.getMobile() != null) {
            bindPhoneText.setText(user.getMobile());
            UserPreference.saveBindCellPhoneFlag(getContext(), "bindcellphone", "bindcellphone");
        }

        // With a login present, a non-empty number stored under "userCellPhone" replaces the
        // server number in the row.
        if (UserPreference.hasUserWithLogin(getContext())) {
            phoneNumber = UserPreference.getUserPhoneNum(getContext(), "userCellPhone", "");
            if (phoneNumber.length() > 0){
                bindPhoneText.setText(phoneNumber);
            }
        }

    }

    /**
     * Requests page 0 with size 1 from the collection endpoint, only to read the total count that
     * MineNewFragment$3 displays. It does nothing when no user is stored or while a request is
     * pending.
     */
    private void loadCollectCount() {
        if (UserPreference.hasUser(getContext()) && !collectCountLoading) {
            BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.USER_COLLECT_URL, Video.class,
                    new MineNewFragment$2(this), new MineNewFragment$3(this));
            request.addParam("page", String.valueOf(0));
            request.addParam("size", String.valueOf(1));
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(request, TAG+"loadCollect");
            // Set after queuing; both callbacks clear it again.
            collectCountLoading = true;
            LogUtil.d(TAG, "loadCollect");
        }
    }

    /**
     * Resets every header view to the logged-out state and drops the cached user. It starts no
     * network call itself.
     */
    void showLoggedOut() {

        user = null;
        nameText.setText(R.string.click_to_login);
        AsyncImage.loadHead(getContext(), R.drawable.ease_default_avatar, avatarView);
        photoView.setVisibility(View.VISIBLE);
        followCountText.setText(String.valueOf(0));
        fansCountText.setText(String.valueOf(0));
        collectCountText.setText(String.valueOf(0));
        draftCountText.setText(String.valueOf(0));
        journeyText.setText(String.valueOf(0));
        folderText.setText(String.valueOf(0));
        cityText.setText(null);

        // These tiles stay hidden until showUser or onLazyLoad makes them visible again.
        collectLayout.setVisibility(View.GONE);
        draftLayout.setVisibility(View.GONE);
        honorLayout.setVisibility(View.GONE);
        paddingView.setVisibility(View.GONE);
    }

    @OnClick(R.id.rel_mine_message)
    void onMessageClick(){
        // TCAgent and MobclickAgent record analytics events, both here and in the other handlers.
        TCAgent.onEvent(getActivity(),"个人-消息");
        MobclickAgent.onEvent(getActivity(), "mine_message");
        // Clearing the unread flag first means onResume hides the icon when the user comes back.
        GuidePreference.saveGuide(getActivity(), "isUnreadMessageUpdate", false);
        MessageActivity.callMe(getActivity());
    }

    @OnClick(R.id.rl_folder)
    void onFolderClick(){
        TCAgent.onEvent(getActivity(),"个人-文件夹");
        // The folder list needs a stored user; without one, the login screen opens instead.
        if(UserPreference.hasUser(getContext())){
            MobclickAgent.onEvent(getActivity(), "mine_folder");
            UserFolderAct.callMe(getContext());
        }else{
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_scan)
    void onScanClick(){
        TCAgent.onEvent(getActivity(),"个人-扫一扫");
        MobclickAgent.onEvent(getActivity(),"mine_scan");
        // There is no login check here, so scanning works without a user.
        QRCodeScanAct.callMe(getActivity());
    }

    @OnClick(R.id.bind_cellPhone)
    void onBindPhoneClick(){
        TCAgent.onEvent(getActivity(),"个人-绑定手机");
        if(UserPreference.hasUser(getContext())){
            MobclickAgent.onEvent(getActivity(), "mine_callphone");
            User user = UserPreference.getUser(getContext());
            // Reads the stored user, not the field. It binds directly only when the user has no
            // mobile number and nothing is stored under "userCellPhone". Otherwise a confirm
            // dialog comes first, and MineNewFragment$4 opens the bind screen with the stored full
            // number.
            if(user.getMobile()==null&&TextUtils.isEmpty(UserPreference.getUserPhoneNum(getContext(),"userCellPhone",""))){
                BindCellPhoneAct.callMe(getActivity(), false);
            }else{
                AppMessageDialog dialog = new AppMessageDialog.Builder()
                        .setTitle(R.string.reset_bind_cellphone)
                        .setPositive(R.string.positive)
                        .setCancel(R.string.wrong_action)
                        .setListener(new MineNewFragment$4(this)).build();
                ((BaseActivity)getActivity()).showDialog(dialog);
            }
        }else{
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_collect)
    void onCollectClick() {
        TCAgent.onEvent(getActivity(),"个人-收藏");
        if (UserPreference.hasUser(getContext())) {
            MobclickAgent.onEvent(getActivity(), "mine_collect");
            // Opens the collection for the id of the user last shown by showUser.
            UserCollectAct.callMe(getActivity(), user.getId());
        } else {
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_honor)
    void onHonorClick() {
        TCAgent.onEvent(getActivity(),"个人-影视圈");
        MobclickAgent.onEvent(getActivity(), "mine_honor");
        // There is no login check here; both showUser and showLoggedOut hide this tile.
        VideoHubActivity.callMe(getActivity(), user.getId());

    }

    @OnClick(R.id.lay_feedback)
    void onFeedbackClick() {
        TCAgent.onEvent(getActivity(),"个人-帮助和反馈");
        if (UserPreference.hasUser(getContext())) {
            MobclickAgent.onEvent(getActivity(), "mine_feedback");
            FeedBackAct.callMe(getActivity());
        } else {
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_setting)
    void onSettingClick() {
        TCAgent.onEvent(getActivity(),"个人-设置");
        MobclickAgent.onEvent(getActivity(), "mine_shezhi");
        SettingAct.callMe(getActivity());
    }

    @OnClick(R.id.lay_draft)
    void onDraftClick() {
        TCAgent.onEvent(getActivity(),"个人-草稿箱");
        MobclickAgent.onEvent(getActivity(), "mine_draft");
        // The fail flag is written by the upload events and passed to the draft screen in both
        // branches below.
        boolean isVideoUploadFail = UserPreference.getIsVideoUploadFail(getContext(), "isVideoUploadFail", false);

        // Restore the draft being uploaded from the database when no upload event was received
        if (videoDraft == null && UserPreference.getUploadingVideoDraftId(getContext(),"videoDraftUploadingId",null)!=null){
            // Looks the draft up by the current user id and the saved uploading id.
            videoDraft = DBManager.getInstance(getContext()).queryVideoDraftByVideoPath(UserPreference.getId(getContext()), UserPreference.getUploadingVideoDraftId(getContext(),"videoDraftUploadingId",null));
        }

        boolean flag = UserPreference.getIsVideoUpload(getContext(), "isVideoUploading", false);
        // The draft is passed only while the uploading flag is set; otherwise the draft screen
        // receives null.
        if (flag) {
            VideoDraftAct.callMe(getActivity(), videoDraft, isVideoUploadFail);
        } else {
            VideoDraftAct.callMe(getActivity(), null, isVideoUploadFail);
        }
    }

    @OnClick(R.id.iv_head)
    void onAvatarClick() {
        TCAgent.onEvent(getActivity(),"个人-头像");
        MobclickAgent.onEvent(getActivity(), "mine_head");
        if (UserPreference.hasUser(getContext())) {
            // Hands the last shown user to the edit screen.
            EditUserInfoAct.callMe(getActivity(), user);
        } else {
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick({R.id.tv_name, R.id.iv_photo})
    void onLoginRequiredClick() {
        // For a logged-in user the tap does nothing.
        if (!UserPreference.hasUser(getContext())) {
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_follow)
    void onFollowClick() {
        TCAgent.onEvent(getActivity(),"个人-关注");
        if (UserPreference.hasUser(getContext())) {
            MobclickAgent.onEvent(getActivity(), "mine_guanzhu");
            UserFollowAct.callMe(getActivity(), user.getId());
        } else {
            LoginAct.callMe(getActivity());
        }
    }

    @OnClick(R.id.lay_fans)
    void onFansClick() {
        TCAgent.onEvent(getActivity(),"个人-粉丝");
        if (UserPreference.hasUser(getContext())) {
            MobclickAgent.onEvent(getActivity(), "mine_fensi");
            UserFansAct.callMe(getActivity(), user.getId());
        } else {
            LoginAct.callMe(getActivity());
        }
    }

    /**
     * Fetches only when the server copy was never loaded or a change event set needsRefresh. An
     * invalid token is refreshed first, and MineNewFragment$5 then calls back here. Otherwise it
     * sends a GET to the user-info URL with version "2.0" and the stored authorization;
     * MineNewFragment$7 saves and shows the result, and MineNewFragment$6 reports errors.
     */
    void refreshUserInfo() {
        if (!userLoadedFromServer || needsRefresh) {
            if (!UserPreference.isTokenValid(getContext())) {
                ((BaseActivity) getActivity()).refreshToken(new MineNewFragment$5(this));
            } else {
                BasicRequest<User> request = new BasicRequest<User>(Request.Method.GET, APPConstant.USER_INFO_URL, User.class,
                        new MineNewFragment$6(this), new MineNewFragment$7(this));
                request.setAcceptVersion("2.0");
                request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
                ((BaseActivity) getActivity()).addToRequestQueue(request, TAG+"loadUserInfo");
            }
        }
    }

    /**
     * Passes RecyclerView scroll events to MainActivity through MineNewFragment$8.
     */
    private RecyclerView.OnScrollListener scrollListener = new MineNewFragment$8(this);

}
