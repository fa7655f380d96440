/*
 * Row click listener for TopicListAct's adapter. A non-null video opens TopicDetailActivity with
 * the video's id and image link; null clicks are ignored.
 */
package com.garbetix.vision;

import com.garbetix.vision.adapter.DiscoverTopicAdapter;
import com.garbetix.vision.model.Video;

class TopicListAct$3 implements DiscoverTopicAdapter.Listener {
        private final TopicListAct activity;

        TopicListAct$3(final TopicListAct activity) {
            this.activity = activity;

        }

        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                TopicDetailActivity.callMe(activity, video.getId(), video.getImageHref());
            }
        }
    }
