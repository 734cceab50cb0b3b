package com.quanobex.worldcup2018.modelmanager;

import com.android.volley.VolleyError;

import org.json.JSONException;

/**
 * Gets the answer of one ModelManager request: the raw body on success, the Volley error
 * otherwise.
 */
public interface ModelManagerListener<T> {
    void managerSuccess(T response) throws JSONException;

    void managerError(VolleyError error);
}
