/*
 * Reads teams and adds, removes and looks up per-match alarm rows through a PrepareStatement built
 * from the given Context. Inserts use a fixed statement with placeholders, filled by an
 * AlarmMatchBinder. Lookups and deletes build their WHERE clause as text, quoting the match id
 * after doubling its single quotes. Rows come back through the TeamMaper and AlarmMatchMaper
 * objects passed to select.
 */
package com.quanobex.worldcup2018.database;

import android.content.Context;

import com.quanobex.worldcup2018.config.DatabaseConfig;
import com.quanobex.worldcup2018.database.binder.AlarmMatchBinder;
import com.quanobex.worldcup2018.database.mapper.AlarmMatchMaper;
import com.quanobex.worldcup2018.database.mapper.TeamMaper;
import com.quanobex.worldcup2018.object.AlarmMatch;
import com.quanobex.worldcup2018.object.Team;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseUtility {

    /**
     * On a clash with an existing unique key, INSERT OR REPLACE overwrites the old row instead of
     * failing.
     */
    private static String STRING_SQL_INSERT_INTO_TABLE_TEAMS = "INSERT OR REPLACE INTO  "+DatabaseConfig.TABLE_TEAMS
            +" ("+DatabaseConfig.KEY_TEAM_ID+","
            +DatabaseConfig.KEY_TEAM_NAME+" ,"
            +DatabaseConfig.KEY_FIFA_CODE+" ,"
            +DatabaseConfig.KEY_URL_FLAG+" ) VALUES (?, ?, ?, ?)";

    /**
     * The binder must fill the seven placeholders in exactly this column order, from match id to
     * match title.
     */
    private static String STRING_SQL_INSERT_INTO_TABLE_ALARMS = "INSERT OR REPLACE INTO "+DatabaseConfig.TABLE_ALARMS+" ("
            +DatabaseConfig.KEY_MATCH_ID+" , "
            +DatabaseConfig.KEY_ON_TIME+" , "
            +DatabaseConfig.KEY_30MIN_BEFORE+" , "
            +DatabaseConfig.KEY_60MIN_BEFORE+" , "
            +DatabaseConfig.KEY_120MIN_BEFORE+" , "
            +DatabaseConfig.KEY_TIME+" , "
            +DatabaseConfig.KEY_MATCH_TITLE+") VALUES (?, ?, ?, ?, ?, ?, ?) ";

    private PrepareStatement statement;

    public DatabaseUtility(Context context) {
        statement = new PrepareStatement(context);

    }

    // Escapes single quotes so a value can be used safely inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its literal: a'b becomes a''b. A null id
        // stays null, and concatenation turns it into the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public List<Team> getAllTeam() {
        return statement.select(DatabaseConfig.TABLE_TEAMS,"*","",new TeamMaper());
    }

    public boolean insertAlarmMatch(AlarmMatch alarmMatch){
        return  statement.insert(STRING_SQL_INSERT_INTO_TABLE_ALARMS,alarmMatch, new AlarmMatchBinder());
    }

    public boolean deleteAlarmMatch(String matchId){
        return statement.query("DELETE FROM "+DatabaseConfig.TABLE_ALARMS+" WHERE "+DatabaseConfig.KEY_MATCH_ID+" = '"+escapeSql(matchId)+"'",null);
    }


    public ArrayList<AlarmMatch> getAlarmMatchById(String matchId){
        return statement.select(DatabaseConfig.TABLE_ALARMS,"*",DatabaseConfig.KEY_MATCH_ID +" = '"+escapeSql(matchId)+"'",new AlarmMatchMaper());
    }

    public boolean checkAlarmSetted(String matchId){
        ArrayList<AlarmMatch> lsAlarmMatches = statement.select(DatabaseConfig.TABLE_ALARMS,"*",DatabaseConfig.KEY_MATCH_ID +" =  '"+escapeSql(matchId)+"'",new AlarmMatchMaper());
        // At least one matching row counts as set, so duplicate rows still give true.
        return  lsAlarmMatches.size() > 0;
    }

}
