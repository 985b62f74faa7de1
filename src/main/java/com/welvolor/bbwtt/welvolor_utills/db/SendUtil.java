package com.welvolor.bbwtt.welvolor_utills.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The forums and their thread types offered on the new-thread page (table send). A forum without
 * types has one row with null typeid and typename.
 */
public class SendUtil {

    public static void inertSend(String fid, String fname, String typeid, String typename, Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("fname", fname);
        values.put("typeid", typeid);
        values.put("typename", typename);
        db.insert("send", null, values);
        db.close();
    }

    public static void delete(Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        db.delete("send", null, null);
        db.close();
    }

    /**
     * The stored rows in the order they were written, each {fid, fname, typeid, typename}.
     */
    public static List<String[]> querySend(Context ctx) {
        List<String[]> rows = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        Cursor cursor = db.query("send", new String[]{"fid", "fname", "typeid", "typename"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3)});
        }
        cursor.close();
        db.close();
        return rows;
    }
}
