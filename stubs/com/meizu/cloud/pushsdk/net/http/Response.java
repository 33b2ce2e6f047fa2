// Stand-in for the push SDK's HTTP response type (com.meizu.cloud.pushsdk.net.http.Response),
// which no served package holds: an empty type that ResponseException keeps.
package com.meizu.cloud.pushsdk.net.http;

public class Response {
}
