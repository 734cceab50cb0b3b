package com.quanobex.worldcup2018.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanobex.worldcup2018.config.Global;

import java.util.Map;

/**
 * Base of the app's requests: holds what a subclass builds its Volley request from, the waiting
 * dialog, and the one RequestQueue every request goes through.
 */
public class HttpRequest {
    private static RequestQueue requestQueue;

    protected Context context;
    protected Map<String, String> headers;
    protected String url;
    protected Request request;
    protected int method;
    protected boolean shouldDelay;
    protected HttpListener listener;
    protected HttpError errorListener;
    private ProgressDialog dialog;

    public HttpRequest(Context context, int method, String url, boolean showDialog, HttpListener listener, HttpError errorListener) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.shouldDelay = showDialog;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * A dialog needs an activity's window, so with any other context nothing is shown.
     */
    protected void showDialog() {
        if (context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    protected void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Queues the request the subclass has built, timing out after Global.NETWORK_TIME_OUT ms.
     */
    protected void execute() {
        request.setRetryPolicy(new DefaultRetryPolicy(Global.NETWORK_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(context).add(request);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
