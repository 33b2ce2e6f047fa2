/*
 * Joins NetworkConfig's base URL and a path, dropping one leading slash so the separator is never
 * doubled.
 */
package com.obraren.tool.network;

/**
 * Full URLs of the server's API paths.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static String getUrl(String path) {
        return NetworkConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }
}
