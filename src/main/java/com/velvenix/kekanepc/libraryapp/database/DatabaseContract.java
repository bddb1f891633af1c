/*
 * Wraps a SQLiteOpenHelper for LibraryApp.db. open() returns the helper's writable database, and
 * close() closes it. SQLiteOpenHelper calls onCreate only when the file does not exist yet.
 * onCreate builds T_Notification with an autoincrementing _id and a Message text column.
 */
package com.velvenix.kekanepc.libraryapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite store. open() may be called again after close().
 */
public class DatabaseContract {
    private static final String DATABASE_NAME = "LibraryApp.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, not onCreate, on an existing
     * file.
     */
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper databaseHelper;

    public DatabaseContract(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    public SQLiteDatabase open() {
        return databaseHelper.getWritableDatabase();
    }

    public void close() {
        databaseHelper.close();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE T_Notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, Message TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
