/*
 * Keeps payment-account values as encrypted Base64 strings, decrypts them into the public static
 * fields, then builds and signs order strings. loadAndDecrypt must run first with the right Key.
 * It uses that key to decrypt PBE key material and a salt, derives a PBE secret key, and decrypts
 * the four credentials into partner, sellerId, privateKey and extraCredential. generateOrderInfo
 * embeds partner and sellerId, and sign uses privateKey, so both give wrong results until loading
 * has succeeded; isLoaded reports whether it has.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.SecretKey;

/**
 * 支付宝支付工具类
 */
public class PayUtil {

    private static String encryptedPartner = "cPKodhGXpM/2Q4aFouT38Q5q2Cia9k6A";
    private static String encryptedSellerId = "t64qFikfseI72UagMUB7+CnFco/kuT1F";
    private static String encryptedPrivateKey = "Xcle4lM2FxxWMvtxLnoTpExqupWwCenCvk/pVgKD6ks2NNpVUzXcwdI2CIHfa83mJ4aGafzsy7Y3k5PQi81gLfPOcNWEFgvaEphZYDAgeubq5srNJuN463HcFundEQ5NwC4AOvF0b9nVdwOL2MPm18CVzEOHzyqglELL2tOTK4bN4ezNzlO1az7dwG2EOHzSMlnLBItx4Sgcy4DD7RT0UcgxiQGgKQeSN7lVGn2Poo3000qq7cb/iGTRrTkPHXUNUhPNm2llPUP9fA/Raij0wmAe3zUhlN1S/3TDDLN8ywuQRnowugIPozKIRTwuWrKJbDfG+D/nkIlHZXo5ypzaR8NPPOV8Cc/kiBPGsjbA1SfgTB82iRtyBsaM0Z+mjuPzOsClBAI4M8BdNfnc1hoXIJd30YQgTWshthUrKDDReIB+RojCh/qBOOmbuwF8jzwQzrpZ1is8WnG6pDlRVKCJeyXlSs3yy00/PrNN07XnDNUq+sVn4M0L3o47XS35kapHoWSv3z8sdMV1sNrmCYf0qwovP55uPElojUO/FHnIqioP8MqQZNchCXdlJfiv0m6ZCQ69t/jQrbTh3qDR+mjFJo0Stf/AvoLDycjc9tshzo6WYZhwbKQKBn2Bi3rcWz77zHSenmKblYCu//enL/BxjBj/kPIAtRFzAjPAgXMb18j6tp/bRMY5w8nGzAvqBoIGcmWpM3H7DCO9CgjRclg5cLe8zQ3xfdnBONITHwrJ10b3dil2yTC6y9R6sYs3HPqcPy79SkGEWtZF5R9LOcyZztHkTV3t7AxGDEAtRnK5Fa1sG8OGO/eNgkC8nW9vYoK9jECW3PhPc4PHkHjf5fMvPAduroDD0Dg09yYgu29SkQxuFkCjG58nulAf22EenfMSuzqEGYx/8mMXjvxOBo0FSElRdKDDkrxdVri+gj7woQvPnbAcEP2Us36P5o33UGM9uhrtxD2kNKnKsxCiBCRIVk+vmenfvWxrFui9qIOf2OrpVmbcw+01lB48uhnX2NT/inXX2ZOa0oYtYXeRsHDpiDGtSZ4/zMFHmDFjC/lhw2jUoziCAQGMGng4Ghnf4kOBfr2s7tFHQLFfdv+aSjlJYDNNQrMbn5d2PN/Y1+DDQveccJkMvJ9k2c==";
    private static String encryptedExtraCredential = "3cuA8+oTN6yzG3oekWm//TIf9MM2w76VHdZZm2OtbnE+5+72G2CiLN7jGKDj5BIXOzQX26T26Oa9nAJxEhcU92dpEnkp2ayCYF9JKI6YjPTFDwMGJ2fdJiLEcGBl5EtD//9YaHFHNKcQ7M9dWGDwUTow/FMDnjNURFj7YSA9pAwEwH5Ta/fd1uJTb/nj98YIIyqapI3pvd5a6KOwPqiTC3eIQOt+i8HAVDiQRLnvNSfvdzgjw4Zc+BQarqJ4bKmz5likWtKzypL0/caf47f45a5gZsa+vxoRSx0jQLIS5MD=";

    /**
     * These start empty and are only filled by a successful decryptCredentials.
     */
    public static String partner = "";
    public static String sellerId = "";
    public static String privateKey = "";
    public static String extraCredential = "";

    /**
     * The array order matters: decryptCredentials assigns index 0 to partner, 1 to sellerId, 2 to
     * privateKey and 3 to extraCredential.
     */
    private static String[] getEncryptedCredentials() {
        return new String[]{encryptedPartner, encryptedSellerId, encryptedPrivateKey, encryptedExtraCredential};
    }

    private static void logProviders() {
        Provider[] p = Security.getProviders();

        for (Provider each : p) {
            LogUtil.sout("name:" + each.getName());
            for (Provider.Service service : each.getServices()) {
                LogUtil.sout("algorithm:" + service.getAlgorithm());
            }
        }
    }

    public static boolean isLoaded() {
        // Stays false before loading because all three fields start as empty strings;
        // extraCredential is not part of the check.
        return !TextUtils.isEmpty(partner) && !TextUtils.isEmpty(sellerId) && !TextUtils.isEmpty(privateKey);
    }

    /**
     * Returns false and logs on any exception, such as a wrong key or bad input. The fields are
     * assigned only after all four decryptions succeed, so a failure leaves their previous values
     * in place.
     */
    public static boolean loadAndDecrypt(Context context, Key key) {
        boolean result = false;
        try {
            decryptCredentials(getEncryptedCredentials(), key);
            result = true;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    private static void decryptCredentials(String[] encryptedCredentials, Key key) throws Exception {
        // The salt and the secret key both come from the same caller key, and every credential is
        // decrypted with that same key, salt and iteration count.
        byte[] salt = getSalt(key);
        SecretKey secretKey = getPbeSecretKey(key);

        String[] decryptedCredentials = new String[encryptedCredentials.length];
        for (int i = 0; i < encryptedCredentials.length; i++) {
            decryptedCredentials[i] = EncryptUtil.decryptByPBE(encryptedCredentials[i], secretKey, salt, PBE_ITERATION_COUNT);
        }
        partner = decryptedCredentials[0];
        sellerId = decryptedCredentials[1];
        privateKey = decryptedCredentials[2];
        extraCredential = decryptedCredentials[3];
    }

    private static final String encryptedPbeKeyMaterial = "edWdLuk2JJB7mGuuIheAClYwQRgF1cRGz1EqyT8CISlrGMfD2nI3sljjHIED/j3h/HPsLAO4kDbwz47/migELg4aCZpgQSlPCOloChGisd58Sz90yX18KC3dY3n6xJGHPwX2XM7NwtcOTmDb4LN9ZzkaemSNliz14J6JfkxxHgs=";
    private static final String encryptedSalt = "OZhoyTBLdxBRUXz4h3H+mksg6rbCbLyli8hi3VsbiWrHuqmyt/XKLZH5OPgoAG/+fux2Nkdh/4GReYyzTZTCrrXDTSpaPwca17a5u/F0PIK5sVc01iz/nt2GnS2FI0D1uUeLvWrinFivW8FdPGsCPPx5DhI8cngB3nsLuUTRytw=";
    /**
     * Passed to every credential decryption. It must match the count used when the credentials
     * were encrypted, or decryption yields wrong data or fails.
     */
    private static final int PBE_ITERATION_COUNT = 99;

    private static SecretKey getPbeSecretKey(Key key) throws Exception {
        // Two steps: EncryptUtil.decrypt opens the stored key material with the caller's key, then
        // getSecretKeyPBE turns that text into the PBE SecretKey.
        return EncryptUtil.getSecretKeyPBE(EncryptUtil.decrypt(encryptedPbeKeyMaterial, key));
    }

    private static byte[] getSalt(Key key) throws Exception {
        // The decrypted salt text is itself Base64, so it is decoded here, without line wrapping,
        // into the raw salt bytes.
        return Base64.decode(EncryptUtil.decrypt(encryptedSalt, key), Base64.NO_WRAP);
    }

    // notify_url 支付宝服务器主动通知商户网站里指定的页面http路径。
    public static final String NOTIFY_URL = "http://api.payments.example/alipayNotifies";
    /**
     * Fixed parameter values that generateOrderInfo copies verbatim into every order string.
     */
    public static final String SERVICE_NAME = "mobile.securitypay.pay";
    public static final String PAYMENT_TYPE = "1";
    public static final String INPUT_CHARSET = "utf-8";
    // 未付款交易的超时时间
    public static final String PAY_TIMEOUT = "30m";
    public static final String RETURN_URL = "m.alipay.com";

    /**
     * Create the order info. 创建订单信息
     */
    public static String generateOrderInfo(String product_name, String product_description, String product_price, String orderinfo_id) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderinfo_id + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + product_name + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + product_description + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + product_price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=" + "\"" + SERVICE_NAME + "\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"" + PAYMENT_TYPE + "\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"" + INPUT_CHARSET + "\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"" + PAY_TIMEOUT + "\"";

        // 支付完成返回商户网站
        orderInfo += "&return_url=" + "\"" + RETURN_URL + "\"";

        // The result is key="value" pairs joined by &, in this fixed order, for example
        // partner="…"&seller_id="…"&out_trade_no="A1"&subject="…". Values are inserted as given,
        // with no escaping.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    public static String sign(String content) {
        // Base64.decode runs before the try, so malformed Base64 in privateKey throws to the
        // caller instead of returning null. Flag 0 is Base64.DEFAULT, and the decoded bytes must
        // be a PKCS#8 RSA private key.
        PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey, 0));
        String sign = null;
        try {
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // SHA1 with RSA is the algorithm behind the sign_type "RSA" that getSignType reports.
            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            // The UTF-8 bytes are signed, matching the _input_charset value in the order string.
            signature.update(content.getBytes("utf-8"));

            // Flag 0 (DEFAULT) wraps long output with line breaks, so the signature string can
            // contain newlines.
            sign = Base64.encodeToString(signature.sign(), 0);
        } catch (Exception e) {
            // 签名失败时返回 null
        }
        // Null when any step inside the try fails, for example an invalid key spec or an
        // unavailable algorithm.
        return sign;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public static String getSignType() {
        // Already formatted as a key="value" pair, so it can be appended to the order string as
        // is.
        return "sign_type=\"RSA\"";
    }

}
