/*
 * Base of responses that are read back from a Bundle; subclasses only supply getType.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.constants.CSConstant;

/**
 * 美拍返回给第三方的响应基类, errCode取值见ErrorCode
 */
public abstract class BaseResponse {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /**
     * Keys missing from the Bundle give 0 for errCode and null for the two strings.
     */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(CSConstant.respErrCodeKey);
        errStr = bundle.getString(CSConstant.respErrStrKey);
        transaction = bundle.getString(CSConstant.transactionKey);
    }
}
