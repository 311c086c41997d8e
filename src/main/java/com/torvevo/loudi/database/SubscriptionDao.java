/*
 * Takes a writable database from the given helper once, at construction, and keeps it for the
 * object's life.
 */
package com.torvevo.loudi.database;

import android.database.sqlite.SQLiteDatabase;

public class SubscriptionDao {
    private SQLiteDatabase db;

    public SubscriptionDao(SQLiteOpenHelper dbHelper) {
        this.db = dbHelper.getWritableDatabase();
    }
}
