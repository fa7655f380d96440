/*
 * Pull-to-refresh listener for TopicListAct. Each swipe reloads from page 0 through
 * loadVideoData(true), which also cancels a request already in flight.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;

class TopicListAct$1 implements SwipeRefreshLayout.OnRefreshListener {
            private final TopicListAct activity;

            TopicListAct$1(final TopicListAct activity) {
                this.activity = activity;

            }

            @Override
            public void onRefresh() {
                activity.loadVideoData(true);
            }
        }
