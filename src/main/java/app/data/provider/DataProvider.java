/*
 * Serves inserts, queries, updates and deletes for the engagement tables over one SQLite database.
 * onCreate only builds the open helper, which runs each CREATE statement from DataContract.TABLES
 * when the database is first made. Every operation resolves the table from the uri's first
 * segment, narrows to one row if an id follows, and passes through to SQLiteDatabase.
 */
package app.data.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.data.provider.contract.DataContract;

/**
 * Stores the engagement layer's tables (DataContract) in one SQLite database. The uri's first path
 * segment names the table; query takes an optional LIMIT parameter.
 */
public class DataProvider extends ContentProvider {
    public SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade means a changed CREATE statement in DataContract
        // reaches only new databases. Existing ones keep their schema unless the version and an
        // upgrade step change together.
        helper = new SQLiteOpenHelper(getContext(), "MOEInteractions", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String[] table : DataContract.TABLES) {
                    db.execSQL(table[1]);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String name = uri.getPathSegments().get(0);
        for (String[] table : DataContract.TABLES) {
            // Only names listed in TABLES are accepted; any other segment throws.
            if (table[0].equals(name)) return name;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    /** A uri that ends in a row id (table/12) acts on that row only. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        // Long.parseLong throws NumberFormatException for a non-numeric segment. For example,
        // table/12 with selection "x = ?" becomes "_id = 12 AND (x = ?)".
        String row = "_id = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null || selection.isEmpty() ? row : row + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The row limit comes from the uri's query string, e.g. ?LIMIT=50. Without it, no limit
        // applies.
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null,
                sortOrder, uri.getQueryParameter("LIMIT"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE means an insert that hits a UNIQUE column, such as attribute_name in
        // user_attributes, replaces the old row instead of failing.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, which this turns into a null uri.
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
