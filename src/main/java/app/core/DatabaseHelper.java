package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The browser's database: visited pages (history) and bookmarks, each row id, title, url.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "browser.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // History rows get their id from SQLite; bookmark ids are given by the caller (seconds).
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE bookmarks (id INTEGER, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
