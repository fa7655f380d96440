/*
 * Lets the user edit nickname, sex, region, introduction and head photo, then sends them as a PUT
 * to the users endpoint. onCreate fills the form from a User passed in the intent, or else from
 * the stored user. A tap on the head row checks camera and storage permissions and offers gallery
 * or camera; onActivityResult sends the chosen image through a crop whose output becomes
 * pictureFile. onSave builds the request into saveRequest; when a new photo exists it first
 * fetches an upload token and pushes the file to object storage, and saveUserInfo adds the
 * returned object key as imageId before queuing. On success the returned user is stored, a
 * "userInfoUpdate" event is posted and the screen closes.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.storage.UploadManager;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.Place;
import com.garbetix.vision.model.UploadToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CityPickerDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class EditUserInfoAct extends BaseActivity {
    private final String logTag = "EditUserInfoAct";

    /**
     * These request codes tell the gallery, camera and crop results apart in onActivityResult and
     * mark the permission reply in onRequestPermissionsResult, so they must stay distinct.
     */
    private final int galleryRequestCode = 16;
    private final int cameraRequestCode = 17;
    private final int cropRequestCode = 18;
    private final int permissionRequestCode = 19;

    /**
     * Assigned by ButterKnife.bind in onCreate through the generated binder, which reads and
     * writes these package-visible fields directly.
     */
    @Bind(R.id.iv_head) ImageView headView;
    @Bind(R.id.et_name) EditText nameInput;
    @Bind(R.id.btn_male) RadioButton maleButton;
    @Bind(R.id.btn_female) RadioButton femaleButton;
    @Bind(R.id.tv_city) TextView cityText;
    @Bind(R.id.et_user_intro) EditText introInput;

    /**
     * Each dialog is created on first use and reused afterwards, so the listener given at creation
     * stays in place.
     */
    private OptionListDialog photoDialog = null;
    private CityPickerDialog cityDialog = null;

    /** 拍照截图使用 pictureFile  相册取照片使用 pictureFile  上传oss使用 pictureFile */
    Uri cameraUri;
    /**
     * Cropped head photo waiting to be uploaded; it is null until a crop completes, and a non-null
     * value makes onSave upload before saving.
     */
    private File pictureFile;
    /**
     * Output file of the crop in progress; it is copied into pictureFile only when the crop
     * reports success.
     */
    private File cropFile;

    private UploadManager uploadManager = null;
    /**
     * The PUT built by onSave, kept so that saveUserInfo can finish and queue it after the
     * asynchronous token and upload steps.
     */
    private BasicRequest saveRequest = null;

    /**
     * Id of the user being edited, used to form the PUT URL; it stays null if onCreate found no
     * user.
     */
    private String userId;
    /**
     * Set only by the city picker; while they are null, onSave sends no province or city
     * parameter.
     */
    String province, city;

    private NoPermissionDialog noPermissionDialog = null;

    /**
     * Opens the screen without a User extra, so onCreate falls back to the stored user.
     */
    public static void callMe (Activity a) {
        AppUtils.callActivity(a, EditUserInfoAct.class);
    }

    /**
     * Passes the user as a Parcelable extra under "data", the key that onCreate reads.
     */
    public static void callMe (Activity a, User user) {
        Intent activity = new Intent(a,EditUserInfoAct.class);
        activity.putExtra("data",user);
        a.startActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);

        // The intent's user comes first and the stored user is the fallback; if both are null the
        // form stays blank and userId stays null.
        User user = getIntent().getParcelableExtra("data");
        if (user == null) {
            user = UserPreference.getUser(getApplicationContext());
        }

        if (user != null) {
            AsyncImage.loadHead(getApplicationContext(), user.getImageHref(), headView);
            userId = user.getId();
            nameInput.setText(user.getName());
            // Moves the cursor to the end of the existing name.
            nameInput.setSelection(user.getName().length());
            if (!TextUtils.isEmpty(user.getIntroduction())) {
                introInput.setText(user.getIntroduction());
            }

            // Sex 1 checks male and any other value, including 0, checks female, matching the 1/0
            // value that onSave sends.
            if (user.getSex() == 1) {
                maleButton.setChecked(true);
            } else {
                femaleButton.setChecked(true);
            }
            // Province and city are joined with a dash unless they are equal or one is empty:
            // province "A" with city "B" shows "A-B", "A" with "A" shows "A", and an empty
            // province shows only the city.
            String region = user.getProvince();
            String cityName = user.getCity();
            if (!TextUtils.isEmpty(region)) {
                if (!TextUtils.isEmpty(cityName) && !region.equals(cityName)) {
                    region += ("-" + cityName);
                }
            } else {
                region = cityName;
            }
            cityText.setText(region);
        }
    }
    /**
     * Refreshes the OAuth token and, on success, reruns onSave, which rebuilds the request from
     * the current form values; the returned token is ignored here, since saveUserInfo reads the
     * authorization from UserPreference.
     */
    private void refreshTokenAndSave(){
        refreshToken(new BasicRequest.ResponseListener<OAuthToken>() {
            @Override

            public void onResponse(int statusCode, OAuthToken response) {
                onSave();
            }
        });
    }

    /**
     * Records an analytics event only; the checked state is read from maleButton at save time.
     */
    @OnClick(R.id.btn_male)
    void onMale(){
        TCAgent.onEvent(this, "个人-头像-性别");
    }

    /**
     * Analytics only; the name itself is read from nameInput when saving.
     */
    @OnClick(R.id.et_name)
    void onet_name(){
        TCAgent.onEvent(this, "个人-头像-昵称");
    }

    @OnClick(R.id.lay_city)
    void chooseCity () {
        TCAgent.onEvent(this, "个人-头像-地址");
        // The picker and its listener are built once, and later taps show the same dialog again.
        if (cityDialog == null) {
            cityDialog = new CityPickerDialog();
            cityDialog.setListener(new CityPickerDialog.Listener() {
                @Override
                public void onCityChosen(Place provincePlace, Place cityPlace) {
                    // Keeps the chosen names for onSave and shows them with the same dash-joining
                    // rule as onCreate.
                    province = provincePlace.getName();
                    city = cityPlace.getName();
                    String text = province;
                    if (TextUtils.isEmpty(text)) {
                        text = city;
                    } else {
                        if (!TextUtils.isEmpty(city) && !text.equals(city)) {
                            text += "-" + city;
                        }
                    }
                    cityText.setText(text);
                }
            });
        }
        showDialog(cityDialog);
    }

    /**
     * Called only after a permission check has passed; option 0 opens the gallery, and option 1
     * creates a new picture file and launches the camera to write into it.
     */
    void showPhotoOptions () {
        if (photoDialog == null) {
            photoDialog = new OptionListDialog(R.string.set_head_photo, R.array.photo_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            AppUtils.fromGallery(EditUserInfoAct.this, galleryRequestCode);
                            break;
                        case 1:

                            File file = AppUtils.newPictureFile();
                            // The URI is kept in a field because the camera result is cropped from
                            // this saved URI, not from the returned intent.
                            cameraUri = Uri.fromFile(file);
                            AppUtils.takePhoto(EditUserInfoAct.this, cameraUri, cameraRequestCode);
                            break;
                    }
                }
            });
        }
        showDialog(photoDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, which keeps any pictureFile chosen earlier.
        if (resultCode != Activity.RESULT_OK) return;
        Uri uri;
        switch (requestCode) {
            case galleryRequestCode:

                // Both gallery and camera results go through a crop into a new file, which becomes
                // pictureFile and updates the preview only when the crop returns.
                cropFile = AppUtils.newPictureFile();
                uri = Uri.fromFile(cropFile);
                // The gallery source is the URI in the result intent, and the crop writes its
                // output to cropFile.
                AppUtils.cropPhotoRect(this, data.getData(), uri, cropRequestCode);
                break;
            case cameraRequestCode:
                // Without cameraUri there is no source to crop, so the captured photo is dropped.
                if (cameraUri != null) {
                    cropFile = AppUtils.newPictureFile();
                    uri  = Uri.fromFile(cropFile);
                    AppUtils.cropPhotoRect(this, cameraUri, uri, cropRequestCode);
                }
                break;
            case cropRequestCode:

                if (cropFile != null) {
                    // Only a successful crop replaces pictureFile, so the upload always uses a
                    // cropped image.
                    pictureFile = cropFile;
                    AsyncImage.loadHead(EditUserInfoAct.this, pictureFile, headView);
                }
                break;
        }
    }

    @OnClick(R.id.btn_complete)
    void onSave () {
        // An empty name shows one toast; a name of only spaces, such as "  ", passes isEmpty but
        // trims to empty and shows another.
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(getApplicationContext(), R.string.pls_input_name);
        } else {
            //不能输入空格
            if (nameInput.getText().toString().trim().equals("")) {
                AppUtils.showToast(getApplicationContext(), "不能输入空格");
                return;
            }

            String url = APPConstant.usersUrl + "/" + userId;

            // Both listeners dismiss the progress dialog that saveUserInfo shows after queuing
            // this request.
            final BasicRequest request = new BasicRequest(Request.Method.PUT, url, User.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<User>() {
                @Override
                public void onResponse(int statusCode, User response) {
                    dismissDialog();
                    AppUtils.showToast(getApplicationContext(), R.string.user_info_changed);
                    // The user returned by the server replaces the stored one before the
                    // "userInfoUpdate" string is posted on the default EventBus, so subscribers
                    // read the new data before this screen finishes.
                    UserPreference.saveUser(getApplicationContext(), response);
                    EventBus.getDefault().post("userInfoUpdate");
                    finish();
                }
            });

            request.addParam("nickname", name);
            // Sex is sent as 1 when male is checked and 0 otherwise, so a pair with neither button
            // checked sends 0.
            request.addParam("sex", String.valueOf(maleButton.isChecked() ? 1 : 0));
            if (province != null)
                request.addParam("province", province);
            // City is left out when it equals the province: province "A" with city "A" sends only
            // province, while a null province with a city sends the city alone.
            if (city != null && !city.equals(province))
                request.addParam("city", city);
            request.addParam("introduction",introInput.getText().toString());

            // With an expired token nothing is queued yet; the token is refreshed and onSave runs
            // again, building the request a second time.
            if (!UserPreference.isTokenValid(getApplicationContext())) {
                refreshTokenAndSave();
            } else {
                saveRequest = request;
                // With a changed photo the chain is token, then upload, then save with imageId;
                // otherwise the save is queued straight away.
                if (pictureFile != null) {
                    requestUploadToken();
                } else {
                    saveUserInfo(null);
                }
            }
        }
    }

    /**
     * Final step of both save paths: it adds imageId only when an upload produced a key, attaches
     * the current authorization, queues saveRequest under its tag, and shows the progress dialog
     * that the request's listeners dismiss.
     */
    void saveUserInfo (String imageId) {
        if (!TextUtils.isEmpty(imageId)) {
            saveRequest.addParam("imageId", imageId);
        }
        String auth = UserPreference.getTypeAndToken(getApplicationContext());
        saveRequest.setAuthorization(auth);
        addToRequestQueue(saveRequest, "EditUserInfoActonSave");
        //点击保存后，转菊花，阻止点击保存
        showDialog();
        LogUtil.d(logTag, "Update user info");
    }

    /**
     * Fetches an upload token with the user's authorization and, on success, starts
     * uploadHeadImage without passing the response on; on failure the error is handled, the dialog
     * is closed and nothing is saved.
     */
    void requestUploadToken () {
        BasicRequest request = new BasicRequest(
                BasicRequest.Method.GET,
                APPConstant.imageUploadTokenUrl ,
                UploadToken.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                        //获取token失败后，只是关闭dialog，菊花结束
                        dismissDialog();
                    }
                },
                new BasicRequest.ResponseListener<UploadToken>() {
                    @Override
                    public void onResponse(int statusCode, UploadToken response) {
                        uploadHeadImage();
                    }
                }
        );
        String auth = UserPreference.getTypeAndToken(getApplicationContext());
        request.setAuthorization(auth);
        addToRequestQueue(request, "EditUserInfoActgetUploadToken");
        showDialog();
        LogUtil.d(logTag, "getUploadToken");
    }

    //上传头像到oss
    void uploadHeadImage () {

        // The object key is "image/" plus a name derived from the file path, and on success that
        // key is sent as imageId with the profile save.
        if (pictureFile != null){
            PutObjectRequest put = new PutObjectRequest(APPConstant.serviceName, "image/"
                    + AppUtils.getVideoUploadNameByPath(pictureFile.toString()), pictureFile.toString());
            ((MyApplication)getApplication()).getOssClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // 请求成功
                    Log.d("PutObject", "UploadSuccess image");
                    saveUserInfo(request.getObjectKey());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.printStackTrace();
                    }
                    // On any upload failure the user sees a toast and the dialog closes, and none
                    // of the profile fields are saved.
                    AppUtils.showToast(getApplicationContext(), R.string.upload_image_failed);
                    dismissDialog();
                }
            });
        }

    }

    @OnClick(R.id.lay_head)
    void checkPermission() {
        TCAgent.onEvent(this, "个人-头像-头像");
        // Permissions are requested only when missing; when the system says a rationale is due, a
        // non-cancelable explanation is shown first and its button makes the request.
        if (!AppUtils.hasPermission(this, APPConstant.cameraStoragePermissions)) {
            if (AppUtils.shouldShowRequestPermissionRationale(this, APPConstant.cameraStoragePermissions)) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_storage)
                        .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(EditUserInfoAct.this, APPConstant.cameraStoragePermissions, permissionRequestCode);
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, APPConstant.cameraStoragePermissions, permissionRequestCode);
            }
        } else {
            showPhotoOptions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result arrays are ignored; the grant is checked again through
        // AppUtils.hasPermission, and a refusal shows the no-permission dialog.
        if (requestCode == permissionRequestCode) {
            if (AppUtils.hasPermission(this, APPConstant.cameraStoragePermissions)) {
                showPhotoOptions();
            } else {
                showNoPermissionDialog();
            }
        }
    }

    /**
     * Built once and non-cancelable: the positive callback asks for the permissions again, the
     * neutral one opens this app's system settings page, and the negative one does nothing.
     */
    void showNoPermissionDialog () {
        if (noPermissionDialog == null) {
            noPermissionDialog = new NoPermissionDialog.Builder()
                    .setMessage(R.string.no_permission_head_photo)
                    .setNegativeButton(R.string.positive)
                    .setListener(new NoPermissionDialog.Listener() {
                        @Override
                        public void onPositive() {
                            ActivityCompat.requestPermissions(EditUserInfoAct.this, APPConstant.cameraStoragePermissions, permissionRequestCode);
                        }

                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onNeutral() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI must name this app's package for the settings screen
                            // to open on its details.
                            intent.setData(Uri.parse("package:com.garbetix.vision"));
                            startActivity(intent);
                        }
                    })
                    .build();
            noPermissionDialog.setCancelable(false);
        }
        showDialog(noPermissionDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause, so each visit is measured from
        // resume to pause.
        MobclickAgent.onPageStart("EditUserInfoAct");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EditUserInfoAct");
        MobclickAgent.onPause(this);
    }
}
