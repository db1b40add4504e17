package kr.ds.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The saved number sets: one row per round, comma-joined numbers and type, with the time it was
 * saved. Columns in cursor order: 0 _id, 1 num (round), 2 nums, 3 date, 4 type.
 */
public class BookMarkDB {

    private static final String DATABASE_NAME = "bookmark.db";
    private static final String TABLE = "bookmark";
    private static final String WHERE = "num = ? AND nums = ? AND type = ?";

    private final DatabaseHelper mHelper;
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " num TEXT, nums TEXT, date TEXT, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public BookMarkDB(Context context) {
        mHelper = new DatabaseHelper(context);
    }

    public BookMarkDB open() {
        mDb = mHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mHelper.close();
    }

    /** Every set of this type, newest first. */
    public Cursor fetchAllForType(String type) {
        return mDb.query(TABLE, null, "type = ?", new String[]{type}, null, null, "date DESC, _id DESC");
    }

    /** The rows holding exactly this round, number set and type. */
    public Cursor BookMarkConfirm(String num, String nums, String type) {
        return mDb.query(TABLE, null, WHERE, new String[]{num, nums, type}, null, null, null);
    }

    public long createNote(String num, String nums, String type) {
        ContentValues values = new ContentValues();
        values.put("num", num);
        values.put("nums", nums);
        values.put("date", getDateTime());
        values.put("type", type);
        return mDb.insert(TABLE, null, values);
    }

    public boolean deleteNote(String num, String nums, String type) {
        return mDb.delete(TABLE, WHERE, new String[]{num, nums, type}) > 0;
    }

    /** Now as text that sorts in time order, e.g. "2014-08-02 20:45:03". */
    public String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
    }
}
