package com.quanobex.worldcup2018.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds a list of parameters for a complete prepared statement at once.
 */
public interface ParameterBinder {
    /**
     * Binds the fields of arg to the statement's placeholders in column order.
     */
    public void bind(SQLiteStatement statement, Object arg);
}
