/*
 * Shows a grid of share targets and sends a video, a party or the app's own link to the one the
 * user taps, through the Umeng share SDK or, for the More entry, through the system share chooser.
 * onCreate builds the target list from the installed packages and binds it to the grid. It then
 * reads the optional "data" extra to fill shareUrl, shareText, imageUrl and mediaType, which
 * shareTo reads later when a button is clicked. A mediaType of 1 sends a UMVideo card and any
 * other value sends a UMWeb card. onActivityResult passes results on to the UMShareAPI instance
 * that onCreate obtains as its last step.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.ShareType;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAct extends BaseActivity {

    /**
     * Page name for the MobclickAgent page start and end calls in onResume and onPause.
     */
    private final String logTag = ShareAct.class.getSimpleName();

    /**
     * Filled once by initShareItems during onCreate; its order is the grid order, with Weibo
     * always first and More always last.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    @Bind(R.id.grid_view)
    GridView gridView;
    private ShareAdapter adapter = null;
    private UMShareAPI shareApi = null;
    private String shareText;
    private String shareContent;
    /**
     * 1 for a Video, 2 for a Party or for no extra; it stays 0 for any other Parcelable, and
     * shareTo then takes the web-card branch.
     */
    private int mediaType;
    /**
     * Default link, kept when the model has no share link or when there is no extra at all.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";
    /**
     * Stays empty unless a Video supplies an image; when it is empty, shareTo uses the launcher
     * icon as the thumbnail.
     */
    private String imageUrl = "";

    /**
     * Same as callMe for a Video.
     */
    public static void start(Activity activity, Video item) {
        callMe(activity, item);
    }

    public static void callMe(Activity activity, Video item){
        Intent intent = new Intent(activity, ShareAct.class);
        intent.putExtra("data", item);
        activity.startActivity(intent);
        // The slide-up entry pairs with the push_down_out exit set in finish.
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * Opens ShareDialogAct, not this activity, and passes the party under the same "data" key.
     */
    public static void callMe(Activity activity, Party item){
        Intent intent = new Intent(activity, ShareDialogAct.class);
        intent.putExtra("data", item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    /**
     * Passes no extra, so onCreate falls back to the share_content text with mediaType 2.
     */
    public static void callMe(Activity activity){
        Intent intent = new Intent(activity, ShareAct.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-down exit replaces the default close animation.
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only when AppUtils.isAfterAPI19 returns true.
        if(AppUtils.isAfterAPI19()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_share);
        // Must follow setContentView, or grid_view is not yet in the view tree to bind.
        ButterKnife.bind(this);

        // Runs before the adapter is attached, so the grid gets the full list on its first layout.
        initShareItems();

        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);

        Parcelable model = getIntent().getParcelableExtra("data");
        if(model != null){
            if(model instanceof Video){
                Video video = (Video)model;
                if(video.getLinks() != null && video.getLinks().getShare() != null) {
                    shareUrl = video.getLinks().getShare();
                }
                // Text source order is name, then summary, then the app name; for example, an
                // empty name with summary "Beach" gives share_video_param formatted with "Beach".
                if(!TextUtils.isEmpty(video.getName())){
                    shareText = getString(R.string.share_video_param, video.getName());
                } else if(!TextUtils.isEmpty(video.getSummary())) {
                    shareText = getString(R.string.share_video_param, video.getSummary());
                } else {
                    shareText = getString(R.string.app_name);
                }
                imageUrl = video.getImageHref();
                mediaType = 1;
            } else if(model instanceof Party){
                Party party = (Party)model;
                if(party.getLinks() != null && party.getLinks().getShare() != null){
                    shareUrl = party.getLinks().getShare();
                }
                // The party title is used as is, with no emptiness check like the one used for a
                // video.
                shareText = getString(R.string.share_party_param, party.getTitle());
                mediaType = 2;
            }
        } else {
            shareText = getResources().getString(R.string.share_content);
            mediaType = 2;
        }

        initUmengApi();
    }

    /**
     * 根据已安装的应用生成分享列表
     */
    private void initShareItems() {
        // Package names decide which entries appear; with only QQ installed the grid shows Weibo,
        // QQ, QZone and More, four buttons in all.
        List<String> apps = AppUtils.getInstalledPackageNames(this);
        shareItems.add(new ShareItem(R.drawable.btn_share_weibo, ShareType.Weibo));
        if(apps.contains("com.tencent.mobileqq")) {
            shareItems.add(new ShareItem(R.drawable.btn_share_qq, ShareType.QQ));
            shareItems.add(new ShareItem(R.drawable.btn_share_qzone, ShareType.QZone));
        }
        if(apps.contains("com.tencent.mm")) {
            shareItems.add(new ShareItem(R.drawable.btn_share_weixin, ShareType.Weixin));
            shareItems.add(new ShareItem(R.drawable.btn_share_wxpy, ShareType.WXPY));
        }
        shareItems.add(new ShareItem(R.drawable.btn_share_more, ShareType.More));
    }

    private void initUmengApi() {
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareApi != null) {
            // The SDK needs these results to finish a share that went through another app and then
            // fire the listener set in shareTo.
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 分享到
     * @param item
     */
    private void shareTo(ShareItem item){
        // shareContent is taken again from shareText on every click.
        shareContent = shareText;
        ShareAction shareAction = new ShareAction(this);
        switch (item.type){
            case Weixin:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case WXPY:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case QQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case QZone:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case Weibo:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
            // Covers More, which skips image loading and the Umeng listener entirely.
            default:
                shareWithChooser();
                return;
        }
        UMImage image = null;
        if(!TextUtils.isEmpty(imageUrl)){
            // Only an image already in the AsyncImage cache is used; it is decoded synchronously
            // at 100 by 100 on the click's thread.
            String imageFilePath = AsyncImage.getCachePath(getApplicationContext(), imageUrl);
            if(!TextUtils.isEmpty(imageFilePath)){
                Bitmap bitmap = AsyncImage.loadImageSync(imageFilePath, 100, 100);
                if(bitmap != null) {
                    image = new UMImage(this, bitmap);
                }
            }
        }
        // Reached when there is no image URL, no cached file, or the decode returned null.
        if(image == null){
            //如果图片为空，再取一遍本地logo
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        // The video card carries the text separately and uses shareText as the card title.
        if(mediaType == 1){
            shareAction.withText(shareContent);
            UMVideo video = new UMVideo(shareUrl);
            video.setThumb(image);
            video.setTitle(shareText);
            shareAction.withMedia(video);
        } else {
            // Only Weibo gets the URL added to its text, with no separator, for example "Watch X"
            // followed directly by the link.
            if(item.type.equals(ShareType.Weibo)) {
                shareAction.withText(shareContent + shareUrl);
            } else {
                shareAction.withText(shareContent);
            }

            UMWeb web = new UMWeb(shareUrl);
            // The title is a fixed string, while the description carries shareText.
            web.setTitle("旅视");
            web.setThumb(image);
            web.setDescription(shareText);
            shareAction.withMedia(web);
        }
        // Success shows a toast and closes the activity; an error shows a toast but leaves the
        // grid open for another try; a cancel just hides the dialog.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                AppUtils.showToast(getApplicationContext(), R.string.share_success);
                dismissDialog();
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AppUtils.showToast(getApplicationContext(), R.string.share_failed);
                dismissDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissDialog();
            }
        });
        shareAction.share();
    }

    /**
     * 所有程序列表的分享
     */
    private void shareWithChooser() {
        //调用系统Share Intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text and the link are joined by a newline because plain-text targets get no separate
        // link field.
        intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to_friends)));

        // Closes at once, without waiting for the chooser's result.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog opened by onStart that is still showing when the user comes
        // back from the target app.
        dismissDialog();
        MobclickAgent.onPageStart(logTag); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
        MobclickAgent.onPause(this);
    }

    /**
     * Reads shareItems directly, so the grid reflects the list as it is when the grid asks for
     * items.
     */
    private class ShareAdapter extends BaseAdapter {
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
            ImageButton copy;
            if(convertView == null){
                copy = new ImageButton(ShareAct.this);
                // The background is cleared only on new buttons; recycled ones were already
                // cleared when they were created.
                copy.setBackgroundDrawable(null);
            } else {
                copy =(ImageButton) convertView;
            }
            ShareItem item = getItem(position);
            copy.setImageResource(item.iconRes);
            // A new listener is set each time, so a recycled button never keeps the target of its
            // earlier position.
            copy.setOnClickListener(new ItemClicker(position, item));
            return copy;
        }
    }

    /**
     * Sends the item captured for its button to shareTo.
     */
    class ItemClicker implements View.OnClickListener{
        ShareItem item;
        private int position;

        public ItemClicker(int position, ShareItem item){
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            shareTo(item);
        }
    }

    /**
     * Pairs a drawable resource for the button with the share type that shareTo switches on.
     */
    static class ShareItem {
        int iconRes;

        ShareType type;

        public ShareItem(int res, ShareType type){
            this.iconRes = res;
            this.type = type;
        }
    }
}
