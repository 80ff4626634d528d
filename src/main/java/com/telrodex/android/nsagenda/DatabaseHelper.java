/*
 * Creates and opens the agenda database through SQLiteOpenHelper. onCreate runs the two table
 * statements built by MyApp on a fresh database, and onOpen adds an index on the alarm table's
 * reminder-id column.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper{

	final MainActivity activity;

	DatabaseHelper(MainActivity mainactivity, Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
		activity = mainactivity;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MyApp.buildMainTableSql().toString());
		db.execSQL(MyApp.buildRepeatTableSql().toString());
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
        // IF NOT EXISTS is needed because onOpen runs on every open, not just the first.
        String indexSql = "CREATE INDEX IF NOT EXISTS index_alarm " + "ON " + AlarmTable.tableName
                + "(" + AlarmTable.columnReminderId + ");";
        db.execSQL(indexSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
