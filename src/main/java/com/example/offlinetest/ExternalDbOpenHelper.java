/*
 * Opens an existing SQLite file at a fixed path under the app's private databases folder, and
 * keeps the handle so that close can release it later.
 */
package com.example.offlinetest;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the question database that Assessment copies from the assets into the app's databases
 * folder.
 */
public class ExternalDbOpenHelper {
	private final String path;
	private SQLiteDatabase database;

	public ExternalDbOpenHelper(Context context, String name) {
		// For example, package com.example.offlinetest and name Test give
		// //data//data//com.example.offlinetest//databases//Test.
		path = String.format("//data//data//%s//databases//", context.getPackageName()) + name;
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		return database;
	}

	public synchronized void close() {
		if (database != null)
			database.close();
	}
}
