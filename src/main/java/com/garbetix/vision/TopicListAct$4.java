/*
 * Error callback for TopicListAct's list request. It hides the list, stops the refresh spinner and
 * the loading animation, hands the error to the activity, and clears loading so the next load can
 * be sent.
 */
package com.garbetix.vision;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TopicListAct$4 implements Response.ErrorListener {
                private final TopicListAct activity;

                TopicListAct$4(final TopicListAct activity) {
                    this.activity = activity;

                }

                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.swipeRefreshLayout.setRefreshing(false);
                    activity.handleVolleyError(volleyError);
                    activity.showLoadingGif(false);
                    activity.loading = false;
                }
            }
