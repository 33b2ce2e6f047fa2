/*
 * Gives the server's base URL, always ending in '/', and holds the access token that NetworkClient
 * sends with every request.
 */
package com.obraren.tool.network;

/**
 * Where the app's server is and the user's access token. The base URL is the system
 * property "app.server.url" (the README starts the local server there).
 */
public final class NetworkConfig {
    public static final String SERVER_URL_PROPERTY = "app.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";
    /**
     * A single static token for the whole process; it is null until set, and while it is null no
     * access_token header is sent.
     */
    private static String accessToken;

    private NetworkConfig() {
    }

    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        // A property value without a trailing slash gets one appended, so UrlHelper can add paths
        // directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
