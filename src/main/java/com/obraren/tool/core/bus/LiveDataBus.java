/*
 * Keeps one MutableLiveData per key, creates it on the first post under that key, and sets each
 * posted value through postValue.
 */
package com.obraren.tool.core.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The tool modules' keyed event bus: each key has a LiveData channel that carries the last value
 * posted under it to the main thread.
 */
public final class LiveDataBus {
    private static final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveDataBus() {
    }

    public static void post(String key, Object value) {
        MutableLiveData<Object> channel;
        // The lock covers only the lookup and the creation, so two threads posting under a new key
        // at once still share one channel.
        synchronized (channels) {
            channel = channels.get(key);
            if (channel == null) {
                channel = new MutableLiveData<>();
                channels.put(key, channel);
            }
        }
        // postValue may be called from any thread and delivers later on the main thread. A value
        // posted again before delivery replaces the earlier one, so observers may see only the
        // last value.
        channel.postValue(value);
    }
}
