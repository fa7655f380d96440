/*
 * Base of requests sent to the other app: each subclass supplies getType and checkArgs, and
 * toBundle writes that type together with the transaction string into the Bundle.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.constants.CSConstant;

/**
 * 第三方发给美拍的请求基类
 */
public abstract class BaseRequest {
    protected String transaction;

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle out) {
        out.putInt(CSConstant.commandTypeKey, getType());
        out.putString(CSConstant.transactionKey, transaction);
    }

    /**
     * Only the transaction is read back, because the type is fixed by the subclass.
     */
    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(CSConstant.transactionKey);
    }
}
