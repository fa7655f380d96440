// Stand-in for yqritc ScalableVideoView (not available here): how the video is scaled into the view.
package com.yqritc.scalablevideoview;

public enum ScalableType {
    FIT_CENTER
}
