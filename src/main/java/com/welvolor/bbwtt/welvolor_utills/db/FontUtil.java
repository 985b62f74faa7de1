package com.welvolor.bbwtt.welvolor_utills.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The article font level (table font): index "0".."4" and size "1".."5". deletetb() takes no
 * context, so it works on the helper of the last call that had one.
 */
public class FontUtil {
    private static DatabaseHelper helper;

    public static void insert(String index, String size, Context ctx) {
        helper = new DatabaseHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fontindex", index);
        values.put("size", size);
        db.insert("font", null, values);
        db.close();
    }

    /**
     * Empties the table (before a new level is inserted).
     */
    public static void deletetb() {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("font", null, null);
        db.close();
    }

    /**
     * The stored size "1".."5", or null when none is stored.
     */
    public static String querySize(Context ctx) {
        helper = new DatabaseHelper(ctx);
        String size = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("font", new String[]{"size"}, null, null, null, null, "id DESC");
        if (cursor.moveToFirst()) {
            size = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return size;
    }
}
