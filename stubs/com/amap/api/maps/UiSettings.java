// Stand-in for the AMap map (not available here): map UI switches (nothing is drawn, so they change nothing).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
