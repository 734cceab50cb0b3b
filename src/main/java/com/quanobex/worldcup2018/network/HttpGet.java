/*
 * Sends a GET request built on HttpRequest. The constructor folds params into the URL's query
 * string, logs the URL and calls execute at once. execute builds a Volley StringRequest, stores it
 * in request and then calls the superclass's execute. Success and failure go to listener and
 * errorListener. When shouldDelay is set, a dialog is shown as the request is built and hidden
 * 1200 ms after the reply or error.
 */
package com.quanobex.worldcup2018.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

public class HttpGet extends HttpRequest {

    /**
     * Http Get request
     *
     * @param context    context calling a request
     * @param url        url
     * @param params     holding data
     * @param showDialog flag for displaying waiting dialog
     */
    public HttpGet(Context context, String url, Map<String, String> params, boolean showDialog, HttpListener httpListener, HttpError httpError) {
        super(context, Request.Method.GET, url, showDialog,httpListener, httpError);
        // params is kept as headers and then emptied by buildUrl, so getParams later returns this
        // same map, now empty.
        this.headers = params;
        this.url = buildUrl(url, this.headers);
        Log.e("HttpGet", "HttpGet: " + this.url);
        // The request is sent from inside the constructor, so callers make no further call.
        execute();
    }

    @Override
    protected void execute() {
        // A fresh request is built on each execute and stored before the superclass's execute
        // runs.
        request = getStringRequest();
        super.execute();
    }


    /**
     * Builds the GET string request.
     */
    private Request getStringRequest() {
        if (shouldDelay) {
            showDialog();
        }

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (shouldDelay) {
                    // new Handler() binds to the looper of the thread running this callback. The
                    // hide waits 1200 ms while the listener below is called at once, so the dialog
                    // is still up during the callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    }, 1200);
                }
                listener.onHttpResponse(response);
            }
        };

        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                if (shouldDelay) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                        }
                    }, 1200);
                }
                // The error is forwarded at once, before the delayed hide runs.
                errorListener.onHttpError(error);
            }
        };

        StringRequest stringRequest = new StringRequest(method, url,
                responseListener, errorResponseListener) {

            @Override
            protected Map<String, String> getParams() {
                return headers;
            }

        };
        return stringRequest;
    }

    /**
     * Appends each entry of params as a URL-encoded query parameter, in the map's iteration order,
     * and removes it from params. Null params leaves the URL without added parameters. Example:
     * base "list" with {team=5} yields "list?team=5" and leaves the map empty.
     */
    protected String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Iterator<Map.Entry<String, String>> iterator = params
                    .entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                builder.appendQueryParameter(entry.getKey(),
                        entry.getValue());
                iterator.remove();
            }

        }
        return builder.toString();
    }
}
