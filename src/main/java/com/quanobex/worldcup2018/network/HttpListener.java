/*
 * Generic callback that receives a response object of type T.
 */
package com.quanobex.worldcup2018.network;

public interface HttpListener<T> {

    void onHttpResponse(T obj);
}
