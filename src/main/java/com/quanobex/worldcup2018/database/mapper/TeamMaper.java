/*
 * Returns null for every row without reading the cursor, using the raw IRowMapper type.
 */
package com.quanobex.worldcup2018.database.mapper;

import android.database.Cursor;

import com.quanobex.worldcup2018.database.IRowMapper;

public class TeamMaper implements IRowMapper {
    public Object mapRow(Cursor cursor, int rowNum) {
        return null;
    }
}
