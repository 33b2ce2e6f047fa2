/*
 * Robolectric test that WidgetDataStore stores the weather as JSON text and parses it back into
 * GeneralWeatherBean on read, returning null when nothing is stored, when the text is cut short
 * and when null was saved.
 */
package com.zensaza.toolwidgets.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zensaza.toolwidgets.data.GeneralWeatherBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetDataStoreTest {

    @Test
    public void weatherJsonRoundTripsAndAMissingOrBrokenOneReadsAsNull() {
        assertNull(WidgetDataStore.getWeatherData());

        WidgetDataStore.saveWeatherData("{\"city\":\"杭州\",\"weather\":\"小雨\",\"temperature\":-3}");
        GeneralWeatherBean weather = WidgetDataStore.getWeatherData();
        assertEquals("杭州", weather.getCity());
        assertEquals("小雨", weather.getWeather());
        // A negative temperature comes back intact as an int.
        assertEquals(-3, weather.getTemperature());

        WidgetDataStore.saveWeatherData("{\"city\":");
        assertNull(WidgetDataStore.getWeatherData());
        WidgetDataStore.saveWeatherData(null);
        assertNull(WidgetDataStore.getWeatherData());
    }
}
