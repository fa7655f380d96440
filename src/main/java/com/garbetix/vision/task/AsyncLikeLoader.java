/*
 * Loads pages of users who liked a video through a GET request, keeps the responses in an
 * in-memory cache, and merges concurrent requests for the same page. Each call builds a key from
 * video id, page and size. With useCache, a cached response goes to the listener at once, on the
 * caller's thread. Otherwise the listener joins the set pending for that key, and only the first
 * call for the key sends a request. When the request ends, notifySuccess or notifyFailure takes
 * the pending set out, caches a success, and calls every listener in the set.
 */
package com.garbetix.vision.task;

import android.content.Context;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.CacheKey;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 异步方式加载“赞”的用户
 */
public class AsyncLikeLoader {

    private static final String TAG="AsyncLikeLoader";

    private static AsyncLikeLoader instance=new AsyncLikeLoader();

    public static AsyncLikeLoader getInstance(){
        return instance;
    }

    /**
     * Holds up to 40 responses by entry count. Each call builds a new key object, so lookups rely
     * on CacheKey equality.
     */
    private LruCache<CacheKey<String>, BasicResponse<User>> responseCache=new LruCache<>(40);

    /**
     * Listeners waiting on an in-flight request, keyed like the cache. An entry exists from the
     * first request for a key until its response or error arrives.
     */
    private Map<CacheKey<String>, Set<Listener>> pendingListeners= Collections.synchronizedMap(new HashMap<CacheKey<String>, Set<Listener>>());


    /**
     * 异步获取点赞用户
     * @param context
     * @param videoId
     * @param size
     * @param listener
     */
    public void loadLike(Context context, final String videoId, final int size, Listener listener) {
        loadLike(context, videoId, size, 0, listener, true);
    }

    /**
     * 异步获取点赞用户
     * @param context
     * @param videoId
     * @param size
     * @param listener
     * @param useCache
     */
    public void loadLike(Context context, final String videoId, final int size, Listener listener, boolean useCache) {
        loadLike(context, videoId, size, 0, listener, useCache);
    }

    /**
     * 异步获取点赞用户
     * @param context
     * @param videoId
     * @param size
     * @param page
     * @param listener
     */
    public void loadLike(Context context, final String videoId, final int size, int page, Listener listener) {
        loadLike(context, videoId, size, page, listener, true);
    }

    /**
     * 异步加载点赞用户.
     *
     * @param context
     * @param videoId
     * @param size
     * @param page
     * @param listener
     * @param useCache 是否优先使用缓存中的点赞数据
     */
    public void loadLike(Context context, final String videoId, final int size, int page, Listener listener, boolean useCache) {

        // Page and size are both part of the key. For example, video "v" with page 0 and size 20
        // is a separate entry from page 0 and size 10.
        final CacheKey<String> key=new CacheKey<>(videoId, page, size);

        if(useCache) {
            //先查看缓存中是否有数据
            BasicResponse<User> response = responseCache.get(key);
            if (response != null) {
                listener.onLoadSuccess(videoId, page, response);
                return;
            }
        }

        //如果上次获取的点赞数据还在异步获取过程中,直接追加注册回调
        Set<Listener> listeners=pendingListeners.get(key);
        // No pending set means no request is in flight for this key, so this call creates the set
        // and sends the request. Calls that arrive before it completes are added to the set in the
        // else branch instead.
        if(listeners==null){
            final HashSet<Listener> newListeners=new HashSet<>();
            newListeners.add(listener);
            pendingListeners.put(key, newListeners);

            final BasicListRequest<User> apiReq=new BasicListRequest<>(Request.Method.GET, APPConstant.favorsUrl,
                    User.class, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The callbacks rebuild the key from the same video id, size and page, so they
                    // find the set registered here.
                    notifyFailure(videoId, size, page);
                }

            }, new BasicListRequest.ListResponseListener<User>(){

                @Override
                public void onResponse(int statusCode, BasicResponse<User> response) {
                    notifySuccess(videoId, size, page, response);
                }

            });
            apiReq.addParam("page", String.valueOf(page));
            apiReq.addParam("size", String.valueOf(size));
            apiReq.addParam("travelVideoId", videoId);
            // This asks Volley to keep the HTTP response in its own cache, which is separate from
            // responseCache.
            apiReq.setShouldCache(true);
            MyApplication.addToRequestQueue(context, apiReq, TAG + videoId);
        } else{
            // Listeners are kept in a HashSet, so one listener registered twice for the same key
            // is called once.
            listeners.add(listener);
        }


    }

    void notifySuccess(String videoId, int size, int page, BasicResponse<User> response){
        final CacheKey<String> key=new CacheKey<>(videoId, page, size);
        // The pending set is removed before listeners run, and the response is cached first. A
        // listener that calls loadLike again from its callback therefore gets a cache hit instead
        // of joining a finished set.
        Set<Listener> listeners=pendingListeners.remove(key);
        responseCache.put(key, response);
        for(Listener listener : listeners){
            listener.onLoadSuccess(videoId, page, response);
        }
    }

    void notifyFailure(String videoId, int size, int page){
        final CacheKey<String> key=new CacheKey<>(videoId, page, size);
        // Nothing is cached on failure, so the next call for this key sends a fresh request.
        Set<Listener> listeners=pendingListeners.remove(key);
        for(Listener listener : listeners){
            listener.onLoadFail(videoId);
        }
    }

    public interface Listener{
        public void onLoadSuccess(String videoId, int page, BasicResponse<User> response);
        public void onLoadFail(String videoId);
    }

}
