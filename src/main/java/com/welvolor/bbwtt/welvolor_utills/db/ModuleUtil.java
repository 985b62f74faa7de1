package com.welvolor.bbwtt.welvolor_utills.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwtt.bean.ModuleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channels (table modules): fid ("0" for 推荐, else "fid_typeid"), name, order and state
 * ("1" shown, "0" hidden).
 */
public class ModuleUtil {

    /**
     * Adds the channel unless a row of that fid exists; an existing row (and the state the user
     * gave it) is kept as it is.
     */
    public static void insert(String fid, String name, int order, String state, Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        Cursor cursor = db.query("modules", new String[]{"id"}, "fid = ?", new String[]{fid}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("fid", fid);
            values.put("name", name);
            values.put("orders", order);
            values.put("state", state);
            db.insert("modules", null, values);
        }
        db.close();
    }

    /**
     * Every stored channel, shown or hidden, in order.
     */
    public static List<ModuleListBean> queryAllModule(Context ctx) {
        List<ModuleListBean> list = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        Cursor cursor = db.query("modules", new String[]{"fid", "name", "orders", "state"},
                null, null, null, null, "orders, id");
        while (cursor.moveToNext()) {
            list.add(new ModuleListBean(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                    cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Shows ("1") or hides ("0") the channel of that fid.
     */
    public static void updateState(String fid, String state, Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        db.update("modules", values, "fid = ?", new String[]{fid});
        db.close();
    }
}
