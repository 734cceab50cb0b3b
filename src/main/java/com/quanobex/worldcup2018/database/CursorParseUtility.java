/*
 * Reads one column of the cursor's current row by name and returns a default ("", false or 0)
 * instead of failing. It does so when the cursor or name is null, the name is empty or the column
 * does not exist, and logs that case at debug level. getString and getBoolean also return the
 * default when the stored value is SQL NULL.
 */
package com.quanobex.worldcup2018.database;

import android.database.Cursor;
import android.util.Log;

public class CursorParseUtility {
    private static String TAG = "CursorParseUtility";

    public static String getString(Cursor cursor, String columnName) {
        String rs = "";
        // The null check comes before equalsIgnoreCase and the column lookup comes last, so a null
        // or empty name never reaches the cursor.
        if(cursor != null && (columnName != null) && (!columnName.equalsIgnoreCase("")) && (cursor.getColumnIndex(columnName) != -1)) {
            if(cursor.getString(cursor.getColumnIndex(columnName)) != null) {
                rs = cursor.getString(cursor.getColumnIndex(columnName));
            }
        } else {
            Log.d(TAG,"No ColumnName found :"+columnName);
        }
        return rs;
    }

    public static boolean getBoolean(Cursor cursor, String columnName) {
        boolean rs = false;
        if(cursor != null && (columnName != null) && (!columnName.equalsIgnoreCase("")) && (cursor.getColumnIndex(columnName) != -1)) {

            if(cursor.getString(cursor.getColumnIndex(columnName)) != null) {
                // Only the text "1" counts as true, in any case: a stored "1" gives true, while
                // "true", "0" or "yes" give false.
                rs =  cursor.getString(cursor.getColumnIndex(columnName)).equalsIgnoreCase("1");
            }


        } else {
            Log.d(TAG, "No ColumnName found :" + columnName);
        }
        return rs;
    }

    public static double getDouble(Cursor cursor, String columnName) {
        double rs = 0;
        if(cursor != null && columnName != null  && (!columnName.equalsIgnoreCase("")) && (cursor.getColumnIndex(columnName) != -1)) {
            if(cursor.getColumnIndex(columnName) != -1) {
                rs = cursor.getDouble(cursor.getColumnIndex(columnName));
            }
        } else {
            Log.d(TAG,"No ColumnName found :"+columnName);
        }

        return rs;
    }

    public static int getInt(Cursor cursor, String columnName) {
        int rs = 0;
        if(cursor != null && columnName != null  && (!columnName.equalsIgnoreCase("")) && (cursor.getColumnIndex(columnName) != -1)) {
            if(cursor.getColumnIndex(columnName) != -1) {
                rs = cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } else {
            Log.d(TAG, "No ColumnName found :" + columnName);
        }
        return rs;
    }
}
