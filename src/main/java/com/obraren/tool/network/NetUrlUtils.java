/*
 * Passes a path straight to UrlHelper.getUrl, so it yields the same URL as
 * NetworkUrlHelper.buildUrl.
 */
package com.obraren.tool.network;

/**
 * Full URLs of pages on the app's server.
 */
public final class NetUrlUtils {
    private NetUrlUtils() {
    }

    public static String getFullUrl(String path) {
        return UrlHelper.getUrl(path);
    }
}
