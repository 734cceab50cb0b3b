/*
 * Builds an AlarmMatch from the cursor's current row, reading each column by its configured name
 * and turning the stored flag text back into booleans. This mirrors AlarmMatchBinder's "1"/"0"
 * encoding; the row number is ignored, so the caller must position the cursor first.
 */
package com.quanobex.worldcup2018.database.mapper;

import android.database.Cursor;

import com.quanobex.worldcup2018.config.DatabaseConfig;
import com.quanobex.worldcup2018.database.CursorParseUtility;
import com.quanobex.worldcup2018.database.IRowMapper;
import com.quanobex.worldcup2018.object.AlarmMatch;

public class AlarmMatchMaper implements IRowMapper<AlarmMatch> {
    public AlarmMatch mapRow(Cursor cursor, int rowNum) {
        AlarmMatch obj = new AlarmMatch();

        obj.setMatchId(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_MATCH_ID));
        obj.setMatchTitle(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_MATCH_TITLE));
        obj.setTime(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_TIME));
        obj.setOnTime(convertToBoolean(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_ON_TIME)));
        obj.setBefore30Min(convertToBoolean(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_30MIN_BEFORE)));
        obj.setBefore60Min(convertToBoolean(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_60MIN_BEFORE)));
        obj.setBefore120Min(convertToBoolean(CursorParseUtility.getString(cursor, DatabaseConfig.KEY_120MIN_BEFORE)));

        return obj;
    }

    /**
     * Only the exact text "1" yields true; "0", "true" or any other text gives false.
     */
    private boolean convertToBoolean(String data){
        return data.equals("1");
    }
}
