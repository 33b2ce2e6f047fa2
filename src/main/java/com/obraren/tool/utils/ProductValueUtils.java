/*
 * Returns whatever ChannelReader.getChannel reports for the given context, unchanged.
 */
package com.obraren.tool.utils;

import android.content.Context;

import unnamed.ChannelReader;

/**
 * The value a product starts with in the debug store: the channel packed into the app.
 */
public final class ProductValueUtils {
    private ProductValueUtils() {
    }

    public static String getProductValue(Context context) {
        return ChannelReader.getChannel(context);
    }
}
