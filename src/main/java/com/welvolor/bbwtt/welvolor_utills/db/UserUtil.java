/*
 * Keeps one row per account in the users table through DatabaseHelper, and each call opens its own
 * database and closes it before returning. insert removes any row of the same name before writing,
 * so the name acts as the key even though only this code enforces it. The five single-column
 * getters all go through the private query, which reads the first row matching the name. queryUser
 * fills only name, login and avatar for listing, so tokens and passwords are read one user at a
 * time by name.
 */
package com.welvolor.bbwtt.welvolor_utills.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvolor.bbwtt.bean.UserBean;

import java.util.ArrayList;

/**
 * The accounts stored on this device (table users), one row per user name: login type ("nzw",
 * "QQ", "Wechat", as MainActivity reads them), token, note (openid), expiresin, password and avatar.
 */
public class UserUtil {

    /**
     * Stores the user, replacing a row of the same name.
     */
    public static void insert(String name, String login, String token, String note, String expiresin,
                              String pws, String avatar, Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // Deleting first is what keeps names unique: a second insert for the same name replaces
        // the row instead of adding one, so query never has to choose between duplicates.
        db.delete("users", "name = ?", new String[]{name});
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("login", login);
        values.put("token", token);
        values.put("note", note);
        values.put("expiresin", expiresin);
        values.put("pws", pws);
        values.put("avatar", avatar);
        db.insert("users", null, values);
        db.close();
    }

    public static void delete(String name, Context ctx) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // Removes every row with this name; an unknown name removes nothing and does not fail.
        db.delete("users", "name = ?", new String[]{name});
        db.close();
    }

    /**
     * Every stored user, oldest first.
     */
    public static ArrayList<UserBean> queryUser(Context ctx) {
        ArrayList<UserBean> users = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // Sorting by id gives the order rows were written; a user stored again through insert gets
        // a new row, so it moves to the end of the list.
        Cursor cursor = db.query("users", new String[]{"name", "login", "avatar"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            UserBean user = new UserBean();
            user.setName(cursor.getString(0));
            user.setLogin(cursor.getString(1));
            user.setAvatar(cursor.getString(2));
            users.add(user);
        }
        cursor.close();
        db.close();
        return users;
    }

    public static String queryLogin(String name, Context ctx) {
        return query("login", name, ctx);
    }

    public static String queryToken(String name, Context ctx) {
        return query("token", name, ctx);
    }

    public static String queryNote(String name, Context ctx) {
        return query("note", name, ctx);
    }

    public static String queryExpiresin(String name, Context ctx) {
        return query("expiresin", name, ctx);
    }

    public static String queryPws(String name, Context ctx) {
        return query("pws", name, ctx);
    }

    /**
     * One column of the user's row; null when no such user is stored.
     */
    private static String query(String column, String name, Context ctx) {
        String value = null;
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // The column goes into the projection unbound, so only the fixed names passed by the
        // wrappers above reach it; the name is bound through ?, so quotes in it are matched
        // literally.
        Cursor cursor = db.query("users", new String[]{column}, "name = ?", new String[]{name}, null, null, null);
        // moveToFirst is false when no row matches, which leaves value null for an unknown user.
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return value;
    }
}
