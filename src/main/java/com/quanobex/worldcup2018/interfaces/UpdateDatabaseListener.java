package com.quanobex.worldcup2018.interfaces;

/**
 * Told after the stored alarms have changed.
 */
public interface UpdateDatabaseListener {
    void changeDatabaseListener();
}
