package com.quanobex.worldcup2018.network;

import com.android.volley.VolleyError;

public interface VolleyResponse {
    /**
     * response is a JSONObject or a String, depending on which VolleyGet method made the request.
     */
    void onResponse(Object response);

    /**
     * Called instead of onResponse when the request fails.
     */
    void onError(VolleyError error);
}
