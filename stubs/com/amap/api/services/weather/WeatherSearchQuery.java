// Stand-in for AMap weather search (not available here): which city, live or forecast (no weather is known here, so
// the query changes nothing).
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public WeatherSearchQuery(String city, int type) {
    }
}
