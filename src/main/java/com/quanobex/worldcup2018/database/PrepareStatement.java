package com.quanobex.worldcup2018.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.quanobex.worldcup2018.config.DatabaseConfig;

import java.util.ArrayList;

/**
 * Runs statements on the app's SQLite database, opening it for each call and closing it after.
 * The database is made with the teams and alarms tables the first time it is opened.
 */
public class PrepareStatement {
    private final SQLiteOpenHelper helper;

    public PrepareStatement(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * One mapped item per row of "SELECT columns FROM table [WHERE where]".
     */
    public <E> ArrayList<E> select(String table, String columns, String where, IRowMapper<E> mapper) {
        ArrayList<E> items = new ArrayList<>();
        try {
            Cursor cursor = helper.getReadableDatabase().query(table, new String[] {columns},
                    TextUtils.isEmpty(where) ? null : where, null, null, null, null);
            while (cursor.moveToNext()) {
                items.add(mapper.mapRow(cursor, cursor.getPosition()));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return items;
    }

    /**
     * Runs sql with arg's fields bound by binder; true when a row was written.
     */
    public boolean insert(String sql, Object arg, ParameterBinder binder) {
        try {
            SQLiteStatement statement = helper.getWritableDatabase().compileStatement(sql);
            binder.bind(statement, arg);
            return statement.executeInsert() != -1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            helper.close();
        }
    }

    /**
     * Runs sql, with args bound to its placeholders when given; true when it ran.
     */
    public boolean query(String sql, Object[] args) {
        try {
            if (args == null) {
                helper.getWritableDatabase().execSQL(sql);
            } else {
                helper.getWritableDatabase().execSQL(sql, args);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            helper.close();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DatabaseConfig.DATABASE_NAME, null, DatabaseConfig.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DatabaseConfig.TABLE_TEAMS + " ("
                    + DatabaseConfig.KEY_TEAM_ID + " TEXT PRIMARY KEY, "
                    + DatabaseConfig.KEY_TEAM_NAME + " TEXT, "
                    + DatabaseConfig.KEY_FIFA_CODE + " TEXT, "
                    + DatabaseConfig.KEY_URL_FLAG + " TEXT)");
            db.execSQL("CREATE TABLE " + DatabaseConfig.TABLE_ALARMS + " ("
                    + DatabaseConfig.KEY_MATCH_ID + " TEXT NOT NULL UNIQUE, "
                    + DatabaseConfig.KEY_ON_TIME + " TEXT, "
                    + DatabaseConfig.KEY_30MIN_BEFORE + " TEXT, "
                    + DatabaseConfig.KEY_60MIN_BEFORE + " TEXT, "
                    + DatabaseConfig.KEY_120MIN_BEFORE + " TEXT, "
                    + DatabaseConfig.KEY_TIME + " TEXT, "
                    + DatabaseConfig.KEY_MATCH_TITLE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }
}
