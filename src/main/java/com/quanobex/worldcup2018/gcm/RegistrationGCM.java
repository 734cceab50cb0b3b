/*
 * Registers the device with Google Cloud Messaging and sends the registration id to the app's
 * server through ModelManager.storeGcmId. registerGCM sends an id cached in shared preferences
 * straight to the server. Without one, it starts an AsyncTask that asks GCM for a new id. The new
 * id is saved to preferences and sent only if READ_PHONE_STATE is granted; otherwise a permission
 * request is made on the activity.
 */
package com.quanobex.worldcup2018.gcm;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;

import java.io.IOException;

public class RegistrationGCM {
    public static final String REG_ID = "regId";
    private static final String APP_VERSION = "appVersion";
    private static final int REQUEST_READ_PHONE_STATE = 1001;
    GoogleCloudMessaging gcmClient;
    String regId;
    Activity activity;

    public RegistrationGCM(Activity context) {
        this.activity = context;
    }

    public void registration(){
        // Once regId holds a non-empty id, later calls on the same object only show a toast.
        if (TextUtils.isEmpty(regId)){
            regId = registerGCM();
            Log.d("GCM", "GCM RegId: " + regId);
        }else Toast.makeText(activity, "Already Registered with GCM Server!", Toast.LENGTH_LONG)
                .show();
    }

    public final BroadcastReceiver handleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMsg = intent.getExtras().getString("message");
        }
    };

    private String registerGCM(){
        gcmClient = GoogleCloudMessaging.getInstance(activity);
        regId = getRegistrationId(activity);
        // registerInBackground returns at once, so the log below and the return value still carry
        // the empty id read from preferences. The background task sets the field later.
        if (TextUtils.isEmpty(regId)){
            registerInBackground();

            Log.d("GCM", "registerGCM - successfully registered with GCM server - regId: "
                    + regId);
        } else {
            // Only a cached id is sent here. The background task writes regId as well, so a new id
            // is sent from storeRegistrationId alone.
            // Send RegId to the server
            storeRegIdToServer(regId);
        }
        return regId;
    }
    private String getRegistrationId(Context context){
        // This reads the same preferences file that storeRegistrationId writes, and returns an
        // empty string when no id is stored.
        SharedPreferences preferences = activity.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
        String regId = preferences.getString(REG_ID, "");
        if (regId.isEmpty()){
            return "";
        }
        return regId;
    }

    private void registerInBackground(){
        AsyncTask<Void, Void, String> createRegIdTask = new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params) {
                // This runs off the main thread because gcmClient.register blocks on network I/O.
                return registerGcm(params);
            }
            protected void onPostExecute(String result){
                handleRegistrationResult(result);
            }

            protected String registerGcm(Void... params){
                String strMsg ="";
                try {
                    if (gcmClient == null)
                        gcmClient = GoogleCloudMessaging.getInstance(activity);
                    regId = gcmClient.register(activity.getResources().getString(R.string.sender_id));

                    Log.d("GCM", "registerInBackground - regId: " + regId);
                }catch (IOException ex){
                    strMsg = "Error :" + ex.getMessage();
                    Log.d("GCM", "Register in background Error: " + strMsg);
                }
                return regId;
            }

            protected void handleRegistrationResult(String regId){
                super.onPostExecute(regId);
                // This runs on the main thread from onPostExecute, and an empty result stores
                // nothing.
                if (!regId.equals("")){
                    storeRegistrationId(activity, regId);
                }
            }
        };
        createRegIdTask.execute(null, null, null);
    }

    final void storeRegistrationId(Context context, String regId){

        SharedPreferences preferences = activity.getSharedPreferences("share_prefences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String currentRegId = preferences.getString(REG_ID, "");

        // For the non-empty ids passed from handleRegistrationResult, this test is true in every
        // case: an empty stored id differs from regId, and a non-empty one passes the first half.
        if (!currentRegId.isEmpty() || !currentRegId.equals(regId)){
            // clear removes every key in this preferences file, not only REG_ID, and commit writes
            // synchronously.
            editor.clear();
            editor.putString(REG_ID, regId);
            editor.commit();

            // Checking if user allow access permission READ_PHONE_STATE
            // If user allow send id device to server
            if (checkReadPhoneStatePermission()){
                // Without the permission, the id is only stored locally. A later registerGCM finds
                // it cached and sends it without checking the permission.
                storeRegIdToServer(regId);
            }
        }
    }

    // Store RegId to server
    private void storeRegIdToServer(String regId){
        ModelManager.storeGcmId(activity, regId, new ModelManagerListener() {
            @Override
            public void managerSuccess(Object response) {
                Log.d("GCM", "Store RegId to server success");
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
                Log.d("GCM", "Store RegId to server faile");

            }
        });
    }

    public boolean checkReadPhoneStatePermission(){
        // When the permission is not granted, a request is started and false is returned at once.
        // The user's answer reaches the activity's onRequestPermissionsResult with code 1001.
        int hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
            return false;
        }
        return true;
    }
}
