/*
 * Turns the cursor's current row into one object of type E.
 */
package com.quanobex.worldcup2018.database;

import android.database.Cursor;

public interface IRowMapper<E> {
    public E mapRow(Cursor cursor, int count);
}
