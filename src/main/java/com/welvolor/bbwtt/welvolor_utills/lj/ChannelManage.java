/*
 * Reads the home channel tabs from the modules table of a DatabaseHelper the caller supplies.
 * getManage builds a new instance on each call, and the helper is its only state.
 */
package com.welvolor.bbwtt.welvolor_utills.lj;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwtt.welvolor_utills.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's channels from the modules table of the given helper.
 */
public class ChannelManage {
    private DatabaseHelper helper;

    private ChannelManage(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static ChannelManage getManage(DatabaseHelper helper) {
        return new ChannelManage(helper);
    }

    /**
     * The shown channels (state "1") in order, as an ArrayList.
     */
    public List<ChannelItem> getUserChannel() {
        List<ChannelItem> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only rows with state "1" are read, and sorting by orders then id keeps ties in the order
        // they were stored: two channels that both have orders 1 come out in insertion order.
        Cursor cursor = db.query("modules", new String[]{"fid", "name", "orders", "state"},
                "state = ?", new String[]{"1"}, null, null, "orders, id");
        while (cursor.moveToNext()) {
            list.add(new ChannelItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3)));
        }
        cursor.close();
        // The database is closed before returning, so the list holds copied values, not a live
        // cursor.
        db.close();
        return list;
    }
}
