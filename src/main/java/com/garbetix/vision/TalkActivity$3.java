/*
 * Error callback for TalkActivity's video list request. It hides the list, passes the error to the
 * activity's handler, then clears the loading flag.
 */
package com.garbetix.vision;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TalkActivity$3 implements Response.ErrorListener {
                        private final TalkActivity activity;

                        TalkActivity$3(final TalkActivity activity) {
                            this.activity = activity;

                        }

                        @Override
                        public void onErrorResponse(final VolleyError volleyError) {
                            activity.recyclerView.setVisibility(View.GONE);
                            activity.handleVolleyError(volleyError);
                            // Clearing loading is what lets the next loadVideoData call build a
                            // request; while it stays true, every call is skipped.
                            activity.loading = false;
                        }
                    }
