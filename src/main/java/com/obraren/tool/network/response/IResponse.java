/*
 * NetworkClient calls exactly one of these two methods per request, and always on the main thread.
 */
package com.obraren.tool.network.response;

/**
 * The answer of one request, delivered on the main thread.
 */
public interface IResponse<T> {
    void onSuccess(T result);

    void onFailure(String code, String message);
}
