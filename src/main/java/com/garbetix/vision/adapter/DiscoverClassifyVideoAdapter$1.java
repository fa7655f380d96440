/*
 * Passes clicks from the nested per-category video adapters on to the outer adapter's Listener.
 * Item and tag clicks go through unchanged and are dropped while that listener is null. The
 * listener is read at click time, not captured when this object is built.
 */
package com.garbetix.vision.adapter;

import com.garbetix.vision.model.Video;

class DiscoverClassifyVideoAdapter$1 implements DiscoverClassifyVideoItemAdapter.Listener {
  final DiscoverClassifyVideoAdapter adapter;

  DiscoverClassifyVideoAdapter$1(final DiscoverClassifyVideoAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(final Video video) {
    if (null != this.adapter.listener) {
      this.adapter.listener.onItemClick(video);
    }
  }

  @Override
  public void onTagsClick(final Video video) {
    if (null != this.adapter.listener) {
      this.adapter.listener.onTagsClick(video);
    }
  }
}
