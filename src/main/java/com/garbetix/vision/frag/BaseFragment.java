/*
 * Base for the app's lazily loaded fragments. It records the tags of the network requests it
 * queues and cancels them all when its view is destroyed. It also forwards loading-animation,
 * dialog and error handling to the host activity, which must be a BaseActivity for these casts to
 * succeed.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.LazyFragment;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.MyApplication;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseFragment extends LazyFragment {

    /**
     * Does nothing once the fragment has no activity; state loss is allowed, so it can run after
     * onSaveInstanceState.
     */
    public final void detachSelf() {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .detach(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void afterCreate(View contentView) {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel comes before clearing, since the tag set is the only record of what this fragment
        // queued.
        cancelRequests();
        requestTags.clear();
    }

    /**
     * A set, so several requests queued under one tag store that tag once and cancel it once.
     */
    private Set<String> requestTags = new HashSet<>();

    /**
     * Records the tag before queueing so onDestroyView can cancel it; needs an attached
     * BaseActivity.
     */
    protected void addRequest(Request request, String tag) {
        requestTags.add(tag);
        ((BaseActivity) getActivity()).addToRequestQueue(request,  tag);
    }

    protected void addToRequestQueue(Request request, String tag) {
        addRequest(request, tag);
    }

    protected boolean isViewCreated() {
        return getView() != null;
    }

    private void cancelRequests() {
        if (getActivity() != null) {
            Application application = getActivity().getApplication();
            // Cancellation goes through MyApplication; under any other Application class the tags
            // are only cleared.
            if (application != null && application instanceof MyApplication) {
                for (String tag : requestTags) {
                    ((MyApplication) application).cancelAllRequest(tag);
                }
            }
        }
    }

    protected void showLoading() {
            ((BaseActivity) getActivity()).showLoadingGif(true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 以下部分，主要是将Activity的一些公开方法代理出来
    ///////////////////////////////////////////////////////////////////////////

    protected void showDialog2(DialogFragment dialog) {
        ((BaseActivity) getActivity()).showDialog(dialog);
    }

    protected void showDialog(DialogFragment dialog) {
        showDialog2(dialog);
    }

    protected void showDialogFragment(DialogFragment dialog) {
        showDialog2(dialog);
    }

    /**
     * Only hides the activity's loading animation; it does not dismiss a DialogFragment shown
     * through showDialog.
     */
    protected void dismissDialog() {
        ((BaseActivity) getActivity()).showLoadingGif(false);
    }

    protected void handleError(VolleyError error) {
        ((BaseActivity) getActivity()).handleVolleyError(error);
    }


}
