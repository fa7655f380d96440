// Stand-in for AMap weather search (not available here): no weather is known here, so a query gets the live
// answer with code NO_DATA and a null result, posted to the main thread.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    public static final int NO_DATA = 1900;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener l = listener;
        if (l != null) main.post(() -> l.onWeatherLiveSearched(null, NO_DATA));
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }
}
