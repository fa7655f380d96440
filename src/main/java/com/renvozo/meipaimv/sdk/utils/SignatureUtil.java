/*
 * Computes signing fingerprints of installed packages and compares them with expected values.
 * Every method builds its fingerprint the same way. It joins the md5sum of each Signature's bytes,
 * in array order, into one string. An app with one signing certificate gives a single MD5 string,
 * and one with two gives both strings joined. The expected value must therefore be built over the
 * same signatures in the same order.
 */
package com.renvozo.meipaimv.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.renvozo.meipaimv.sdk.constants.ConstantVar;

/**
 * 检测签名的工具类
 */
public class SignatureUtil {

    private static final String TAG = "SignatureUtil";

    /**
     * 校验签名
     * 
     * @param c context
     * @param packName 应用的包名
     * @param signature 期望的签名MD5值
     * @return 签名是否一致
     */
    public static boolean checkSignature(Context c, String packName, String signature) {
        // A null context or an empty expected value fails at once, with no package lookup.
        if (c == null || TextUtils.isEmpty(signature)) {
            return false;
        }

        PackageManager pm = c.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            Signature[] sa = pi.signatures;
            // An uninstalled package, or one with no signatures, falls through to false.
            if (sa != null && sa.length > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < sa.length; i++) {
                    buffer.append(MD5.md5sum(sa[i].toByteArray()));
                }
                String str = buffer.toString();
                // Exact, case-sensitive comparison of the whole joined string.
                return signature.equals(str);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return false;
    }

    /**
     * 获取签名的MD5值，以16进制表示
     * 
     * @param c context
     * @param packName 应用的包名
     */
    public static String getHexMD5Signature(Context c, String packName) {
        // Stays null when the context is null, the package is missing, or it has no signatures;
        // callers must handle null.
        String result = null;
        if(c == null){
            return null;
        }
        PackageManager pm = c.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            Signature[] sa = pi.signatures;
            if (sa != null && sa.length > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < sa.length; i++) {
                    buffer.append(MD5.md5sum(sa[i].toByteArray()));
                }
                result = buffer.toString();
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return result;
    }

    /**
     * 校验美拍的签名是否正确，不需要校验时直接通过
     */
    public static boolean validateAppSignature(Context c, Signature[] signatures, boolean checkSignature) {
        // With checking off, any signatures pass, including null or empty ones.
        if(!checkSignature){
            return true;
        }
        // With checking on, a null or empty array always fails.
        if (signatures != null && signatures.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < signatures.length; i++) {
                buffer.append(MD5.md5sum(signatures[i].toByteArray()));
            }
            String app = buffer.toString();
            if (ConstantVar.meipaiSignature.equals(app)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取当前程序的签名值 
     */
    public static String getCurAppSignature(Context c){
        // Looks up the calling app's own package; sendRequest sends the result as the third-party
        // keystore signature, which is null if the lookup finds nothing.
        String result = null;
        if(c == null){
            return result;
        }
        PackageManager pm = c.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sa = pi.signatures;
            if (sa != null && sa.length > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < sa.length; i++) {
                    buffer.append(MD5.md5sum(sa[i].toByteArray()));
                }
                result = buffer.toString();
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return result;
    }
}
