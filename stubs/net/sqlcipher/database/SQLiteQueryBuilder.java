/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder: builds and runs the query
 * with Android's own android.database.sqlite.SQLiteQueryBuilder on the database the
 * SQLiteDatabase stand-in holds.
 */
package net.sqlcipher.database;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder =
            new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return new CursorWrapper(builder.query(db.getAndroidDatabase(), projectionIn, selection,
                selectionArgs, groupBy, having, sortOrder));
    }
}
