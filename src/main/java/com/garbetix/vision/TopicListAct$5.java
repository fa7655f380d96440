/*
 * Success callback for TopicListAct's paged request, merging one page into the activity's
 * videoList. The loading animation stops first. A page-0 answer clears the list and shows either
 * the list or the no-data text, and a non-empty page is appended and advances the page counter.
 * The refresh helper then learns whether more items remain; the adapter is redrawn and loading
 * cleared even when the response is null.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class TopicListAct$5 implements BasicListRequest.ListResponseListener<Video> {
                                private final TopicListAct activity;

                                TopicListAct$5(final TopicListAct activity) {
                                    this.activity = activity;

                                }

                                @Override
                                public void onResponse(int flag, BasicResponse<Video> response) {
                                    activity.showLoadingGif(false);
                                    if (response != null) {
                                        List<Video> vl = response.getContent();

                                        // page is only incremented below, so 0 means this answers
                                        // a fresh first-page load and the old rows are dropped.
                                        if (activity.page == 0) {
                                            activity.videoList.clear();
                                            if (vl != null && !vl.isEmpty()) {
                                                activity.noDataView.setVisibility(View.GONE);
                                                activity.recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                activity.noDataView.setVisibility(View.VISIBLE);
                                                activity.recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                        if (vl != null && !vl.isEmpty()) {
                                            activity.page++;
                                            activity.videoList.addAll(vl);
                                        }
                                        // Example: 30 held against a total of 30 passes false; 20
                                        // held passes true, so more can load.
                                        if (activity.videoList.size() >= response.getTotalElements()) {
                                            activity.refreshHelper.onRefreshComplete(false);
                                        } else {
                                            activity.refreshHelper.onRefreshComplete(true);
                                        }

                                    }
                                    activity.loadMoreAdapter.notifyDataSetChanged();
                                    activity.loading = false;
                                }
                            }
