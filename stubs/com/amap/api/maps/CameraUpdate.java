// Stand-in for the AMap map (not available here): a camera move (nothing is drawn, so it holds nothing).
package com.amap.api.maps;

public final class CameraUpdate {
}
