// Stand-in for the KSY streamer SDK (not available here): base of the GL picture filters (no GL drawing here).
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexFilterBase {
}
