/*
 * Records per-call network timing by turning OkHttp call events into NetworkTimingRecorder calls
 * keyed by the request URL. The factory from get() builds a new listener for each call, so callUrl
 * belongs to one call only. callStart stores the URL before any other recorded event uses it. Each
 * later callback first runs the base implementation and then reports its phase. Connection
 * failure, acquire and release events go only to the base class and are not recorded.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpTimingListener extends EventListener {

    /**
     * Null until callStart runs; every recorder call after that passes this same string, so two
     * calls to the same URL produce identical keys.
     */
    private String callUrl;

    /**
     * A fresh listener per call keeps one call's URL from overwriting another's when calls run at
     * the same time.
     */
    public static Factory get() {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                return new OkHttpTimingListener();
            }
        };
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Success is reported here and failure in callFailed; OkHttp fires one of the two for a
        // started call.
        NetworkTimingRecorder.onCallEnd(callUrl);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        NetworkTimingRecorder.onCallFailed(callUrl);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Stored first because every later event on this listener reads callUrl instead of the
        // call's request.
        callUrl = call.request().url().toString();
        NetworkTimingRecorder.onCallStart(callUrl);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetworkTimingRecorder.onConnectEnd(callUrl);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Not forwarded to the recorder, so a failed connect attempt leaves its connectStart
        // without a matching end report.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetworkTimingRecorder.onConnectStart(callUrl);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Acquire and release are not timed; only the base behavior runs.
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetworkTimingRecorder.onDnsEnd(callUrl);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        // DNS, connect, TLS, header and body phases are each reported as a start/end pair under
        // the same URL key.
        NetworkTimingRecorder.onDnsStart(callUrl);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetworkTimingRecorder.onRequestBodyEnd(callUrl);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        NetworkTimingRecorder.onRequestBodyStart(callUrl);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        NetworkTimingRecorder.onRequestHeadersEnd(callUrl);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        NetworkTimingRecorder.onRequestHeadersStart(callUrl);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetworkTimingRecorder.onResponseBodyEnd(callUrl);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        NetworkTimingRecorder.onResponseBodyStart(callUrl);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        NetworkTimingRecorder.onResponseHeadersEnd(callUrl);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        NetworkTimingRecorder.onResponseHeadersStart(callUrl);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        NetworkTimingRecorder.onSecureConnectEnd(callUrl);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        NetworkTimingRecorder.onSecureConnectStart(callUrl);
    }
}
