/*
 * Declares one callback taking a URL and an integer result code.
 */
package com.quanobex.worldcup2018.network;

public interface HttpBase {

    void httpBase(String url,int resultCode);
}
