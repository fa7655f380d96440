/*
 * Runs a three-tab friend-adding screen (recommend, address book, Weibo) with extra buttons that
 * share a web page to Weixin or QQ. Each tab switch sets tabIndex, restyles the icons and labels,
 * and asks FriendsFragmentAdapter to show that tab's fragment. The address book tab switches only
 * while the contacts permission is held; otherwise a permission request is made and
 * onRequestPermissionsResult completes the switch. tabIndex is saved across recreation so that
 * onCreate can reselect the same tab. onActivityResult hands results to the Weibo fragment or to
 * the share API, depending on pendingResultTab.
 */
package com.garbetix.vision;

import alex.liyzay.library.adapter.TabFragmentAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.frag.BaseFragment;
import com.garbetix.vision.frag.FriendsAddAddressBookFrag;
import com.garbetix.vision.frag.FriendsAddRecommendFrag;
import com.garbetix.vision.frag.FriendsAddWeiBoFragment;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendsAddActivity extends BaseActivity {
    /**
     * The tab ids serve as the adapter's position keys and as the value saved under tabIndexKey.
     */
    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_ADDRESS_BOOK = 1;
    private static final int TAB_WEIBO = 2;

    @Bind(R.id.img_friends_recommend) ImageView recommendImg;
    @Bind(R.id.tv_friends_recommend) TextView recommendText;
    @Bind(R.id.img_friends_address_book) ImageView addressBookImg;
    @Bind(R.id.tv_friends_address_book) TextView addressBookText;
    @Bind(R.id.img_friends_weibo) ImageView weiboImg;
    @Bind(R.id.tv_friends_weibo) TextView weiboText;
    @Bind(R.id.rel_update_address_book) RelativeLayout updateLayout;

    private FriendsFragmentAdapter fragmentAdapter;
    private FriendsAddWeiBoFragment weiboFragment;
    private FriendsAddAddressBookFrag addressBookFragment;
    private FriendsAddRecommendFrag recommendFragment;

    private final String pageName = "FriendsAddActivity";
    /**
     * Holds the current tab, written by each tab switch and saved in onSaveInstanceState; it
     * starts at TAB_RECOMMEND.
     */
    private int tabIndex = 0;
    // Set once the Weibo tab was shown; activity results then go to the Weibo fragment
    private int pendingResultTab = -1;

    /**
     * Filled on the first share tap and reused afterwards by both share methods, so an app
     * installed later is not seen until the activity is recreated.
     */
    private List<String> installedPackages = null;
    private UMShareAPI shareApi = null;
    private String shareTitle = "旅视，换种方式看世界";
    private String shareText = "我在玩旅视，它可以通过视频带你领略全世界的风景，超有趣！快来玩吧～";
    private String shareUrl = "http://download.example/h5appdownload/index.html";

    /**
     * The Bundle key is pageName plus "tab_index", giving "FriendsAddActivitytab_index".
     */
    private final String tabIndexKey = pageName + "tab_index";
    /**
     * onRequestPermissionsResult matches this code to recognise the contacts request.
     */
    private final int contactsRequestCode = 12;
    /**
     * Starts the screen only when a logged-in user exists and does nothing otherwise.
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void callMe(Activity activity) {
        if (UserPreference.hasUserWithLogin(activity)) {
            Intent intent = new Intent(activity, FriendsAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_add);
        // Binding must happen before the tab methods below, because they touch the bound views.
        ButterKnife.bind(this);

        fragmentAdapter = new FriendsFragmentAdapter(getSupportFragmentManager(), R.id.fl_content);
        // On recreation the fragment manager has restored the fragments, so they are looked up by
        // the adapter's tags. findFragmentByTag gives null for a tab that was never added.
        // weiboFragment stays null in this branch, and getItem builds it when that tab is shown.
        if (null != savedInstanceState) {
            tabIndex = savedInstanceState.getInt(tabIndexKey, TAB_RECOMMEND);
            recommendFragment = (FriendsAddRecommendFrag) getSupportFragmentManager()
                    .findFragmentByTag(fragmentAdapter.makeFragmentTag(TAB_RECOMMEND));
            addressBookFragment = (FriendsAddAddressBookFrag) getSupportFragmentManager()
                    .findFragmentByTag(fragmentAdapter.makeFragmentTag(TAB_ADDRESS_BOOK));
        } else {
            recommendFragment = new FriendsAddRecommendFrag();
            weiboFragment = new FriendsAddWeiBoFragment();
            addressBookFragment = new FriendsAddAddressBookFrag();
        }
        if (tabIndex == TAB_RECOMMEND) {
            onClickRecommend();
        } else if (tabIndex == TAB_ADDRESS_BOOK) {
            updateLayout.setVisibility(View.VISIBLE);
            recommendImg.setImageResource(R.drawable.img_friend_add_recommend_off);
            addressBookImg.setImageResource(R.drawable.img_friend_add_address_book_on);
            weiboImg.setImageResource(R.drawable.img_friend_add_weibo_off);
            recommendText.setTextColor(Color.parseColor("#b8b8b8"));
            addressBookText.setTextColor(Color.parseColor("#7ad2f4"));
            weiboText.setTextColor(Color.parseColor("#b8b8b8"));
            fragmentAdapter.instantiateItem(TAB_ADDRESS_BOOK);
            showAddressBookTab();
        } else if (tabIndex == TAB_WEIBO) {
            showWeiboTab();
        }
        // onActivityResult forwards to the share API only when this is non-null.
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(tabIndexKey, tabIndex);
    }

    /**
     * Lets callers show or hide the update row; true gives VISIBLE, and false gives GONE, which
     * frees the row's space.
     */
    public void isShowUpdata(boolean flag) {
        if (flag) {
            updateLayout.setVisibility(View.VISIBLE);
        } else {
            updateLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rel_update_address_book)
    void onClickUpdate() {
        // This is null if the activity was recreated before the address book tab was ever added,
        // and the tap then does nothing.
        if (addressBookFragment != null) {
            addressBookFragment.getAllContact(true, this);
        }
    }

    @OnClick(R.id.rel_friends_recommend)
    void onClickRecommend() {
        // Each tab switch gives the chosen tab its "on" drawable and its own accent colour, and
        // gives the other two "off" drawables and #b8b8b8, then shows the fragment.
        tabIndex = TAB_RECOMMEND;
        // The update row belongs only to the address book tab, so it is hidden on the other tabs.
        updateLayout.setVisibility(View.GONE);
        recommendImg.setImageResource(R.drawable.img_friend_add_recommend_on);
        addressBookImg.setImageResource(R.drawable.img_friend_add_address_book_off);
        weiboImg.setImageResource(R.drawable.img_friend_add_weibo_off);
        recommendText.setTextColor(Color.parseColor("#f9cb75"));
        addressBookText.setTextColor(Color.parseColor("#b8b8b8"));
        weiboText.setTextColor(Color.parseColor("#b8b8b8"));
        fragmentAdapter.instantiateItem(TAB_RECOMMEND);
    }

    @OnClick(R.id.rel_friends_address_book)
    void showAddressBookTab() {
        // Delegates so that the permission check runs on every tap, not only the first.
        showAddressBookTabIfPermitted();
    }

    @OnClick(R.id.rel_friends_weibo)
    void showWeiboTab() {
        tabIndex = TAB_WEIBO;
        updateLayout.setVisibility(View.GONE);
        recommendImg.setImageResource(R.drawable.img_friend_add_recommend_off);
        addressBookImg.setImageResource(R.drawable.img_friend_add_address_book_off);
        weiboImg.setImageResource(R.drawable.img_friend_add_weibo_on);
        recommendText.setTextColor(Color.parseColor("#b8b8b8"));
        addressBookText.setTextColor(Color.parseColor("#b8b8b8"));
        weiboText.setTextColor(Color.parseColor("#ff8470"));
        fragmentAdapter.instantiateItem(TAB_WEIBO);
        pendingResultTab = TAB_WEIBO;
    }

    @OnClick(R.id.rel_friends_weixin)
    void shareToWeixin() {
        // The package list is read lazily here and shared with shareToQq.
        if (installedPackages == null) {
            installedPackages = AppUtils.getInstalledPackageNames(this);
        }
        // Sharing starts only when the client package is installed; otherwise a toast is shown and
        // no share begins.
        if (installedPackages.contains("com.tencent.mm")) {
            shareWebPage(SHARE_MEDIA.WEIXIN);
        } else {
            AppUtils.showToast(this,  "尚未安装微信客户端，暂时无法分享");
        }
    }

    @OnClick(R.id.rel_friends_qq)
    void shareToQq() {
        if (installedPackages == null) {
            installedPackages = AppUtils.getInstalledPackageNames(this);
        }
        if (installedPackages.contains("com.tencent.mobileqq")) {
            shareWebPage(SHARE_MEDIA.QQ);
        } else {
            AppUtils.showToast(this, "尚未安装QQ客户端，暂时无法分享");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With pendingResultTab at TAB_WEIBO, the result goes only to weiboFragment, and
        // shareApi.onActivityResult is not called for it.
        if (pendingResultTab == TAB_WEIBO) {
            weiboFragment.onFrgmentResult(requestCode, resultCode, data);
        } else if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog raised by showDialog, such as the one opened when a share starts, once
        // the screen is back in front.
        dismissDialog();
        // Analytics page timing: onPageStart here pairs with onPageEnd in onPause under the same
        // pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter is keyed by the Integer tab ids, and the view id passed in is fl_content, the
     * container the tab fragments are shown in.
     */
    private class FriendsFragmentAdapter extends TabFragmentAdapter<Integer> {
        public FriendsFragmentAdapter(FragmentManager fm, int viewId) {
            super(fm, true, viewId);
        }

        @Override
        public Fragment getItem(Integer position) {
            // Logs one analytics event per tab shown and returns the fragment held by the
            // activity. The address book and Weibo fragments are created on first need, and later
            // switches reuse them.
            BaseFragment fragment;
            switch (position) {
                case TAB_RECOMMEND:
                    TCAgent.onEvent(FriendsAddActivity.this, "加好友-推荐好友");
                    fragment = recommendFragment;
                    break;
                case TAB_ADDRESS_BOOK:
                    TCAgent.onEvent(FriendsAddActivity.this, "加好友-通讯录");
                    if (addressBookFragment == null) {
                        addressBookFragment = new FriendsAddAddressBookFrag();
                    }
                    fragment = addressBookFragment;
                    break;
                case TAB_WEIBO:
                    TCAgent.onEvent(FriendsAddActivity.this, "加好友-微博");
                    if (weiboFragment == null) {
                        weiboFragment = new FriendsAddWeiBoFragment();
                    }
                    fragment = weiboFragment;
                    break;
                // Any other key gets a new Weibo fragment that is not kept in a field.
                default:
                    fragment = new FriendsAddWeiBoFragment();
            }
            return fragment;
        }
    }

    private void shareWebPage(SHARE_MEDIA platform) {
        // The share carries the text and a web page with title and URL, and its result is reported
        // through the listener below.
        ShareAction action = new ShareAction(this);
        action.setPlatform(platform);
        action.withText(shareText);
        UMImage image = null;
        if (null == image) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        action.withMedia(web);
        // The progress dialog opened in onStart stays up until a result, an error or a cancel
        // closes it; success and failure also show a toast.
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                dismissDialog();
                AppUtils.showToast(getApplicationContext(), R.string.share_success);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                dismissDialog();
                AppUtils.showToast(getApplicationContext(), R.string.share_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissDialog();
            }
        });
        action.share();
    }

    private void showAddressBookTabIfPermitted() {
        // There are three outcomes. Without permission and with a rationale due, a dialog's button
        // triggers the request. Without permission otherwise, the request is made at once. With
        // permission held, the tab switches.
        if (!AppUtils.hasPermission(this, APPConstant.contactsPermissions)) {
            if (AppUtils.shouldShowRequestPermissionRationale(this, APPConstant.contactsPermissions)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.no_permission_address_book)
                        .setPositiveButton(R.string.positive,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface,
                                                        int paramInt) {
                                        ActivityCompat.requestPermissions(FriendsAddActivity.this,
                                                APPConstant.contactsPermissions, contactsRequestCode);
                                    }
                                }).setCancelable(false).create().show();
            } else {
                ActivityCompat.requestPermissions(this, APPConstant.contactsPermissions,
                        contactsRequestCode);
            }
        } else {
            // tabIndex changes only once permission is held, so a pending request leaves the
            // previous tab selected.
            tabIndex = TAB_ADDRESS_BOOK;
            updateLayout.setVisibility(View.VISIBLE);
            recommendImg.setImageResource(R.drawable.img_friend_add_recommend_off);
            addressBookImg.setImageResource(R.drawable.img_friend_add_address_book_on);
            weiboImg.setImageResource(R.drawable.img_friend_add_weibo_off);
            recommendText.setTextColor(Color.parseColor("#b8b8b8"));
            addressBookText.setTextColor(Color.parseColor("#7ad2f4"));
            weiboText.setTextColor(Color.parseColor("#b8b8b8"));
            fragmentAdapter.instantiateItem(TAB_ADDRESS_BOOK);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission is checked again with hasPermission instead of reading grantResults, so
        // an empty result array does not matter.
        if (requestCode == contactsRequestCode) {
            if (AppUtils.hasPermission(this, APPConstant.contactsPermissions)) {
                tabIndex = TAB_ADDRESS_BOOK;
                updateLayout.setVisibility(View.VISIBLE);
                recommendImg.setImageResource(R.drawable.img_friend_add_recommend_off);
                addressBookImg.setImageResource(R.drawable.img_friend_add_address_book_on);
                weiboImg.setImageResource(R.drawable.img_friend_add_weibo_off);
                recommendText.setTextColor(Color.parseColor("#b8b8b8"));
                addressBookText.setTextColor(Color.parseColor("#7ad2f4"));
                weiboText.setTextColor(Color.parseColor("#b8b8b8"));
                fragmentAdapter.instantiateItem(TAB_ADDRESS_BOOK);
            } else {
                AppUtils.showToast(this, "通讯录权限被拒绝，无法访问");
                // This finishes only when tabIndex was already the address book tab. Example: a
                // restored tabIndex of 1 makes onCreate call showAddressBookTab, which starts a
                // request; on denial tabIndex is still 1, so the activity closes.
                if (tabIndex == TAB_ADDRESS_BOOK) {
                    finish();
                }
            }
        }
    }
}
