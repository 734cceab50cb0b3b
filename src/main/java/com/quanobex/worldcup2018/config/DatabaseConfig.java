package com.quanobex.worldcup2018.config;

/**
 * Name and version of the app's SQLite database, and the names of its tables and columns.
 */
public class DatabaseConfig {
    public static final String DATABASE_NAME = "worldcup.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_TEAMS = "teams";
    public static final String KEY_TEAM_ID = "team_id";
    public static final String KEY_TEAM_NAME = "team_name";
    public static final String KEY_FIFA_CODE = "fifa_code";
    public static final String KEY_URL_FLAG = "url_flag";

    /**
     * One row per match (match id is unique); each flag column holds "1" or "0", time is in
     * seconds.
     */
    public static final String TABLE_ALARMS = "alarms";
    public static final String KEY_MATCH_ID = "match_id";
    public static final String KEY_ON_TIME = "on_time";
    public static final String KEY_30MIN_BEFORE = "before_30min";
    public static final String KEY_60MIN_BEFORE = "before_60min";
    public static final String KEY_120MIN_BEFORE = "before_120min";
    public static final String KEY_TIME = "time";
    public static final String KEY_MATCH_TITLE = "match_title";
}
