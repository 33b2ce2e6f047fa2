/*
 * JUnit rule that gives each test its own LocalServer and publishes its URL through the system
 * property NetworkConfig reads, then stops the server and clears the property after the test. The
 * server must be started in before, so getServer and uploadSteps are only usable inside a test
 * body. uploadSteps sends one request through NetworkClient and pumps the main looper until the
 * answer arrives.
 */
package com.obraren.tool.network;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.response.IResponse;

import org.junit.rules.ExternalResource;

import server.LocalServer;

/** Starts the local server for each test and points NetworkConfig.SERVER_URL_PROPERTY at it. */
public final class LocalServerRule extends ExternalResource {
    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start(0);
        System.setProperty(NetworkConfig.SERVER_URL_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared after stopping so a later test does not pick up the URL of a server that is
        // gone.
        System.clearProperty(NetworkConfig.SERVER_URL_PROPERTY);
    }

    public LocalServer getServer() {
        return server;
    }

    /** Posts {stepNum: steps} to ApiPaths.STEP_UPLOAD and returns the server's answer. */
    public JSONObject uploadSteps(int steps) {
        JSONObject body = new JSONObject();
        body.put("stepNum", steps);
        // A one-element array lets the anonymous callback store the result, since a captured local
        // must be effectively final.
        JSONObject[] answer = new JSONObject[1];
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.STEP_UPLOAD)).json(body).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        // A failure leaves answer[0] null, so this fails after the 10 s wait rather than returning
        // null.
        MainLooperWait.assertUntil(() -> answer[0] != null);
        return answer[0];
    }
}
