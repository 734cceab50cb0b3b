/*
 * Wraps each server endpoint in a static method that puts its arguments into a query map, starts
 * an HttpGet against a WebServiceConfig URL, and hands the outcome to a caller-supplied
 * ModelManagerListener. Control runs from the caller to the map, then to HttpGet, then to one of
 * two anonymous callbacks, which call either managerSuccess or managerError on the listener. No
 * method reads another's result, so they can be called in any order. Most methods let the caller
 * choose whether HttpGet shows its loading indicator. getMatch and getTreemap deliver errors late
 * by posting them through an Android Handler.
 */
package com.quanobex.worldcup2018.modelmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.config.WebServiceConfig;
import com.quanobex.worldcup2018.network.HttpError;
import com.quanobex.worldcup2018.network.HttpGet;
import com.quanobex.worldcup2018.network.HttpListener;
import com.quanobex.worldcup2018.utility.PacketUtility;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    private static ProgressDialog mDialog;

    /**
     * Requests the detail of one match, sending matchId under the key id. Success is passed on at
     * once; errors reach the listener one second later.
     */
    public static void getMatch(String matchId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        // A fresh map is built for each call, so parallel requests never share parameters.
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("id", matchId);

        // The HttpGet object is not kept. The request's outcome reaches the caller only through
        // the two anonymous callbacks passed here.
        new HttpGet(context, WebServiceConfig.URL_GET_MATCH_DETAIL, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        // managerSuccess is declared to throw JSONException, since catching it
                        // would not compile otherwise. If the listener throws while parsing, the
                        // trace is printed and nothing more is reported, so managerError is not
                        // called for that failure.
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new HttpError() {

                    // The VolleyError is final so the Runnable below can capture it and pass it on
                    // after this callback has returned.
                    @Override
                    public void onHttpError(final VolleyError error) {

                        // Report the error after a short delay
                        Handler handler = new Handler();

                        // new Handler() with no arguments binds to the Looper of the thread that
                        // runs this callback. That thread must have a Looper, or the constructor
                        // throws.
                        Runnable r = new Runnable() {
                            public void run() {
                                listener.managerError(error);
                            }
                        };

                        // The delay is in milliseconds, so the listener sees the error 1000 ms
                        // after HttpGet reports it.
                        handler.postDelayed(r, 1000);
                    }
                });
    }

    /**
     * Fetches the settings stored for this device. The only parameter is the value from
     * PacketUtility.getImei, sent under the key ime.
     */
    public static void getDeviceSetting(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        // updateDeviceSetting and storeGcmId send the same key and value, so all three calls refer
        // to the same device entry.
        inputs.put("ime", PacketUtility.getImei(context));

        new HttpGet(context, WebServiceConfig.URL_GET_DEVICE_SETTING, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    // Unlike getMatch, this method passes errors on right away without a delay.
                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Fetches the team list. There are no query parameters, so null is passed as the input map.
     */
    public static void getListTeam(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        // Passing null rather than an empty map means HttpGet must accept a null input map. The
        // same holds for every parameterless method below.
        new HttpGet(context, WebServiceConfig.URL_GET_LIST_TEAM, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Fetches app-wide settings with no parameters, forwarding the success and error results
     * unchanged.
     */
    public static void getSettingApp(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        new HttpGet(context, WebServiceConfig.URL_GET_SETTING_APP, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Calls the same URL_GET_DASHBOARD endpoint as getDashBoard but sends no parameters at all,
     * not even nor.
     */
    public static void getDashBoardRecentMatch(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        new HttpGet(context, WebServiceConfig.URL_GET_DASHBOARD, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Calls the dashboard endpoint with the caller's nor value as its single parameter. Success
     * and errors are passed to the listener at once.
     */
    public static void getDashBoard(Context context, String nor, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("nor", nor);

        new HttpGet(context, WebServiceConfig.URL_GET_DASHBOARD, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Registers a push-messaging id for this device. The request always runs without the loading
     * indicator, since false is passed in place of showLoading.
     */
    public static void storeGcmId(Context context, String gcmId, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("gcm_id", gcmId);
        inputs.put("ime", PacketUtility.getImei(context));
        // The type is always the literal "1". No method here sends any other value.
        inputs.put("type", "1");

        new HttpGet(context, WebServiceConfig.URL_DEVICE_REGISTER, inputs, false,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                            // This log line runs only after managerSuccess returns normally. If
                            // the listener throws JSONException, control jumps to the catch and
                            // the line is skipped.
                            Log.d("GCM", "store to server success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                        // This log line runs after the listener has handled the error. If
                        // managerError throws, it does not run.
                        Log.d("GCM", "store to server error");
                    }
                });
    }

    /**
     * Sends the device's notification switch and followed clubs to the server. clubId must not be
     * null, because size() is called on it.
     */
    public static void updateDeviceSetting(Context context, boolean onSetting, List<String> clubId, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        // Club ids are sent as ",id1,id2,"
        String clubIds = ",";
        if (clubId.size() > 0) {
            for (String id: clubId
                    ) {
                // Each id is followed by a comma after a leading one. For example, ["3","7"] gives
                // ",3,7," and an empty list gives ",". Every id is therefore enclosed by commas on
                // both sides.
                clubIds += id + ",";
            }
        }
        Log.d("euro", clubIds);


        Map<String, String> inputs = new HashMap<String, String>();

        // The boolean is encoded as the string "1" for true and "0" for false.
        if (onSetting)
            inputs.put("status", "1");
        else
            inputs.put("status", "0");

        // The joined string is sent as one parameter rather than one parameter per club.
        inputs.put("clubId", clubIds);
        inputs.put("ime", PacketUtility.getImei(context));

        // The device identifier travels with the settings, matching the key used by
        // getDeviceSetting.
        new HttpGet(context, WebServiceConfig.URL_UPDATE_SETTINGS, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Calls URL_GET_MATCH_DETAIL, the same endpoint as getMatch, with clubId as the only value in
     * the map. The loading indicator is always off here.
     */
    public static void getNextMatches(String clubId, Context context, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("", clubId);




        // Errors are forwarded at once, unlike getMatch, which calls the same URL but delays them.
        new HttpGet(context, WebServiceConfig.URL_GET_MATCH_DETAIL, inputs, false,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches the matches of one group, sending groupId under the key groupId.
     */
    public static void getMatchesByGroup(String groupId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("groupId", groupId);

        new HttpGet(context, WebServiceConfig.URL_GET_MATCHES_BY_GROUP, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches the matches of one team. The teamId argument is sent under the key clubId, not
     * teamId.
     */
    public static void getMatchesByTeam(String teamId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        // The same clubId key appears in updateDeviceSetting, where it carries the comma-joined
        // list instead of a single id.
        inputs.put("clubId", teamId);

        new HttpGet(context, WebServiceConfig.URL_GET_MATCHES_BY_TEAM, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches every match with no parameters, passing the response straight to the listener.
     */
    public static void getAllMatches(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {

        new HttpGet(context, WebServiceConfig.URL_GET_ALL_MATCHES, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches the list of groups with no parameters. Results are forwarded without any change.
     */
    public static void getGroups(Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {

        new HttpGet(context, WebServiceConfig.URL_GET_GROUPS, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches the standings of one group, using the same groupId key as getMatchesByGroup.
     */
    public static void getStanding(String groupId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("groupId", groupId);

        new HttpGet(context, WebServiceConfig.URL_GET_STANDINGS, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * The groupId argument is sent under the key teamId, not groupId, to URL_GET_GROUP_INFOR.
     */
    public static void getGroupInfor(String groupId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("teamId", groupId);

        new HttpGet(context, WebServiceConfig.URL_GET_GROUP_INFOR, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches lineups for one match, sending matchId under the key id, like getMatch and
     * getTimeline.
     */
    public static void getLineup(String matchId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("id", matchId);

        new HttpGet(context, WebServiceConfig.URL_GET_LINEUPS, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches a match timeline with the same id key as getMatch. Errors are not delayed here.
     */
    public static void getTimeline(String matchId, Context context, final boolean showLoading, final ModelManagerListener<Object> listener)
    {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("id", matchId);

        new HttpGet(context, WebServiceConfig.URL_GET_TIMELINES, inputs, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }


    /**
     * Fetches top scorers with no parameters. The caller controls the loading indicator.
     */
    public static void getTopScorers(Context context, final boolean showLoading, final ModelManagerListener<Object> listener) {

        new HttpGet(context, WebServiceConfig.URL_GET_TOP_SCORERS, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Fetches news with the loading indicator always off, since this method takes no showLoading
     * argument.
     */
    public static void getNews(Context context, final ModelManagerListener<Object> listener) {

        new HttpGet(context, WebServiceConfig.URL_GET_NEWS, null, false,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    @Override
                    public void onHttpError(VolleyError error) {
                        listener.managerError(error);
                    }
                });
    }

    /**
     * Fetches the data behind URL_TREEMAP with no parameters. Success is forwarded at once, and
     * errors are delayed as shown below.
     */
    public static void getTreemap(Context context, final boolean showLoading, final ModelManagerListener<Object> listener) {
        new HttpGet(context, WebServiceConfig.URL_TREEMAP, null, showLoading,
                new HttpListener() {
                    @Override
                    public void onHttpResponse(Object response) {
                        try {
                            listener.managerSuccess(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new HttpError() {

                    // The error is captured as final so the posted Runnable can forward it after
                    // this callback returns.
                    @Override
                    public void onHttpError(final VolleyError error) {

                        // Report the error after a short delay
                        Handler handler = new Handler();

                        Runnable r = new Runnable() {
                            public void run() {
                                listener.managerError(error);
                            }
                        };

                        // The delay here is 1500 ms, half a second longer than getMatch's 1000 ms.
                        // Both use a Handler bound to the calling thread's Looper.
                        handler.postDelayed(r, 1500);


                    }
                });

    }

}
