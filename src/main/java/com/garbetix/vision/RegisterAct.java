/*
 * Collects a new user's nickname, sex, region and optional head photo and posts them to the users
 * endpoint. It sends either a mobile number, password and code, or third-party login values passed
 * in the launching intent. A successful post returns an OAuth token that is saved and used to
 * fetch the user's own record; that record is stored, login events go out on the event bus, push
 * starts, and the main screen replaces this one. The head photo comes from a third-party profile
 * image, or from the gallery or camera followed by a crop once storage permission is held. Fields
 * such as province, city and photoFile carry picks made in dialogs and activity results into the
 * request that register builds.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.Place;
import com.garbetix.vision.model.User;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ThirdLoginError;
import com.garbetix.vision.widget.CityPickerDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RegisterAct extends BaseActivity {

    @Bind(R.id.iv_head) ImageView ivHead;
    @Bind(R.id.et_name) EditText etName;
    @Bind(R.id.btn_male) RadioButton btnMale;
    @Bind(R.id.btn_female) RadioButton btnFemale;
    @Bind(R.id.tv_city) TextView tvCity;

    /**
     * photoUri holds the camera output location chosen in showPhotoDialog so onActivityResult can
     * crop it. photoFile is the image register uploads. cropFile is the crop destination and
     * becomes photoFile only after a successful crop.
     */
    Uri photoUri;
    File photoFile;
    File cropFile;
    /**
     * Both are set together by the city picker. Equal places mean a single-level region, which
     * changes both the displayed text and whether a city parameter is sent.
     */
    Place province, city;
    String mobile, password;
    private String mobileCode;
    /**
     * These come from the intent bundle for a third-party sign-up. A non-null type makes register
     * send them instead of the mobile and password parameters.
     */
    private String type, puid, token;
    private final String TAG = "RegisterAct";
    /**
     * These request codes separate the gallery, camera and crop results in onActivityResult and
     * the permission result in onRequestPermissionsResult.
     */
    private final int REQUEST_GALLERY = 16;
    private final int REQUEST_CAMERA = 17;
    private final int REQUEST_CROP = 18;

    private final int REQUEST_PERMISSION = 19;
    private OptionListDialog photoDialog = null;
    private CityPickerDialog cityDialog = null;

    private String sex = "0";
    private NoPermissionDialog noPermissionDialog = null;

    public static void callMe(Activity activity) {
        AppUtils.callActivity(activity, RegisterAct.class);
    }
    
    /**
     * Used when a third-party login needs registration: the bundle supplies the credentials read
     * in initData, and the profile pre-fills the form.
     */
    public static void callMe(Activity activity, Bundle data, ThirdLoginError.UserProfile userProfile){
        Intent intent = new Intent(activity, RegisterAct.class);
        intent.putExtra("data", data);
        intent.putExtra("profile", userProfile);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initData writes into the bound views.
        initData();
    }

    /**
     * Reads credentials from the intent bundle. If a profile parcel is present, it also pre-fills
     * the nickname, sex, region text and head image from it.
     */
    void initData() {
        final Bundle intentData = getIntent().getBundleExtra("data");
        if (null != intentData) {
            mobile = intentData.getString("mobile");
            password = intentData.getString("password");
            mobileCode = intentData.getString("mobileCode");
            type = intentData.getString("type");
            puid = intentData.getString("puid");
            token = intentData.getString("token");
        }

        final ThirdLoginError.UserProfile userProfile = getIntent().getParcelableExtra("profile");
        if(null != userProfile){
            etName.setText(userProfile.getNickname());
            // A profile sex of 1 selects male; any other value selects female.
            if (userProfile.getSex() == 1) {
                btnMale.setChecked(true);
            } else {
                btnFemale.setChecked(true);
            }
            // Joins province and city with a hyphen, e.g. province "A" and city "B" give "A-B"; an
            // empty province shows the city alone. Only the label changes here: the Place fields
            // stay null until the picker is used, so register sends no region for this pre-filled
            // text.
            String province = userProfile.getProvince();
            if (TextUtils.isEmpty(province)) {
                province = userProfile.getCity();
            } else {
                if (!TextUtils.isEmpty(userProfile.getCity())) {
                    province = province + "-" + userProfile.getCity();
                }
            }
            tvCity.setText(province);

            final String imageHref = userProfile.getImageHref();
            AsyncImage.loadHead(this, imageHref, ivHead, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    showDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    dismissDialog();
                    // Once the remote head image has loaded, its cached file becomes photoFile so
                    // the same picture is uploaded on register. A failed load leaves photoFile
                    // unset.
                    String path = AsyncImage.getCachePath(getApplicationContext(), imageHref);
                    if(!TextUtils.isEmpty(path)){
                        photoFile = new File(path);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    dismissDialog();
                }
            });
        }

    }

    /**
     * Returning false for the first back-key press skips the superclass handling of that press.
     * Repeats and other keys still pass through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_login)
    void onRegister() {
        register();
    }

    /**
     * Checks that a nickname was entered, then builds a POST with the form values and optional
     * photo, authorised with the app's basic credentials. The loading indicator it shows stays up
     * until loadUserInfo finishes or either request fails.
     */
    void register() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(getApplicationContext(), R.string.pls_input_name);
            return;
        }

        // Sent as "1" for male and "0" otherwise, so a form with neither button checked registers
        // as 0.
        int sexValue = btnMale.isChecked() ? 1 : 0;

        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.usersUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int statuCode, User data) {
                // The token from the registration response is saved before the follow-up request
                // uses it.
                UserPreference.saveUserPassWord(RegisterAct.this, "password", password);
                UserPreference.saveOAuthToken(getApplicationContext(), data.getoAuth2AccessToken());
                loadUserInfo(data.getoAuth2AccessToken());
            }
        });
        // Third-party and mobile sign-ups send different credential sets. The password goes
        // through AppUtils.md5Password rather than being sent as typed.
        if (null != type) {
            request.addParam("type", type);
            request.addParam("puid", puid);
            request.addParam("token", token);
        } else {
            request.addParam("username", mobile);
            request.addParam("password", AppUtils.md5Password(password));
            request.addParam("mobileCode", mobileCode);
        }
        request.addParam("nickname", name);
        request.addParam("sex", String.valueOf(sexValue));
        // When the picker returned the same place for both levels, only province is sent.
        if (null != province) {
            request.addParam("province", province.getName());
            if (!province.equals(city)) {
                request.addParam("city", city.getName());
            }
        }
        if (null != photoFile) {
            request.addFile("file", photoFile);
        }
        // Registration uses getBasicOAuth because no user token exists yet. The tag tells this
        // request apart from loadUserInfo's in the queue.
        request.setAuthorization(getBasicOAuth());
        addToRequestQueue(request, TAG + "onRegister");
        showLoadingGif(true);

    }

    /**
     * Fetches the new user's own record with the bearer token and stores it. It then posts the
     * mobile number (if any), "action_login" and "userJouneryVideoCount" on the EventBus, starts
     * push, opens MainActivity and finishes this activity.
     */
    void loadUserInfo(OAuthToken oAuthToken) {
        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.userSelfUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int statuCode, User data) {
                showLoadingGif(false);
                UserPreference.saveUser(getApplicationContext(), data);
                // The phone number is stored after passing through AppUtils.revertPhoneNum.
                UserPreference.saveUserPhoneNum(RegisterAct.this, "userCellPhone", AppUtils.revertPhoneNum(mobile));
                if (null != mobile) EventBus.getDefault().post(mobile);
                EventBus.getDefault().post("action_login");
                EventBus.getDefault().post("userJouneryVideoCount");

                // Init XiaoMi Push
                XiaoMiPush.getInstance(getApplicationContext()).init(true, true);
                AppUtils.showToast(getApplicationContext(), R.string.register_success);

                MainActivity.callMe(RegisterAct.this);

                finish();

            }
        });
        request.setAuthorization("Bearer " + oAuthToken.getAccess_token());
        addToRequestQueue(request, TAG + "loadUserInfo");
    }

    @OnClick(R.id.lay_city)
    void chooseCity() {
        // Each dialog is built once and reused, so its listener writes into this activity's
        // province and city fields on every pick.
        if (null == cityDialog) {
            cityDialog = new CityPickerDialog();
            cityDialog.setListener(new CityPickerDialog.Listener() {
                @Override
                public void onCityChosen(Place p, Place c) {
                    province = p;
                    city = c;
                    // Equal places show one name; otherwise the label is "province-city", e.g.
                    // "A-B".
                    if (province.equals(city)) {
                        tvCity.setText(province.getName());
                    } else {
                        tvCity.setText(province.getName() + "-" + city.getName());
                    }
                }
            });
        }

        showDialog(cityDialog);
    }

    void showPhotoDialog() {
        if (null == photoDialog) {
            photoDialog = new OptionListDialog(R.string.set_head_photo, R.array.photo_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Option 0 opens the gallery. Option 1 creates a new picture file, asks the
                    // camera to write there, and keeps its URI in photoUri for the crop step.
                    switch (which){
                        case 0:
                            AppUtils.fromGallery(RegisterAct.this, REQUEST_GALLERY);
                            break;
                        case 1:
                            File file = AppUtils.newPictureFile();
                            photoUri = Uri.fromFile(file);
                            AppUtils.takePhoto(RegisterAct.this, photoUri, REQUEST_CAMERA);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        showDialog(photoDialog);
    }

    /**
     * Chains the picker results. A gallery or camera result is cropped into a fresh cropFile under
     * REQUEST_CROP, and only a finished crop replaces photoFile and updates ivHead. Results other
     * than RESULT_OK are ignored and leave the previous photo in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    cropFile = AppUtils.newPictureFile();
                    Uri output = Uri.fromFile(cropFile);
                    Uri input = data.getData();
                    AppUtils.cropPhotoRect(this, input, output, REQUEST_CROP);
                    break;
                case REQUEST_CAMERA:
                    // The crop reads the photo from the photoUri set before the camera was
                    // launched, so it is skipped when that URI is unset.
                    if (null != photoUri) {
                        cropFile = AppUtils.newPictureFile();
                        Uri cropOutput = Uri.fromFile(cropFile);
                        AppUtils.cropPhotoRect(this, photoUri, cropOutput, REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP:
                    if (null != cropFile) {
                        photoFile = cropFile;
                        AsyncImage.loadHead(this, photoFile, ivHead);
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.iv_head, R.id.lay_head})
    void checkPermission() {
        if (!AppUtils.hasPermission(this, APPConstant.storagePermissions)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_storage)
                        .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(RegisterAct.this, APPConstant.storagePermissions, REQUEST_PERMISSION);
                            }
                        }).setCancelable(false).create().show();
            } else {
                ActivityCompat.requestPermissions(this, APPConstant.storagePermissions, REQUEST_PERMISSION);
            }
        } else {
            showPhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Whether the photo options open is decided by AppUtils.hasPermission, not by
            // grantResults.
            if (AppUtils.hasPermission(this, APPConstant.storagePermissions)) {
                showPhotoDialog();
            } else {
                showNoPermissionDialog();
            }
        }
    }

    /**
     * Built once and non-cancellable. Its positive action asks for the permissions again, its
     * negative action does nothing, and its neutral action opens this app's system details page,
     * where the permission can be granted by hand.
     */
    void showNoPermissionDialog() {
        if (null == noPermissionDialog) {
            noPermissionDialog = new NoPermissionDialog.Builder()
                    .setMessage(R.string.no_permission_head_photo)
                    .setNegativeButton(R.string.positive)
                    .setListener(new NoPermissionDialog.Listener() {
                        @Override
                        public void onPositive() {
                            ActivityCompat.requestPermissions(RegisterAct.this, APPConstant.storagePermissions, REQUEST_PERMISSION);
                        }

                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onNeutral() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:com.garbetix.vision"));
                            startActivity(intent);
                        }
                    }).build();
            noPermissionDialog.setCancelable(false);
        }
        showDialog(noPermissionDialog);
    }

    /**
     * Page and session tracking start here and end in onPause under the same TAG, so each visit is
     * paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
