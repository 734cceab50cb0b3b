package com.quanobex.worldcup2018.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a screen's reload every getTimeAutoRefresh() minutes while the auto refresh setting is on.
 * The screen calls start in onResume and stop in onPause, so it reloads only while shown.
 */
public class AutoRefreshUtility {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload;
    private Context mContext;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            reload.run();
            start(mContext);
        }
    };

    public AutoRefreshUtility(Runnable reload) {
        this.reload = reload;
    }

    /**
     * Reads the setting on every call, so a change saved in Settings applies from the next start.
     */
    public void start(Context context) {
        mContext = context.getApplicationContext();
        handler.removeCallbacks(tick);
        SharedPreferencesUtility sharedPre = new SharedPreferencesUtility(mContext);
        if (sharedPre.isAutoRefresh()) {
            handler.postDelayed(tick, sharedPre.getTimeAutoRefresh() * 60 * 1000L);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
