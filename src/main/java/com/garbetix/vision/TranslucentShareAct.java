/*
 * Shows a sharing screen for a video passed in the intent, with a cover image loaded from a file
 * path. It shares to WeChat, WeChat Moments, Weibo, QQ and QZone through the Umeng share API, and
 * to Meipai through its SDK. initData reads the intent extras, binds every button to one
 * ShareClickListener and records whether the WeChat and QQ apps are installed. performShareActions
 * then auto-clicks the buttons listed in the "shareaction" extra. Each click copies the share
 * title and summary into mediaTitle and shareText before share() builds the Umeng video message.
 * Meipai responses arrive through handleIntent, both in initData and in onNewIntent.
 */
package com.garbetix.vision;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.renvozo.meipaimv.sdk.openapi.IErrrorCallback;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPI;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.renvozo.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.garbetix.vision.model.ShareType;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslucentShareAct extends BaseActivity{
	private ImageView successImage;
	private ImageView closeButton;

	private ImageView wxButton;
	private ImageView wxCircleButton;
	private ImageView qqButton;
	private ImageView qqZoneButton;
	private ImageView meipaiButton;
	private ImageView weiboButton;
	private Video video;
	/**
	 * shareUrl keeps this default link unless the video has a share link. coverPath comes from the
	 * "coverImgPath" extra, or from "videoPath" when that is absent.
	 */
	private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision", shareTitle, shareSummary,imageHref,coverPath;
	private UMShareAPI shareApi;
	ShareClickListener clickListener;
	private boolean qqInstalled;
	private boolean weixinInstalled;
	private String shareAction = null;
	/**
	 * Holds the numeric button codes from the "shareaction" extra. parseShareActions appends to
	 * this list rather than replacing it.
	 */
	private List<Integer> pendingClicks =new ArrayList<Integer>();
	private String shareText;

    private MeipaiApiImpl meipaiApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent_share);
		// Order matters: views and click listeners must be bound before performShareActions, because
		// its performClick calls do nothing on a button without a listener.
		initData();
		initUmengApi();
		performShareActions();
	}

	/**
	 * 按传入的分享动作编号自动点击对应的分享按钮
	 */
	private void performShareActions(){
		// The return value is not used, because the list is filled as a side effect. A null extra
		// adds nothing, so the size check below returns early.
		parseShareActions(shareAction);
		if(pendingClicks.size() == 0){
			return;
		}
		// Code 1 clicks WeChat Moments, 2 clicks Weibo and 3 clicks QZone; other codes are
		// skipped. For "3,1", QZone is clicked and then Moments. Each click goes through
		// ShareClickListener, so the install checks still apply. If no video was passed, these
		// buttons have no listener and the clicks do nothing.
		for(int i:pendingClicks){
			switch (i) {
				case 1:
					wxCircleButton.performClick();
					break;
				case 2:
					weiboButton.performClick();
					break;
				case 3:
					qqZoneButton.performClick();
					break;
				default:
					break;
			}
		}
	}
	private List<Integer> parseShareActions(String shareAction){
		if(shareAction == null){
			return null;
		}
		String[] dotActions = shareAction.split(",");
		for(String i : dotActions){
			// Each comma-separated piece must be a plain integer. A piece such as " 2", or the
			// empty piece in "1,,2", makes Integer.valueOf throw NumberFormatException.
			Integer num = Integer.valueOf(i);
			pendingClicks.add(num);
		}
        return pendingClicks;

	}

    /**
     * Set by ShareClickListener just before share() and used as the title of the shared UMVideo.
     */
    private String mediaTitle = "";
	/**
	 * 初始化数据，然后绑定按钮
	 */
	private void initData() {
		// Without a "data" video, only the close button gets a listener, and initShareContent is
		// never run.
		video = getIntent().getParcelableExtra("data");
		coverPath = getIntent().getStringExtra("coverImgPath");
		if(coverPath == null) {
			coverPath = getIntent().getStringExtra("videoPath");
		}
		shareAction = getIntent().getStringExtra("shareaction");

		successImage = (ImageView) findViewById(R.id.publish_success_img);
		closeButton = (ImageView) findViewById(R.id.publish_success_close);

		wxButton = (ImageView) findViewById(R.id.btn_wx);
		wxCircleButton = (ImageView) findViewById(R.id.btn_wx_py);
		weiboButton = (ImageView) findViewById(R.id.btn_weibo);
		qqButton = (ImageView) findViewById(R.id.btn_qq);
		qqZoneButton = (ImageView) findViewById(R.id.btn_qq_zone); 

		meipaiButton = (ImageView) findViewById(R.id.img_meipai);

		if(coverPath != null) {
			AsyncImage.loadPhoto(this, new File(coverPath), successImage, 160, 230);
		}

		clickListener = new ShareClickListener();
		if(video != null){
			initShareContent();
			wxButton.setOnClickListener(clickListener);
			wxCircleButton.setOnClickListener(clickListener);
			weiboButton.setOnClickListener(clickListener);
			qqButton.setOnClickListener(clickListener);
			qqZoneButton.setOnClickListener(clickListener);
			successImage.setOnClickListener(clickListener);
			meipaiButton.setOnClickListener(clickListener);
		}
		closeButton.setOnClickListener(clickListener);

        // Kept in a field so that onNewIntent can pass later intents to the same handler. Handling
        // the launch intent here delivers a Meipai response if the activity was started with one.
        meipaiApi = MeipaiAPIFactory.createMeipaiApi(this,"YOUR_MEIPAI_APP_KEY",true);
        meipaiApi.handleIntent(getIntent(),meipaiHandler);

		// Checked only once, at creation. The WeChat buttons test weixinInstalled and the QQ
		// buttons test qqInstalled; the Weibo button has no such check.
		List<String> installedPackageNames = AppUtils.getInstalledPackageNames(this);
		if(installedPackageNames.contains("com.tencent.mm")){
			weixinInstalled = true;
		}
		if(installedPackageNames.contains("com.tencent.mobileqq")){
			qqInstalled = true;
		}
	}

    private void shareToMeipai(){
        // Creates a new API instance on each Meipai share. The request carries coverPath as its
        // video path, and the current time in milliseconds as its transaction id.
        IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(this,"YOUR_MEIPAI_APP_KEY");
        api.setIErrorCallbackInterface(new IErrrorCallback() {
            @Override
            public void errorCall(String response) {
            }
        });

        boolean mp = api.isMeipaiAppInstalled();
        if(!mp){
            AppUtils.showToast(TranslucentShareAct.this, "尚未安装美拍客户端，暂时无法分享");
        }else {
            MeipaiVideoObject object = new MeipaiVideoObject();
            object.videoPath = coverPath;

            MeipaiMessage mMessage = new MeipaiMessage();
            mMessage.setMediaObject(object);

            MeipaiSendMessageRequest request = new MeipaiSendMessageRequest();
            request.setMessage(mMessage);
            request.setTransaction(String.valueOf(System.currentTimeMillis()));
            api.sendRequest(TranslucentShareAct.this, request);
        }
    }

    /**
     * Only logs the Meipai result: 0 is OK, -2 a user cancel, -3 a send failure, -4 auth denied
     * and -5 unsupported. Any other code is not logged.
     */
    private IMeipaiAPIEventHandler meipaiHandler = new IMeipaiAPIEventHandler() {

        @Override
        public void onResponse(BaseResponse baseResp) {

            switch (baseResp.errCode) {
                case -4:
                    Log.d("cpy","onResponse ERR_AUTH_DENIED");
                    String s = "onResponse ERR_AUTH_DENIED " + baseResp.errStr;
                    break;
                case 0:
                    Log.d("cpy","onResponse ERR_OK");
                    String m = "onResponse ERR_OK " + baseResp.errStr;
                    break;
                case -3:
                    Log.d("cpy","onResponse ERR_SENT_FAILED");
                    String d = "onResponse ERR_SENT_FAILED " + baseResp.errStr;
                    break;
                case -5:
                    Log.d("cpy","onResponse ERR_UNSUPPORT");
                    String e = "onResponse ERR_UNSUPPORT " + baseResp.errStr;
                    break;
                case -2:
                    Log.d("cpy","onResponse ERR_USER_CANCEL");
                    String f = "onResponse ERR_USER_CANCEL " + baseResp.errStr;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("cpy","onNewIntent:~~~~~ ");

        if(meipaiApi != null)
            meipaiApi.handleIntent(intent, meipaiHandler);
    }

	/**
	 * The title is "旅视|" plus the name if there is one. Otherwise it is the summary plus " | " and
	 * share_summary, or else the share_content string. For an empty name and a summary "X", the
	 * title becomes "X | " followed by the share_summary text. The summary falls back to
	 * share_summary alone.
	 */
	private void initShareContent(){
		if(video != null){
			if(video.getLinks() != null && video.getLinks().getShare() != null){
				shareUrl = video.getLinks().getShare();
			}
			if(!TextUtils.isEmpty(video.getName())){
				shareTitle = "旅视|"+video.getName();
			}else if(!TextUtils.isEmpty(video.getSummary())){
				shareTitle = video.getSummary() + " | " + getResources().getString(R.string.share_summary);
			}else{
				shareTitle = getResources().getString(R.string.share_content);
			}
			if(!TextUtils.isEmpty(video.getSummary())){
				shareSummary = video.getSummary() + " | " + getResources().getString(R.string.share_summary);
			}else{
				shareSummary = getResources().getString(R.string.share_summary);
			}
			imageHref = video.getImageHref();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to Umeng so it can finish shares that return this way.
		// shareApi is set during onCreate by initUmengApi.
		if(shareApi != null){
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 初始化友盟分享
	 */
	private void initUmengApi() {
		shareApi = UMShareAPI.get(this);
	}
	/**
	 * In the shown calls position is always 0, and share() reads only shareType.
	 */
	static class ShareItem{
		public ShareItem(int position,ShareType shareType){
			this.position = position;
			this.shareType = shareType;
		}
		int position;
		ShareType shareType;
	}

	public void share(ShareItem data) {
		ShareAction shareAction = new ShareAction(this);
		// Maps the ShareType to a Umeng platform. Any other type returns before anything is
		// shared.
		switch (data.shareType) {
			case QZone:
				shareAction.setPlatform(SHARE_MEDIA.QZONE);
				break;
			case Weibo:
				shareAction.setPlatform(SHARE_MEDIA.SINA);
				break;
			case Weixin:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case WXPY:
				shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case QQ:
				shareAction.setPlatform(SHARE_MEDIA.QQ);
				break;
			default:
				return;
		}
		shareAction.withText(shareText);
		// The thumbnail is the cached copy of imageHref, decoded at 100 by 100, when a cache path
		// exists and decoding succeeds. Otherwise the launcher icon is used.
		UMImage image = null;
		if (!TextUtils.isEmpty(imageHref)) {
			String cachePath = AsyncImage.getCachePath(getApplicationContext(),
					imageHref);
			if (!TextUtils.isEmpty(cachePath)) {
				Bitmap bitmap = AsyncImage
						.loadImageSync(cachePath, 100, 100);
				if (bitmap != null) {
					image = new UMImage(this, bitmap);
				}
			}
		}
		if(image == null){
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.mipmap.ic_launcher);
			image = new UMImage(this, icon);
		}

		// The shared video links to shareUrl, which is either the video's share link or the
		// default link.
		UMVideo mediaVideo = new UMVideo(shareUrl);
		mediaVideo.setThumb(image);
		mediaVideo.setTitle(mediaTitle);
		shareAction.withMedia(mediaVideo);
		// onStart shows the dialog, and success, error and cancel each dismiss it. Success and
		// error also show a toast.
		shareAction.setCallback(new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA arg0) {
				AppUtils
						.showToast(getApplicationContext(), R.string.share_success);
				dismissDialog();
			}

			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {
				AppUtils
						.showToast(getApplicationContext(), R.string.share_failed);
				dismissDialog();
			}

			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				dismissDialog();
			}

			@Override
			public void onStart(SHARE_MEDIA share_media) {
				showDialog();
			}
		});
		shareAction.share();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ensures that a dialog shown by onStart does not stay on screen when the activity returns
		// to the foreground.
		dismissDialog();
	}

	class ShareClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reset on every click, so that the hashtag title from an earlier Weibo click does not
			// carry over into other shares.
			mediaTitle = shareTitle;
			shareText = shareSummary;
			switch (v.getId()) {
			case R.id.btn_wx:
				if(weixinInstalled){
					share(new ShareItem(0, ShareType.Weixin));
				}else{
                    AppUtils.showToast(TranslucentShareAct.this, "尚未安装微信客户端，暂时无法分享");
				}
				break;
			case R.id.btn_wx_py:
				if(weixinInstalled){
					share(new ShareItem(0, ShareType.WXPY));
				}else{
                    AppUtils.showToast(TranslucentShareAct.this, "尚未安装微信客户端，暂时无法分享");
				}
				break;
			case R.id.btn_weibo:
                // For Weibo, the hashtag-prefixed title serves as both the title and the text, and
                // no installed-app check is made.
                mediaTitle = "#旅视视频#" + shareTitle;
                shareText = mediaTitle;
                share(new ShareItem(0, ShareType.Weibo));
                break;
			case R.id.btn_qq:
				if(qqInstalled){
					share(new ShareItem(0, ShareType.QQ));
				}else{
                    AppUtils.showToast(TranslucentShareAct.this, "尚未安装QQ客户端，暂时无法分享");
				}
				break;
			case R.id.btn_qq_zone:
				if(qqInstalled){
					share(new ShareItem(0, ShareType.QZone));
				}else{
                    AppUtils.showToast(TranslucentShareAct.this, "尚未安装QQ客户端，暂时无法分享");
				}
				break;
            case R.id.img_meipai:
                shareToMeipai();
                break;
			case R.id.publish_success_close:
                // Falls through to default, which only breaks.
                finish();
			default:
				break;
			}
		}
	}
}
