package com.quanobex.worldcup2018.network;

public interface VolleyResponse {
    /**
     * response is a JSONObject or a String, depending on which VolleyGet method made the request.
     */
    void onResponse(Object response);
}
