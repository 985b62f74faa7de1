package com.welvolor.bbwtt.welvolor_utills.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one local database: home channels (modules), the forum/type rows of the new-thread page
 * (send), the stored accounts (users) and the article font size (font).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bbwtt.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // state: "1" shown, "0" hidden
        db.execSQL("CREATE TABLE modules (id INTEGER PRIMARY KEY AUTOINCREMENT, fid TEXT, name TEXT, "
                + "orders INTEGER, state TEXT)");
        db.execSQL("CREATE TABLE send (id INTEGER PRIMARY KEY AUTOINCREMENT, fid TEXT, fname TEXT, "
                + "typeid TEXT, typename TEXT)");
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, login TEXT, "
                + "token TEXT, note TEXT, expiresin TEXT, pws TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE font (id INTEGER PRIMARY KEY AUTOINCREMENT, fontindex TEXT, size TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
