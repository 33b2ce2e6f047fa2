/*
 * Delegates to UrlHelper.getUrl unchanged, so a path gets the base URL with one leading slash
 * removed.
 */
package com.obraren.tool.network;

/**
 * Full URLs of pages on the app's server.
 */
public final class NetworkUrlHelper {
    private NetworkUrlHelper() {
    }

    public static String buildUrl(String path) {
        return UrlHelper.getUrl(path);
    }
}
