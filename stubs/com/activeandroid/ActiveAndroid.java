/*
 * Stand-in for ActiveAndroid (library not served; see README): a working replacement on
 * android.database.sqlite. initialize opens (creates) the database "forum.db" in the app's databases
 * folder, dispose closes it. Tables are made from the model annotations on first use (see Tables).
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "forum.db";

    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        dispose();
        // The name is fixed here; ActiveAndroid reads it from the manifest's AA_DB_NAME.
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        Tables.forgetCreated();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sDatabase;
    }
}
