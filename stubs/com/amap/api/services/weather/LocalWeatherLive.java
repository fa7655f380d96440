// Stand-in for AMap weather search (not available here): the current weather of a city (none is known here).
package com.amap.api.services.weather;

public class LocalWeatherLive {
    public String getWeather() {
        return null;
    }

    public String getTemperature() {
        return null;
    }
}
