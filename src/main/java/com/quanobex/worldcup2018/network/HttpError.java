/*
 * Callback interface that receives the VolleyError of a failed request.
 */
package com.quanobex.worldcup2018.network;

import com.android.volley.VolleyError;

public interface HttpError {

    void onHttpError (VolleyError error);
}
