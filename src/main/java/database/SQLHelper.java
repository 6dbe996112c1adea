/*
 * Opens the app database through SQLiteOpenHelper, which calls onCreate once, when the database
 * file does not yet exist, to build four tables whose names and columns come from Constants.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import data.Constants;

public class SQLHelper extends SQLiteOpenHelper {

    public SQLHelper(Context context, String name, int version) {
        // A null cursor factory makes queries return the default cursor type.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The last column defaults to 0, so rows inserted without it get 0.
        db.execSQL("create table " + Constants.TABLE_NAME + "(" + Constants.COL0 + " integer primary key autoincrement , " + Constants.COL1 + " text , " + Constants.COL2 + " text , " + Constants.COL3 + " integer , " + Constants.COL4 + " text , " + Constants.COL5 + " text , " + Constants.COL6 + " integer default 0 );");
        db.execSQL("create table " + Constants.TABLE_NAME2 + "(" + Constants.COL02 + " integer primary key autoincrement , " + Constants.COL12 + " text , " + Constants.COL32 + " integer , " + Constants.COL42 + " text , " + Constants.COL52 + " text  );");
        db.execSQL("create table " + Constants.TABLE_NAME3 + "(" + Constants.COL03 + " integer primary key autoincrement , " + Constants.COL13 + " text , " + Constants.COL23 + " integer ); ");
        db.execSQL("create table " + Constants.TABLE_NAME4 + "(" + Constants.COL04 + " integer primary key autoincrement , " + Constants.COL14 + " text , " + Constants.COL24 + " integer , " + Constants.COL34 + " integer ); ");
    }

    /**
     * This does nothing, so raising the version passed to the constructor leaves existing tables
     * unchanged, and tables added to onCreate appear only when the database file is first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
