/*
 * Maps each cursor row to just its match-id column, for queries that need only the match ids;
 * other columns and the row number are ignored.
 */
package com.quanobex.worldcup2018.database.mapper;

import android.database.Cursor;

import com.quanobex.worldcup2018.config.DatabaseConfig;
import com.quanobex.worldcup2018.database.CursorParseUtility;
import com.quanobex.worldcup2018.database.IRowMapper;

public class IdAlarmMatchMaper implements IRowMapper<String> {
    public String mapRow(Cursor cursor, int rowNum) {
        return CursorParseUtility.getString(cursor, DatabaseConfig.KEY_MATCH_ID);
    }
}
