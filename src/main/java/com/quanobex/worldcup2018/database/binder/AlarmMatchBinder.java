/*
 * Writes an AlarmMatch into a prepared SQLite statement's parameters, one value per position,
 * storing each of the four alarm flags as the text "1" or "0". The positions must match the column
 * order in the statement's SQL, and AlarmMatchMaper reads the flags back by comparing with "1".
 */
package com.quanobex.worldcup2018.database.binder;

import android.database.sqlite.SQLiteStatement;

import com.quanobex.worldcup2018.database.ParameterBinder;
import com.quanobex.worldcup2018.object.AlarmMatch;

public class AlarmMatchBinder implements ParameterBinder {
    public void bind(SQLiteStatement stmt, Object item) {
        AlarmMatch alarmMatch = (AlarmMatch)item;
        stmt.bindString(1, alarmMatch.getMatchId());
        stmt.bindString(2, this.stringOfBoolean(alarmMatch.isOnTime()));
        stmt.bindString(3, this.stringOfBoolean(alarmMatch.isBefore30Min()));
        stmt.bindString(4, this.stringOfBoolean(alarmMatch.isBefore60Min()));
        stmt.bindString(5, this.stringOfBoolean(alarmMatch.isBefore120Min()));
        stmt.bindString(6, alarmMatch.getTime());
        stmt.bindString(7, alarmMatch.getMatchTitle());
    }

    /**
     * Unboxes the Boolean, so a null flag throws NullPointerException before anything is bound for
     * that flag.
     */
    private String stringOfBoolean(Boolean bool){
        return bool ? "1" : "0";
    }
}
