// Stand-in for the KSY KS3 storage SDK (not available here): the callback of an object upload; only its failure hook
// is used, and nothing here uploads to KS3.
package com.ksyun.ks3.services.handler;

import java.io.IOException;

import okhttp3.Call;

public abstract class PutObjectResponseHandler {
    public void onFailure(Call call, IOException e) {
    }
}
