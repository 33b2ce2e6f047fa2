/*
 * A plain bean with getters and setters for the city, the weather name and the temperature, the
 * three values StepWidgets reads from the stored weather.
 */
package com.zensaza.toolwidgets.data;

/**
 * The weather the server answers for the widget: the city, the weather's name and the
 * temperature in degrees Celsius.
 */
public class GeneralWeatherBean {
    private String city;
    private String weather;
    /**
     * An int, so it holds whole degrees only. If it is never set, it reads as 0.
     */
    private int temperature;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }
}
