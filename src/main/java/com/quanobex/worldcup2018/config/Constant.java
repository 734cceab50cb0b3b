/*
 * Shared string keys, match status codes and a few settings, all static. Code across the app reads
 * them from here, and the two non-final fields can be overwritten by any caller while the process
 * runs.
 */
package com.quanobex.worldcup2018.config;

public class Constant {
    /**
     * Mutable and shared, so any screen that changes it changes it for every other reader.
     */
    public static int menuPossision = 0;
    public static final String SHARE_PREFERENCE_NAME = "share_prefences";
    public static final String APP_NAME = "World Cup";
    public static final String COMPANY = "ExampleStudio";
    public static final String MESSAGE_KEY = "message";
    public static final String DATA = "data";
    public static final String SUCCESS = "SUCCESS";
    public static final String GROUP = "group";
    public static final String MATCH = "match";

    public static final String ERROR = "error";


    public static final String USER_LIKED = "userLiked";
    public static final String FIREBASE_MATCHNAME = "matchName";
    public static final String FIREBASE_USER = "User";
    public static final String FIREBASE_URL = "https://YOUR_FIREBASE_PROJECT_ID.firebaseio.com/";


    public static final String MATCH_ID = "match_id";
    public static final String NAME_TEAM_A = "name_team_a";
    public static final String NAME_TEAM_B = "name_team_b";

    public static final String ID_TEAM_A = "id_team_a";
    public static final String ID_TEAM_B = "id_team_b";

    /**
     * Status codes are strings, not numbers, so compare them with equals rather than ==.
     */
    public static final String STATUS_NOT_STARTED = "0";
    public static final String STATUS_LIVING = "1";
    public static final String STATUS_FINISHED = "2";
    public static final String STATUS = "status";

    public static final String KEY_TITLE_ALARM = "title";
    /**
     * Has the same value as MESSAGE_KEY, so in one map or bundle the two keys address the same
     * entry.
     */
    public static final String KEY_MESSAE_ALARM = "message";


    public static final String INTERSTITIAL_ADMOD_KEY = "";
    public static long timeCountDown = 1528988400;

    public static final String NEWS_URL = "url";
}
