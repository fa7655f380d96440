// Stand-in for AMap weather search (not available here): answers live queries from the weather a test/run set
// through setLiveWeather (code 1000); a city with none set, and any forecast query, get code NO_DATA and a null
// result. Results are posted to the main thread.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherSearch {
    public static final int CODE_SUCCESS = 1000, NO_DATA = 1900;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, LocalWeatherLive> live = new ConcurrentHashMap<>();
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    /** Sets the current weather of weather.getCity(). */
    public static void setLiveWeather(LocalWeatherLive weather) {
        live.put(weather.getCity(), weather);
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener l = listener;
        if (l == null || query == null) return;
        if (query.type == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
            main.post(() -> l.onWeatherForecastSearched(null, NO_DATA));
            return;
        }
        final LocalWeatherLive w = query.city == null ? null : live.get(query.city);
        main.post(() -> l.onWeatherLiveSearched(w == null ? null : new LocalWeatherLiveResult(w), w == null ? NO_DATA : CODE_SUCCESS));
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }
}
