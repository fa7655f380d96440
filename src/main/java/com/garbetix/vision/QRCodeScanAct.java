/*
 * Runs a camera QR-code scanner screen: it asks for the camera permission, opens the camera
 * through CameraManager once both the permission and a preview surface exist, and hands decoding
 * to a CaptureHandler that calls back into handleDecode. Camera start is tried from both onResume
 * and surfaceCreated because either can come last, and onPause tears down the handler and then the
 * camera. A decoded link under the app's H5 base URL is opened in WebAct only for a logged-in
 * user, with the access token appended if one is stored, and the screen closes in either case. Any
 * other text is shown in a dialog whose dismissal restarts the preview.
 */
package com.garbetix.vision;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.CaptureHandler;
import com.google.zxing.client.android.ICaptureActivity;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.NoPermissionDialog;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.ClipboardManagerCompat;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;

import java.util.Collection;
import java.util.Map;

public class QRCodeScanAct extends BaseActivity
        implements SurfaceHolder.Callback, ICaptureActivity {

    private final String logTag = "QRCodeScanAct";
    /**
     * Used by every camera permission request in this class and checked in
     * onRequestPermissionsResult, so all request sites must keep passing this same value.
     */
    private final int cameraPermissionRequestCode = 10;

    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;

    // Not configured; passed as null to CaptureHandler
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    /**
     * Passed to CaptureHandler together with the null formats and hints when the handler is first
     * created.
     */
    private String characterSet = "UTF-8";
    private BeepManager beepManager;

    /**
     * Set only by surfaceCreated and cleared by surfaceDestroyed; onResume reads it, so it is null
     * until the preview surface exists.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * The three dialog fields are built lazily on first use and then reused, so repeated prompts
     * show the same instance.
     */
    private AlertDialog permissionDialog = null;
    private AppMessageDialog cameraErrorDialog;
    private NoPermissionDialog noPermissionDialog = null;

    public static void callMe(Activity caller) {
        caller.startActivity(new Intent(caller, QRCodeScanAct.class));
    }

    public QRCodeScanAct() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全透明实现
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_qrcode_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        // This local holder only registers the callback; the field is filled later when
        // surfaceCreated receives the holder.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        beepManager = new BeepManager(this);
        // 申请权限
        if (!AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // When the rationale should be shown, the system request is deferred until the user
            // taps the positive button of that dialog.
            if (AppUtils.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionRationaleDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        cameraPermissionRequestCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // A new CameraManager is built on each resume because onPause closes the previous one
            // and sets the field to null.
            cameraManager = new CameraManager(getApplication());
            viewfinderView.setCameraManager(cameraManager);
            // On a first resume the surface usually does not exist yet, so this call only logs and
            // surfaceCreated starts the camera later.
            startCamera(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The capture handler is stopped before the driver is closed, so no decode or preview
        // message reaches a camera that is being closed.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
            cameraManager = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // Relies on onResume having already created cameraManager, since startCamera calls
            // isOpen on it.
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraPermissionRequestCode) {
            // The current permission state is checked rather than grantResults; on a grant nothing
            // happens here, and the camera starts only from onResume or surfaceCreated.
            if (!AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                LogUtil.d(logTag, "Permission denied");
                showNoPermissionDialog();
            }
        }
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        // Returns null while the activity is paused or before the camera has opened.
        return captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        // A non-null bitmap marks a frame from the live preview, and only then does the scan beep
        // and vibrate.
        final boolean fromLiveScan = (barcode != null);
        if (fromLiveScan) {
            beepManager.playBeepSoundAndVibrate();
        }
        String text = result.getText();
        if (isAppUrl(text)) {
            if (UserPreference.hasUserWithLogin(QRCodeScanAct.this)) {
                String accessToken = UserPreference.getAccessToken(this.getApplicationContext());
                if (!TextUtils.isEmpty(accessToken)) {
                    // The token is added as a query parameter, so an existing query is kept:
                    // "…/page?x=1" becomes "…/page?x=1&access_token=…".
                    text = Uri.parse(text).buildUpon()
                            .appendQueryParameter("access_token", accessToken).build().toString();
                }
                WebAct.callMeNoMenu(this, text);
            }
            // The screen closes even when no user is logged in, in which case the link is not
            // opened at all.
            finish();
        } else {
            showResultDialog(text);
        }
    }

    private static boolean isAppUrl(String text) {
        if (TextUtils.isEmpty(text) || !text.startsWith(APPConstant.h5BaseUrl)) {
            return false;
        }
        Uri base = Uri.parse(APPConstant.h5BaseUrl);
        // If the base URL has no host, the prefix check alone decides the result.
        if (TextUtils.isEmpty(base.getHost())) {
            return true;
        }
        Uri uri = Uri.parse(text);
        return base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort()
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            LogUtil.d(logTag, "No SurfaceHolder provided");
        } else if (!cameraManager.isOpen()) {
            try {
                cameraManager.openDriver(surfaceHolder);
                // The handler is created only once per resume, after the driver opens; onPause
                // resets it to null.
                if (captureHandler == null) {
                    captureHandler =
                            new CaptureHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
                }
            } catch (Exception e) {
                // Any failure to open the driver ends in the error dialog, whose only button
                // closes the screen.
                showCameraErrorDialog();
            }
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // While paused the handler is null, so a pending dialog dismissal does not restart
        // anything.
        if (captureHandler != null) {
            // message 16 restarts the preview
            captureHandler.sendEmptyMessageDelayed(16, delayMS);
        }
    }

    void showResultDialog(final String message) {
        // The Open button is added only when AppUtils.isUrlValid accepts the text; Copy is always
        // offered.
        boolean hasLink = AppUtils.isUrlValid(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.result);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.copy, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManagerCompat.clipText(getApplicationContext(), message);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way of closing the dialog, button or back, resumes scanning after 500 ms.
                restartPreviewAfterDelay(500);
            }
        });
        if (hasLink) {
            builder.setNegativeButton(R.string.open, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.openUrl(QRCodeScanAct.this, message);
                }
            });
        }
        builder.show();
    }

    void showCameraErrorDialog() {
        if (cameraErrorDialog == null) {
            cameraErrorDialog = (new AppMessageDialog.Builder())
                    .setTitle(R.string.cannot_open_camera)
                    .setPositive(R.string.positive)
                    .setListener(new AppMessageDialog.Listener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }
                    }).build();
            // Not cancelable, so the user can only leave through the button that finishes the
            // activity.
            cameraErrorDialog.setCancelable(false);
        }
        showDialog(cameraErrorDialog);
    }

    void showPermissionRationaleDialog() {
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.permission_camera_qrcode_message);
            builder.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(QRCodeScanAct.this,
                            new String[]{Manifest.permission.CAMERA}, cameraPermissionRequestCode);
                }
            });
            builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Not cancelable, so the user must either request the permission again or exit.
            builder.setCancelable(false);
            permissionDialog = builder.create();
        }
        permissionDialog.show();
    }

    void showNoPermissionDialog() {
        if (noPermissionDialog == null) {
            noPermissionDialog = NoPermissionDialog.newInstance(new NoPermissionDialog.Listener() {
                @Override
                public void onPositive() {
                    ActivityCompat.requestPermissions(
                            QRCodeScanAct.this,
                            new String[]{Manifest.permission.CAMERA},
                            cameraPermissionRequestCode);
                }

                @Override
                public void onNegative() {
                    finish();
                }

                @Override
                public void onNeutral() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the system app details screen for that package, where the camera
                    // permission can be granted by hand.
                    intent.setData(Uri.parse("package:com.garbetix.vision"));
                    startActivity(intent);
                }
            });
            noPermissionDialog.setCancelable(false);
        }
        showDialog(noPermissionDialog);
    }
}
