package com.garbetix.vision;

import alex.liyzay.library.dialog.LoadingDialog;
import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.danikula.videocache.HttpProxyCacheServer;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.versionUpdate.DownloadApk;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ResponseError;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens: queues requests (those with a tag are cancelled in onDestroy), shows
 * the loading dialog and other dialogs, turns request errors into messages (a 401 refreshes the
 * token), and adds fragments.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private static boolean tokenRefreshing = false;
    private final Set<String> requestTags = new HashSet<>();
    private LoadingDialog loadingDialog;
    private boolean backTwice = false;
    private long lastBackTime = 0;
    Dialog bindCellPhoneDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication app = (MyApplication) getApplication();
        for (String tag : requestTags) {
            app.cancelAllRequest(tag);
        }
        requestTags.clear();
        if (bindCellPhoneDialog != null) {
            bindCellPhoneDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // The first back press only warns; a second one within 2 s leaves.
        if (backTwice && !isFinishing() && System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            showToast(getString(R.string.back_twice_exit));
            return;
        }
        super.onBackPressed();
    }

    public void enableBackTwice(boolean enable) {
        backTwice = enable;
    }

    /**
     * Asks the server for a newer version and offers it; with showLatest the user also hears when
     * there is none.
     */
    public void checkNeedVersionUpdate(boolean showLatest) {
        DownloadApk.checkUpdate(this, showLatest);
    }

    ///////////////////////////////////////////////////////////////////////////
    // requests
    ///////////////////////////////////////////////////////////////////////////

    public void addToRequestQueue(Request request) {
        ((MyApplication) getApplication()).addToRequestQueue(request);
    }

    public void addToRequestQueue(Request request, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            requestTags.add(tag);
        }
        MyApplication.addToRequestQueue(this, request, tag);
    }

    public void addRequest(Request request, String tag) {
        addToRequestQueue(request, tag);
    }

    public String getBasicOAuth() {
        return AppUtils.getBasicOAuth();
    }

    public IWXAPI getWxApi() {
        return ((MyApplication) getApplication()).getWxApi();
    }

    public HttpProxyCacheServer getProxy() {
        return MyApplication.getProxy(this);
    }

    public HttpProxyCacheServer getCacheServer() {
        return getProxy();
    }

    /**
     * Refreshes the token in the background; a failure shows up on the next request.
     */
    public void justRefreshToken() {
        ((MyApplication) getApplication()).refreshToken(null);
    }

    /**
     * The listener runs after the new token is saved. If the server refuses the refresh token,
     * the stored user is cleared and the user is asked to sign in again.
     */
    public void refreshToken(final BasicRequest.ResponseListener<OAuthToken> listener) {
        ((MyApplication) getApplication()).refreshToken(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tokenRefreshing = false;
                showLoadingGif(false);
                int code = error instanceof ResponseError ? ((ResponseError) error).httpCode : 0;
                if (code == 400 || code == 401) {
                    UserPreference.clear(getApplicationContext());
                    showToast(getString(R.string.pls_login_first));
                    LoginAct.callMe(BaseActivity.this);
                } else {
                    handleVolleyError(error);
                }
            }
        }, new BasicRequest.ResponseListener<OAuthToken>() {
            @Override
            public void onResponse(int httpCode, OAuthToken response) {
                tokenRefreshing = false;
                if (listener != null) {
                    listener.onResponse(httpCode, response);
                }
            }
        });
    }

    /**
     * Shows the server's message of a ResponseError, or a network / unknown error text. A 401
     * refreshes the token of a signed-in user (once at a time) and asks others to sign in.
     */
    public void handleVolleyError(VolleyError error) {
        LogUtil.e(TAG, String.valueOf(error));
        if (error instanceof ResponseError) {
            ResponseError responseError = (ResponseError) error;
            if (responseError.httpCode == 401) {
                if (!UserPreference.hasUser(getApplicationContext())) {
                    showToast(getString(R.string.pls_login_first));
                } else if (!tokenRefreshing) {
                    tokenRefreshing = true;
                    refreshToken(null);
                }
                return;
            }
            if (responseError.errorMessage != null && !TextUtils.isEmpty(responseError.errorMessage.message)) {
                showToast(responseError.errorMessage.message);
                return;
            }
        }
        boolean network = error instanceof NetworkError || error instanceof TimeoutError;
        showToast(getString(network ? R.string.Network_error : R.string.error_unknown));
    }

    public void handleError(VolleyError error) {
        handleVolleyError(error);
    }

    ///////////////////////////////////////////////////////////////////////////
    // dialogs
    ///////////////////////////////////////////////////////////////////////////

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingGif(boolean show) {
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * Shows the loading dialog, once however often it is called.
     */
    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean cancelable) {
        if (loadingDialog != null && loadingDialog.getFragmentManager() != null && !loadingDialog.isRemoving()) {
            return;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(cancelable);
        showDialog(loadingDialog, "BaseActivityLoadingDialog");
    }

    public void dismissDialog() {
        dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    public void showDialog(DialogFragment dialog) {
        showDialog(dialog, dialog.getClass().getName());
    }

    /**
     * Does nothing while the activity is finishing or the dialog is already shown (or about to be).
     */
    public void showDialog(DialogFragment dialog, String tag) {
        if (isFinishing() || isDestroyed() || dialog.getFragmentManager() != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    public void dismissDialog(DialogFragment dialog) {
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void displayDialog(DialogFragment dialog) {
        showDialog(dialog);
    }

    /**
     * Asks the user to pick a report reason; the chosen text goes to reportComment.
     */
    public void showReportDialog() {
        final String[] reasons = getResources().getStringArray(R.array.report_reason);
        showDialog(new OptionListDialog(R.string.report_reason, reasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportComment(reasons[which]);
            }
        }));
    }

    /**
     * Sends a report with the reason chosen in showReportDialog; screens that report override it.
     */
    void reportComment(String reason) {
    }

    /**
     * Invites a signed-in user without a phone number to bind one (BindCellPhoneAct, which may be
     * skipped).
     */
    public void showBindCellPhoneDialog() {
        if (bindCellPhoneDialog == null) {
            bindCellPhoneDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.bind_cellphone_tips)
                    .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BindCellPhoneAct.callMe(BaseActivity.this, true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        if (!isFinishing()) {
            bindCellPhoneDialog.show();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // fragments
    ///////////////////////////////////////////////////////////////////////////

    public void addFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void attachFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().attach(fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
