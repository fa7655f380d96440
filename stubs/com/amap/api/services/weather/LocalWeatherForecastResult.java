// Stand-in for AMap weather search (not available here): the answer to a forecast query (none are known here).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
