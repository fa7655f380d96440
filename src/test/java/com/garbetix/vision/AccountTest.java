/*
 * Robolectric tests that drive the account screens through their views. They type into fields,
 * click buttons, follow each started Intent into the next screen with waitForStarted and launch,
 * and hand results back with receiveResult. Data is seeded in backend() records such as users,
 * sent verification codes, social accounts and stored files. Each test checks what the app shows
 * (toasts, finishing screens, views) and what it stored in UserPreference and the backend. The
 * helpers register, socialAccount and authorizeUmeng carry steps that several tests share;
 * authorizeUmeng reads the puid and accessToken that socialAccount sets.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.garbetix.vision.backend.Backend;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.CityPickerDialog;
import com.garbetix.vision.wxapi.WXEntryActivity;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.garbetix.vision.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by phone, registration, forgotten password, phone binding, third-party sign-in, terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by all tests; suffixes from 0 to 999999 keep the puids, tokens and codes of different
     * tests apart, though repeats are possible.
     */
    private static final Random random = new Random();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls until the fragment manager holds a fragment tagged with the class's full name, so it
     * only finds fragments added under that tag. The one-element array lets the lambda hand the
     * found fragment out, since a lambda cannot assign a local variable. The cast is unchecked, so
     * a different fragment under that tag fails in the caller.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForFragment(BaseActivity a, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = a.getSupportFragmentManager().findFragmentByTag(type.getName())) != null);
        return (T) found[0];
    }

    /** Fills in the registration form (NewRegisterAct or LoginAct's panel) with the code the stand-in sent, and sends it. */
    static void register(Activity a, String phone) {
        type(a, R.id.newregisteract_input_cellphone, phone);
        click(a, R.id.newregisteract_send_yanzhengma);
        // The code arrives later, so it is read only once the backend holds one for this phone.
        waitFor(() -> backend().lastCode(phone) != null);
        type(a, R.id.newregisteract_input_verifycode, backend().lastCode(phone));
        // This is the same password that registerWithCityAndPhoto later checks in its hashed form.
        type(a, R.id.newregisteract_input_password, "secret1");
        click(a, R.id.newregisteract_tv_joinus);
    }

    /** A third-party account as the platform holds it (profile and sign-in data), bound to userId if not null. */
    static Map<String, Object> socialAccount(String type, Object userId) {
        Map<String, Object> a = new HashMap<>();
        a.put("type", type);
        a.put("puid", type + "-" + random.nextInt(1000000));
        a.put("accessToken", "token-" + random.nextInt(1000000));
        a.put("nickname", "Qiu");
        a.put("sex", 1);
        a.put("province", "Guangdong");
        a.put("city", "Shenzhen");
        // putObject throws a checked exception, which is rethrown as AssertionError so that a
        // failed upload fails the test.
        try {
            // The file path includes the puid, so each account gets its own 9 by 9 avatar.
            a.put("imageHref", backend().putObject("app/static/avatars/" + a.get("puid") + ".png", png(9, 9), "image/png"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        a.put("userId", userId);
        // Callers read fields such as id from the value that backend().put returns.
        return backend().put("socialAccounts", a);
    }

    static void authorizeUmeng(SHARE_MEDIA media, Map<String, Object> account) {
        // Installs the platform's app package and hands UMShareAPI the account's puid and token
        // under the keys uid and access_token. Both map values must be Strings, or the casts
        // throw.
        install(media.appPackage);
        Map<String, String> data = new HashMap<>();
        data.put("uid", (String) account.get("puid"));
        data.put("access_token", (String) account.get("accessToken"));
        UMShareAPI.setAuthData(media, data);
    }

    @Test
    public void signInByPhoneAndPassword() {
        String phone = phone();
        Map<String, Object> u = addUser(phone, "secret1");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // login_right_now starts LoginByPhoneAct, which is launched from the captured Intent so
        // that its result can later be fed back to login.
        click(login, R.id.login_right_now);
        Intent toPhone = waitForStarted(LoginByPhoneAct.class);
        LoginByPhoneAct act = launch(LoginByPhoneAct.class, toPhone);
        type(act, R.id.loginact_input_cellphone, phone);
        type(act, R.id.loginact_input_password, "secret1");
        click(act, R.id.tv_loginact_login);
        // A successful sign-in finishes the phone screen with RESULT_OK and stores the user, with
        // the name held by the record that addUser made.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(u.get("id"), UserPreference.getUser(app).getId());
        assertEquals("Ann", UserPreference.getUser(app).getName());
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // Sign-in also logs in the chat client: its current user becomes the record's
        // easemobUsername.
        waitFor(() -> u.get("easemobUsername").equals(EMClient.getInstance().getCurrentUser()));
        // XiaoMiPush.init registered the device and the app sent its reg id with the new token.
        waitFor(() -> backend().get(Backend.USERS, (String) u.get("id")).get("deviceToken") != null);
        // back on LoginAct, the result closes it: the app returns signed in
        shadowOf(login).receiveResult(toPhone, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        String phone = phone();
        addUser(phone, "secret1");
        LoginByPhoneAct act = loginByPhone(phone, "secret2");
        // The refusal comes after a backend call, so the toast is awaited; the screen stays open
        // and no user is stored.
        waitForToast("Wrong phone number or password");
        assertFalse(act.isFinishing());
        assertFalse(UserPreference.hasUser(app));
    }

    @Test
    public void registerWithCityAndPhoto() throws Exception {
        String phone = phone();
        // Registration starts from the phone screen's register button. NewRegisterAct then sends
        // and checks the code before RegisterAct takes the profile.
        LoginByPhoneAct byPhone = launch(LoginByPhoneAct.class, new Intent(app, LoginByPhoneAct.class));
        click(byPhone, R.id.btn_register);
        NewRegisterAct reg = launch(NewRegisterAct.class, waitForStarted(NewRegisterAct.class));
        register(reg, phone);
        RegisterAct act = launch(RegisterAct.class, waitForStarted(RegisterAct.class));
        type(act, R.id.et_name, "Bob");
        // city: the picker's first province
        click(act, R.id.lay_city);
        CityPickerDialog city = waitForFragment(act, CityPickerDialog.class);
        // Confirm is clicked only after the picker's progress bar is gone, that is, after its data
        // has loaded.
        waitFor(() -> city.getDialog().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        click(city.getDialog().findViewById(R.id.btn_positive));
        // The chosen city text is kept so it can be compared with the province in the backend
        // record.
        String province = text(act, R.id.tv_city);
        assertFalse(province.isEmpty());
        // photo: picked in the gallery, cropped by the crop app into the file the app names
        shadowOf(app).grantPermissions(APPConstant.storagePermissions);
        click(act, R.id.iv_head);
        Dialog options = waitForFragment(act, alex.liyzay.library.dialog.OptionListDialog.class).getDialog();
        ((AlertDialog) options).getListView().performItemClick(null, 0, 0);
        Intent pick = nextStarted();
        // The gallery result is a content Uri, and the app answers it with a crop Intent.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = nextStarted();
        byte[] photo = png(8, 8);
        // The PNG is written to the file path in the crop Intent's EXTRA_OUTPUT. The crop result
        // carries no data, so the app has to read the photo from that file.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(photo);
        }
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, null);
        click(act, R.id.btn_login);
        waitForStarted(MainActivity.class);
        assertTrue(act.isFinishing());
        assertEquals("Bob", UserPreference.getUser(app).getName());
        // The backend record is found by phone. It holds the password as AppUtils.md5Password of
        // the typed one, the province picked above, and an imageHref whose stored bytes equal the
        // 8 by 8 PNG.
        Map<String, Object> u = backend().userByMobile(phone);
        assertEquals(UserPreference.getUser(app).getId(), u.get("id"));
        assertEquals(AppUtils.md5Password("secret1"), u.get("password"));
        assertEquals(province, u.get("province"));
        assertArrayEquals(photo, backend().object((String) u.get("imageHref")));
    }

    @Test
    public void loginActRegisterPanelOpensRegistration() {
        String phone = phone();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // LoginAct's own registration panel uses the same field ids, so register works on it too.
        // On success it passes the phone and the sent code to RegisterAct inside the data Bundle.
        register(login, phone);
        Intent i = waitForStarted(RegisterAct.class);
        assertEquals(phone, i.getBundleExtra("data").getString("mobile"));
        assertEquals(backend().lastCode(phone), i.getBundleExtra("data").getString("mobileCode"));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        String phone = phone();
        addUser(phone, "secret1");
        LoginByPhoneAct byPhone = launch(LoginByPhoneAct.class, new Intent(app, LoginByPhoneAct.class));
        // The forget-password link opens ForgetPassWordAct, which sends a code to a registered
        // phone before it takes the new password.
        click(byPhone, R.id.tv_loginact_forget_password);
        ForgetPassWordAct act = launch(ForgetPassWordAct.class, waitForStarted(ForgetPassWordAct.class));
        type(act, R.id.forget_et_input_phone, phone);
        click(act, R.id.forget_tv_send_verifycode);
        waitFor(() -> backend().lastCode(phone) != null);
        type(act, R.id.forget_et_input_veirfycode, backend().lastCode(phone));
        type(act, R.id.forget_et_reset_psd, "secret9");
        click(act, R.id.forget_tv_complete);
        waitFor(act::isFinishing);
        // After the reset, the old password is refused and the new one signs in.
        loginByPhone(phone, "secret1");
        waitForToast("Wrong phone number or password");
        LoginByPhoneAct ok = loginByPhone(phone, "secret9");
        waitFor(ok::isFinishing);
        assertTrue(UserPreference.hasUser(app));
    }

    /** Weibo sign-in of an account without a phone leads to BindCellPhoneAct, which binds one. */
    @Test
    public void weiboSignInThenBindPhone() {
        // addUser with a null phone makes a user with no mobile, and the social account is bound
        // to that user's id.
        Map<String, Object> u = backend().addUser(null, "x", "Wei");
        authorizeUmeng(SHARE_MEDIA.SINA, socialAccount("weibo", u.get("id")));
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        click(login, R.id.btn_weibo);
        Intent bind = waitForStarted(BindCellPhoneAct.class);
        // The user is stored and LoginAct is finished before any phone is bound.
        assertTrue(login.isFinishing());
        assertEquals(u.get("id"), UserPreference.getUser(app).getId());
        BindCellPhoneAct act = launch(BindCellPhoneAct.class, bind);
        // The skip button is shown on this path.
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_skip).getVisibility());
        String phone = phone();
        type(act, R.id.input_cellphone, phone);
        click(act, R.id.send_yanzhengma);
        waitFor(() -> backend().lastCode(phone) != null);
        type(act, R.id.input_yanzhengma, backend().lastCode(phone));
        click(act, R.id.bind_cellPhone_complete);
        waitFor(act::isFinishing);
        // Binding writes the phone to the backend user, while UserPreference keeps it in the form
        // that AppUtils.revertPhoneNum gives.
        assertEquals(phone, backend().get(Backend.USERS, (String) u.get("id")).get("mobile"));
        assertEquals(AppUtils.revertPhoneNum(phone), UserPreference.getUser(app).getMobile());
    }

    @Test
    public void weixinSignInThroughWxEntryActivity() {
        Map<String, Object> u = addUser(phone(), "secret1");
        Map<String, Object> account = socialAccount("weixin", u.get("id"));
        // This flow works from an auth code: the account gets a code, is put again with it, and
        // WXAPIFactory is set to hand out that same code.
        account.put("code", "wx-code-" + random.nextInt(1000000));
        backend().put("socialAccounts", account);
        install(SHARE_MEDIA.WEIXIN.appPackage);
        WXAPIFactory.setAuthCode((String) account.get("code"));
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        click(login, R.id.btn_wx);
        // WXEntryActivity, launched from the Intent the click started, finishes at once; LoginAct
        // finishes after the sign-in completes.
        WXEntryActivity entry = launch(WXEntryActivity.class, waitForStarted(WXEntryActivity.class));
        assertTrue(entry.isFinishing());
        waitFor(login::isFinishing);
        assertEquals(u.get("id"), UserPreference.getUser(app).getId());
        assertNull(backend().get("socialAccounts", (String) account.get("id")).get("code")); // the code is used up
    }

    /** QQ sign-in of a new account opens registration with its profile; the user it registers is the account's. */
    @Test
    public void qqSignInOfNewAccountRegistersItsUser() {
        // A null userId leaves the social account bound to no user.
        authorizeUmeng(SHARE_MEDIA.QQ, socialAccount("qq", null));
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        click(login, R.id.btn_qq);
        RegisterAct act = launch(RegisterAct.class, waitForStarted(RegisterAct.class));
        assertTrue(login.isFinishing());
        // RegisterAct is filled from the account's profile: the nickname, sex 1 shown as the male
        // button, and province and city joined with a dash. Nothing is stored yet.
        assertEquals("Qiu", text(act, R.id.et_name));
        assertTrue(((RadioButton) act.findViewById(R.id.btn_male)).isChecked());
        assertEquals("Guangdong-Shenzhen", text(act, R.id.tv_city));
        assertFalse(UserPreference.hasUser(app));
        // Submitting creates a backend user named after the profile and signs it in.
        click(act, R.id.btn_login);
        waitForStarted(MainActivity.class);
        assertTrue(act.isFinishing());
        String id = UserPreference.getUser(app).getId();
        assertEquals("Qiu", backend().get(Backend.USERS, id).get("name"));
        // signed out, then in again with the same QQ account: the same user
        shadowOf(app).grantPermissions(APPConstant.storagePermissions);
        SettingAct set = launch(SettingAct.class, new Intent(app, SettingAct.class));
        // The exit button asks for confirmation, and confirming clears the stored user.
        click(set, R.id.btn_exit);
        confirm(set);
        assertFalse(UserPreference.hasUser(app));
        // The same auth data signs in again. The account is now bound to the user it registered,
        // so the flow reaches BindCellPhoneAct with that same id.
        click(Robolectric.buildActivity(LoginAct.class).setup().get(), R.id.btn_qq);
        waitForStarted(BindCellPhoneAct.class);
        assertEquals(id, UserPreference.getUser(app).getId());
    }

    @Test
    public void termsLinkOpensWebAct() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The terms link opens WebAct, which loads APPConstant.termsUrl with the top-right view
        // hidden.
        click(login, R.id.btn_term);
        WebAct web = launch(WebAct.class, waitForStarted(WebAct.class));
        assertEquals(APPConstant.termsUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.iv_top_right).getVisibility());
    }

    /** The input checks the account screens make before they call the backend, and the codes the backend refuses. */
    @Test
    public void inputChecksAndRefusedCodes() {
        LoginByPhoneAct byPhone = launch(LoginByPhoneAct.class, new Intent(app, LoginByPhoneAct.class));
        // Checks made before any backend call show their toast at once and are asserted without
        // waiting. Refusals from the backend are awaited with waitForToast.
        click(byPhone, R.id.tv_loginact_login);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());

        String phone = phone();
        NewRegisterAct reg = launch(NewRegisterAct.class, new Intent(app, NewRegisterAct.class));
        // A three-digit number is refused before any code is sent.
        type(reg, R.id.newregisteract_input_cellphone, "123");
        click(reg, R.id.newregisteract_send_yanzhengma);
        assertEquals("请输入11位数字的手机号~", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.newregisteract_input_cellphone, phone);
        click(reg, R.id.newregisteract_send_yanzhengma);
        waitFor(() -> backend().lastCode(phone) != null);
        // The typed code is made to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.newregisteract_input_verifycode, backend().lastCode(phone).equals("000000") ? "111111" : "000000");
        type(reg, R.id.newregisteract_input_password, "secret1");
        click(reg, R.id.newregisteract_tv_joinus);
        waitForToast("Wrong verification code");
        // No screen starts after the refused code.
        assertNull(shadowOf(app).getNextStartedActivity());

        ForgetPassWordAct forget = launch(ForgetPassWordAct.class, new Intent(app, ForgetPassWordAct.class));
        // A fresh phone() number has no user, so sending a reset code is refused.
        type(forget, R.id.forget_et_input_phone, phone());
        click(forget, R.id.forget_tv_send_verifycode);
        waitForToast("This phone number is not registered");

        RegisterAct register = launch(RegisterAct.class, new Intent(app, RegisterAct.class));
        // Submitting with an empty name is refused locally.
        click(register, R.id.btn_login);
        assertEquals(app.getString(R.string.pls_input_name), ShadowToast.getTextOfLatestToast());

        // The screen is opened with the type extra set to true. A two-digit code is refused
        // locally, and btn_skip then closes the screen.
        BindCellPhoneAct bind = launch(BindCellPhoneAct.class, new Intent(app, BindCellPhoneAct.class).putExtra("type", true));
        type(bind, R.id.input_cellphone, phone());
        type(bind, R.id.input_yanzhengma, "12");
        click(bind, R.id.bind_cellPhone_complete);
        assertEquals("请输入6位数字验证码~", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.btn_skip);
        assertTrue(bind.isFinishing());
    }
}
