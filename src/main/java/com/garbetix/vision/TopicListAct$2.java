/*
 * Load-more listener for TopicListAct that asks for the next page with loadVideoData(false). The
 * call is ignored while a request is still loading.
 */
package com.garbetix.vision;

import com.garbetix.vision.loadmore.ILoadMoreListener;

class TopicListAct$2 implements ILoadMoreListener {
            private final TopicListAct activity;

            TopicListAct$2(final TopicListAct activity) {
                this.activity = activity;

            }

            @Override
            public void onLoadMore() {
                activity.loadVideoData(false);
            }
        }
