/*
 * Stores the home-screen channel grid in the channelInfo SQLite table, one row per channel type,
 * and reads it back as HomeMainChannel objects. Each list read first runs checkChannel, which
 * upserts every built-in type through insertChannel, so the rows exist before any select. A row's
 * mineSort decides where it lands: positive values form the user's own list in that order,
 * negative values form the list of channels still to add, and zero falls in neither. Writes go
 * through updateChannel and deleteChannel, both keyed by type, and every statement is built by
 * appending int values into the SQL text.
 */
package com.torvevo.loudi.view.channel.handler;

import android.database.Cursor;

import com.torvevo.loudi.app.MyApplication;
import com.torvevo.loudi.bean.HomeMainChannel;
import com.torvevo.loudi.database.SQLiteOpenHelper;

import java.util.ArrayList;

public class ChannelHandler {

    /**
     * Returns the user's chosen channels in ascending mineSort order; for example, rows with
     * mineSort 3, 1, 2 come back as 1, 2, 3. Only mineSort, type, editable and sortable are copied
     * from each row.
     */
    public static ArrayList<HomeMainChannel> getMineChannelList() {
        checkChannel();
        ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
        String sql = "select * from channelInfo where mineSort > 0 order by mineSort";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HomeMainChannel channel = new HomeMainChannel();
            channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
            channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
            channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
            channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
            list.add(channel);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every channel whose mineSort is negative, sorted by type. The filter runs in Java
     * over the whole table, not in the query.
     */
    public static ArrayList<HomeMainChannel> getUnregistedChannelList() {
        checkChannel();
        ArrayList<HomeMainChannel> list = new ArrayList<HomeMainChannel>();
        String sql = "select * from channelInfo order by type";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // a negative mineSort marks a channel not added to "mine"
                if (cursor.getInt(cursor.getColumnIndex("mineSort")) < 0) {
                    HomeMainChannel channel = new HomeMainChannel();
                    channel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
                    channel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    channel.setEditable(cursor.getInt(cursor.getColumnIndex("editable")));
                    channel.setSortable(cursor.getInt(cursor.getColumnIndex("sortable")));
                    list.add(channel);
                }
            }
            cursor.close();
        }
        return list;
    }

    // Makes sure every built-in channel has a row in the table
    private static void checkChannel() {
        // The rows of this query are never read; a non-null cursor only gates the upserts below.
        String sql = "select * from channelInfo";
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            // insertChannel matches on type, so running this before every list read adds any
            // missing built-in rows without duplicating existing ones or resetting their mineSort.
            insertChannel(new HomeMainChannel(1, 1, 1));
            insertChannel(new HomeMainChannel(2, 2, 1));
            insertChannel(new HomeMainChannel(3, 3, 1));
            insertChannel(new HomeMainChannel(4, 4, 1));
            insertChannel(new HomeMainChannel(5, 5, 1));
            insertChannel(new HomeMainChannel(6, 6, 1));
            insertChannel(new HomeMainChannel(7, 7, 1));
            insertChannel(new HomeMainChannel(8, 8, 1));
            insertChannel(new HomeMainChannel(10, 10, 1));
            insertChannel(new HomeMainChannel(14, 12, 1));
            insertChannel(new HomeMainChannel(12, 12, 1));
            insertChannel(new HomeMainChannel(13, 13, 1));
            insertChannel(new HomeMainChannel(15, 14, 1));
            insertChannel(new HomeMainChannel(16, 16, 1));
            insertChannel(new HomeMainChannel(17, 17, 1));
            insertChannel(new HomeMainChannel(18, 18, 1));
            insertChannel(new HomeMainChannel(19, 19, 1));
            cursor.close();
        }
    }

    /**
     * Upserts by type and returns the channel as stored. For an existing row it returns that row's
     * mineSort and type with the argument's editable and sortable. For a new row it returns the
     * argument itself, and for null input it returns null.
     */
    public static HomeMainChannel insertChannel(HomeMainChannel channel) {
        HomeMainChannel updateVersionChannel = null;
        if (channel != null) {
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            StringBuilder sqlBase = new StringBuilder("select * from channelInfo where type=");
            sqlBase.append(channel.getType());
            String sql = sqlBase.toString();
            Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                // existing row: keep its mineSort, refresh the flags
                updateVersionChannel = new HomeMainChannel();
                updateVersionChannel.setMineSort(cursor.getInt(cursor.getColumnIndex("mineSort")));
                updateVersionChannel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                updateVersionChannel.setEditable(channel.getEditable());
                updateVersionChannel.setSortable(channel.getSortable());
                // updateChannel writes only mineSort and editable, so the sortable value copied
                // above reaches the returned object but not the table.
                updateChannel(updateVersionChannel);
                cursor.close();
            } else {
                // A new row takes all four values, including mineSort, from the argument.
                StringBuilder insertBase = new StringBuilder("insert into channelInfo(mineSort,type,editable,sortable) values(");
                insertBase.append(channel.getMineSort()).append(",").append(channel.getType()).append(",").append(channel.getEditable()).append(",").append(channel.getSortable()).append(")");
                sql = insertBase.toString();
                dbHelper.getDatabase().execSQL(sql);
                updateVersionChannel = channel;
                cursor.close();
            }
        }
        return updateVersionChannel;
    }

    /**
     * Removes every row with this type; for a built-in type, the next list read puts a row back
     * through checkChannel.
     */
    public static void deleteChannel(HomeMainChannel channel) {
        if (channel != null) {
            StringBuilder sqlBase = new StringBuilder("delete from channelInfo");
            sqlBase.append(" where type=").append(channel.getType());
            String sql = sqlBase.toString();
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql);
        }
    }

    /**
     * Sets mineSort and editable on all rows with the channel's type and leaves sortable as
     * stored. Setting mineSort to -1, as ChannelManager.deleteMine does, moves the channel from
     * the mine list to the unregistered list.
     */
    public static void updateChannel(HomeMainChannel channel) {
        if (channel != null) {
            StringBuilder sqlBase = new StringBuilder("update channelInfo set ");
            sqlBase.append("mineSort=").append(channel.getMineSort()).append(" , ").append("editable=").append(channel.getEditable()).append(" where type=").append(channel.getType());
            String sql = sqlBase.toString();
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql);
        }
    }

}
