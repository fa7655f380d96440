// Stand-in for AMap weather search (not available here): the current weather of a city.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String city, weather, temperature;

    public LocalWeatherLive(String city, String weather, String temperature) {
        this.city = city;
        this.weather = weather;
        this.temperature = temperature;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
