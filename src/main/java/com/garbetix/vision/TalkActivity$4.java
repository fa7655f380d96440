/*
 * Success callback for TalkActivity's paged video request, merging one page into the activity's
 * shared videoList. A page-0 answer first empties the list and shows either the list or the
 * no-data text. A non-empty page advances the page counter, moves the first selected video to the
 * page's front when it appears there, and appends the page. The refresh helper is then told
 * whether more items remain; the adapter is redrawn and loading cleared even for a null response.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.List;

class TalkActivity$4 implements BasicListRequest.ListResponseListener<Video> {
                        private final TalkActivity activity;

                        TalkActivity$4(final TalkActivity activity) {
                            this.activity = activity;

                        }

                        @Override
                        public void onResponse(int flag, BasicResponse<Video> response) {
                            if (response != null) {
                                List<Video> vl = response.getContent();
                                // page still holds the number just requested, because it is only
                                // incremented below, so 0 means this answer replaces the list.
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
                                    if (activity.selectedVideos != null && activity.selectedVideos.size() > 0) {
                                        // move the selected video to the front of the page
                                        int selectIndex = -1;
                                        for (Video v : vl) {
                                            // selectIndex ends at the position of a video whose id
                                            // equals the first selected video's id, or stays -1
                                            // when none matches.
                                            selectIndex = v.getId().equals(activity.selectedVideos.get(0).getId()) ? vl.indexOf(v) : selectIndex;
                                        }
                                        if (selectIndex > -1) {
                                            // Example: ids [5,8,2] with selected id 2 give index
                                            // 2, and the page becomes [2,5,8]; selectedVideos is
                                            // then reduced to that one page entry.
                                            Video video = vl.remove(selectIndex);
                                            vl.add(0, video);
                                            activity.selectedVideos.clear();
                                            activity.selectedVideos.add(video);
                                        }
                                    }
                                    activity.videoList.addAll(vl);
                                }
                                // Example: 10 items held against a total of 25 passes true; once
                                // 25 or more are held, it passes false.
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
