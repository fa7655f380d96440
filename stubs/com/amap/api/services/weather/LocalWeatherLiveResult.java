// Stand-in for AMap weather search (not available here): the answer to a live weather query (none are known here).
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    public LocalWeatherLive getLiveResult() {
        return null;
    }
}
