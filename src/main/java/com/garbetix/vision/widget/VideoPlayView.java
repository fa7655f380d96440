package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The player of a media-center list card. It is a JCVideoPlayerStandard, so the card layout's
 * video_play_view serves the holders that bind either type.
 */
public class VideoPlayView extends JCVideoPlayerStandard {

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
