/*
 * Builds a request from a URL, optionally with a JSON body, and runs it on a cached thread pool.
 * send opens the connection with the access token, writes the body and returns the reply text on
 * HTTP 200. execute unwraps the envelope, parses "data" into the type argument the callback class
 * declares for IResponse, and posts onSuccess or onFailure through a main-looper Handler. A
 * non-200 status fails with that status as the code, and a non-zero envelope code fails with that
 * code and "msg". Anything else fails with CODE_NETWORK_ERROR.
 */
package com.obraren.tool.network;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.obraren.tool.network.response.IResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. A request goes to its URL off the main thread (a POST when it
 * carries a JSON body, else a GET); the server answers {"code":0,"msg":"","data":...}, and
 * "data" is parsed into the callback's type (filling the beans' private fields, so they need
 * no setters). The callback runs on the main thread; any failure reaches onFailure with a
 * code and a message.
 */
public final class NetworkClient {
    /**
     * The failure code for errors that carry neither an HTTP status nor a server code: I/O errors,
     * timeouts and unparseable replies.
     */
    public static final String CODE_NETWORK_ERROR = "-1";
    /**
     * A cached pool reuses an idle thread or creates a new one, so simultaneous requests do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private NetworkClient() {
    }

    /** Called at start; the client needs nothing from the application. */
    public static void init(Application app) {
    }

    public static Request request(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String url;
        /**
         * null means GET; json sets the body, and send then switches to POST.
         */
        private JSONObject body;

        private Request(String url) {
            this.url = url;
        }

        /**
         * Returns the same Request so that calls chain, as in
         * request(url).json(body).execute(callback). Passing null leaves the request a GET.
         */
        public Request json(JSONObject json) {
            this.body = json;
            return this;
        }

        public <T> void execute(IResponse<T> callback) {
            // The type is resolved on the caller's thread before the task is queued. Only a class
            // that implements IResponse<X> directly yields X; a class that reaches IResponse only
            // through a superclass falls back to Object.
            Type type = resultType(callback);
            EXECUTOR.execute(() -> {
                try {
                    JSONObject reply = JSON.parseObject(send());
                    // A missing "code" reads as 0 and counts as success.
                    int code = reply.getIntValue("code");
                    if (code != 0) {
                        fail(callback, String.valueOf(code), reply.getString("msg"));
                        return;
                    }
                    String data = reply.getString("data");
                    // A null or absent "data" gives onSuccess(null), not a failure, so callbacks
                    // must accept a null result.
                    T result = data == null ? null
                            : JSON.parseObject(data, type, Feature.SupportNonPublicField);
                    // The callback never runs on the pool thread.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
                } catch (HttpError e) {
                    // HttpError is caught before the general catch so that its status is kept. For
                    // example, a 404 reply reaches onFailure with "404" and the status line's
                    // reason phrase.
                    fail(callback, String.valueOf(e.status), e.getMessage());
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null on.
                    fail(callback, CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            });
        }

        private String send() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10 seconds. A slower connect, or a longer gap between reads,
            // throws and is reported with CODE_NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The token is read for every request, so a token set through NetworkConfig applies
            // from the next request on. Without a token the header is left out.
            String token = NetworkConfig.getAccessToken();
            if (token != null) {
                connection.setRequestProperty("access_token", token);
            }
            if (body != null) {
                // The body is written and its stream closed before getResponseCode, which
                // completes the request.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200 is a failure, including other 2xx codes such as 201 or
            // 204. The finally block disconnects on both paths.
            try {
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new HttpError(status, connection.getResponseMessage());
                }
                // read consumes and closes the stream before disconnect runs.
                return read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
    }

    /**
     * Failures take the same main-thread hop as successes.
     */
    private static <T> void fail(IResponse<T> callback, String code, String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(code, message));
    }

    private static Type resultType(IResponse<?> callback) {
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == IResponse.class) {
                // Takes the first directly implemented IResponse<X>; for new IResponse<UserInfo>()
                // { ... } the result is UserInfo.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    /**
     * Reads to the end of the stream in 4 KB chunks, then decodes everything as UTF-8 at once, so
     * a multi-byte character split across two chunks still decodes correctly.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Carries the HTTP status so that execute can report it as the failure code.
     */
    private static final class HttpError extends IOException {
        private final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
