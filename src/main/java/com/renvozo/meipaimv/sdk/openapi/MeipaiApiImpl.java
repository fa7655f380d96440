/*
 * Sends share requests to the target app and accepts its replies, gated on that app being
 * installed under a fixed package name. sendRequest validates the request and builds a Bundle from
 * it. It adds the caller's package, label, app key, SDK version and signing MD5, then starts an
 * explicit intent with shareAction. handleIntent checks the reply's transaction, package name and
 * signature fields, then turns a type-1 command into a MeipaiSendMessageResponse for the handler.
 * Both paths call checkMeipaiInstalled. On failure they log and pass the message to the optional
 * error callback.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.meipaimv.sdk.constants.CSConstant;
import com.renvozo.meipaimv.sdk.constants.ConstantVar;
import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse;
import com.renvozo.meipaimv.sdk.utils.MPLog;
import com.renvozo.meipaimv.sdk.utils.SignatureUtil;

public class MeipaiApiImpl implements IMeipaiAPI{

    private Context context;
    private String appKey;
    /**
     * When false, isMeipaiAppInstalled accepts any installed package with the expected name,
     * whatever it is signed with.
     */
    private boolean checkSignature = false;
    private IErrrorCallback errorCallback;
    
    public MeipaiApiImpl(Context context, String appKey, boolean checkSignature) {
        // Keeps the application context, so this object does not hold on to whatever Activity or
        // other context was passed in.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.checkSignature = checkSignature;
    }
    
    @Override
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler) {
        if (intent == null || intent.getExtras() == null) {
            return false;
        }
        
        // getInt yields 0 when the command type is absent, and 0 falls into the default branch
        // below.
        int type = intent.getExtras().getInt(CSConstant.commandTypeKey);
        String transaction = intent.getExtras().getString(CSConstant.transactionKey);
        String packageName = intent.getExtras().getString(CSConstant.packageNameKey);
        String signature = intent.getExtras().getString(CSConstant.signatureKey);

        // The reply is dropped unless it has a non-empty transaction and its package name and
        // signature extras equal the expected constants exactly.
        if (TextUtils.isEmpty(transaction) || 
                !ConstantVar.meipaiPackageName.equals(packageName) || 
                !ConstantVar.meipaiSignature.equals(signature)) {
            return false;
        }

        try {
            this.checkMeipaiInstalled();
            switch (type) {
            // 分享的响应
            case 1:
                MeipaiSendMessageResponse resp = new MeipaiSendMessageResponse();
                resp.fromBundle(intent.getExtras());
                if (handler != null) {
                    handler.onResponse(resp);
                }
                // Returns true whenever the reply is parsed, even if no handler was given.
                return true;
            default:
                break;
            }
        }catch(MeipaiSdkException e){
            MPLog.e(e.getMessage());
            this.notifyError(e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isMeipaiAppInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; the
            // catch below turns that into false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(ConstantVar.meipaiPackageName,
                    PackageManager.GET_SIGNATURES);
            if(pi == null){
                MPLog.e("isMeipaiAppInstalled install false");
                return false;
            }
            // Passes through immediately when checkSignature is false; otherwise the concatenated
            // MD5 of all signatures must equal the expected value.
            boolean bArrValidate = SignatureUtil.validateAppSignature(context, pi.signatures, checkSignature);
            if (!bArrValidate){
                MPLog.e("isMeipaiAppInstalled -- checkSignature is invalid");
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest req) {
        // checkArgs runs before toBundle so that a request without a message never reaches
        // serialization.
        if(activity == null || req == null || !req.checkArgs()){
            return false;
        }
        
        //直接检测是否安装了美拍，如果没有安装美拍或签名不正确则抛出异常
        try{
            checkMeipaiInstalled();
        }catch(MeipaiSdkException e){
            MPLog.e(e.getMessage());
            notifyError(e.getMessage());
            return false;
        }

        Bundle bundle = new Bundle();
        // The request fields go in first; the caller identity fields below use keys of their own,
        // so they sit beside the request content.
        req.toBundle(bundle);
        
        Intent intent = new Intent();
        bundle.putString(CSConstant.thirdPartyPackageName, activity.getApplicationContext().getPackageName());
        bundle.putString(CSConstant.thirdPartyAppName, MeipaiApiImpl.getAppLabel(activity));
        bundle.putString(CSConstant.thirdPartyAppKey, appKey);
        bundle.putString(CSConstant.sdkVersionNameKey, CSConstant.sdkVersionName);
        bundle.putInt(CSConstant.sdkVersionCodeKey, CSConstant.sdkVersionCode);
        bundle.putString(CSConstant.thirdPartyKeystoreSignature, SignatureUtil.getCurAppSignature(activity));
        intent.setAction(CSConstant.shareAction);
        // Setting the package makes the intent explicit, so only the target app can receive the
        // share action.
        intent.setPackage(ConstantVar.meipaiPackageName);
        intent.putExtras(bundle);

        boolean result = true;
        try {
            // True only means the activity was started; the target app's answer arrives later
            // through handleIntent.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MPLog.e(e.getMessage());
            result = false;
        }
        
        return result;
    }

    @Override
    public String getMeipaiAppInstallUrl() {
        return null;
    }

    @Override
    public void setIErrorCallbackInterface(IErrrorCallback callback) {
        this.errorCallback = callback;
    }
    
    private static final String getAppLabel(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = (String) pm.getApplicationLabel(ai);
        return appName;
    }

    /**
     * Returns true or throws, so callers use the try/catch as the branch.
     */
    private boolean checkMeipaiInstalled() throws MeipaiSdkException{
        boolean flag = this.isMeipaiAppInstalled();
        if(!flag){
            throw new MeipaiSdkException("meipai is not installed or signature is incorrect");
        }
        return true;
    }
    
    /**
     * Does nothing if no callback has been set.
     */
    private void notifyError(String msg){
        if(this.errorCallback != null){
            errorCallback.errorCall(msg);
        }
    }
}
