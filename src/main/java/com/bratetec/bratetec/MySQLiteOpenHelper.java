/*
 * Local SQLite store for fetched results, one row per roll number, year and degree, holding the
 * result HTML and its share text.
 */
package com.bratetec.bratetec;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run on existing databases.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "BrateTec.db";

	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("db", "In onCreate");
		String CREATE_STUDENT_TABLE = "CREATE TABLE Results ("
				+ "student_rollnumber INTEGER NOT NULL,"
				+ "year INTEGER NOT NULL," + "degree TEXT NOT NULL,"
				+ "html TEXT ," + "sharing_data TEXT"
				+ ",PRIMARY KEY ( student_rollnumber, year,degree))";

		db.execSQL(CREATE_STUDENT_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("db", "In onUpgrade");
		// Upgrading only deletes the rows of Results and keeps its schema, so table changes made
		// in onCreate do not apply to existing databases.
		if (oldVersion < newVersion)
			db.delete("Results", null, null);

	}

}
