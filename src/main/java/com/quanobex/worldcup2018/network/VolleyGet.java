/*
 * Wraps Volley GET requests for JSON-object and plain-string replies. Each request is added to the
 * caller's RequestQueue under a tag, with a timeout from Global.NETWORK_TIME_OUT. One instance
 * holds at most one progress dialog, created in the constructor and shared by every request made
 * through that instance. The first request to finish with a non-null reply or an error dismisses
 * it. Results and errors reach the supplied VolleyResponse.
 */
package com.quanobex.worldcup2018.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quanobex.worldcup2018.config.Global;

import org.json.JSONObject;

/**
 * Sends GET requests through a caller-supplied queue. When asked, it shows a "Loading..." dialog
 * from construction until the first non-null reply, until the request fails, or until queuing
 * fails.
 */
public class VolleyGet {

    private static final String TAG = VolleyGet.class.getSimpleName();


    /**
     * Stays null when the flag is false or creating the dialog threw.
     */
    ProgressDialog dialog;
    boolean isShowWaitingDialog;
    /**
     * The dialog is shown at once, before any request is queued. An exception while creating or
     * showing it is printed and swallowed, and construction still completes.
     */
    public VolleyGet(Context context, boolean isShowWaitingDialog) {
        this.isShowWaitingDialog = isShowWaitingDialog;
        if (isShowWaitingDialog) {
            try {
                dialog = new ProgressDialog(context);
                if (this.isShowWaitingDialog && dialog != null) {
                    dialog.setMessage("Loading...");
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds a JsonObjectRequest with no request body from uri, tags it and queues it. Nothing is
     * returned; results arrive only through response.
     */
    public void getJSONObject(Uri.Builder uri, RequestQueue queue, final String tag, final VolleyResponse response) {
        try {
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, uri.toString(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    // A null result invokes no callback and leaves the dialog showing.
                    if (result != null) {
                        try {
                            // The caller's callback runs before the dialog is dismissed. If it
                            // throws, the exception is printed and both the dismissal and
                            // cancelAll are skipped.
                            response.onResponse(result);
                            if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            // Cancels every request in this queue carrying the same tag, not only
                            // this one, so other pending calls sharing the tag never deliver their
                            // replies.
                            queue.cancelAll(tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof NoConnectionError) {
                    } else if (error instanceof TimeoutError) {
                    }
                    // The dialog is dismissed before onError runs. Unlike the success path, the
                    // error path does not cancel other requests by tag.
                    if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    response.onError(error);
                }
            });
            // Only the timeout is custom; the retry count and backoff multiplier are Volley's
            // defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(Global.NETWORK_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag is what cancelAll matches on, both here and in the catch below.
            request.setTag(tag);
            queue.add(request);
        } catch (Exception e) {
            // A failure while building or queuing reaches neither callback. The dialog is
            // dismissed and all requests under the tag are cancelled.
            e.printStackTrace();
            if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                dialog.dismiss();
            }
            queue.cancelAll(tag);
        }

    }

    /**
     * Follows the same flow as getJSONObject, but onResponse receives the reply body as a String.
     */
    public void getStringRequest(Uri.Builder uri, RequestQueue queue, final String tag, final VolleyResponse response){
        try {
            final StringRequest request = new StringRequest(Request.Method.GET, uri.toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // As in getJSONObject, a null body calls nothing and leaves the dialog up.
                    if (result != null) {
                        try {
                            response.onResponse(result);
                            if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            // This drops any other pending request with the same tag, as in
                            // getJSONObject.
                            queue.cancelAll(tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NetworkError) {

                    } else if (error instanceof ServerError) {
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                    } else if (error instanceof NoConnectionError) {
                    } else if (error instanceof TimeoutError) {
                    }
                    if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    response.onError(error);
                }
            });
            // The timeout and defaults match getJSONObject, so both kinds of request retry alike.
            request.setRetryPolicy(new DefaultRetryPolicy(Global.NETWORK_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(tag);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            if(isShowWaitingDialog && dialog!= null && dialog.isShowing()){
                dialog.dismiss();
            }
            // No callback fires here, so callers learn of a queuing failure only through the
            // dismissed dialog.
            queue.cancelAll(tag);
        }
    }
}
