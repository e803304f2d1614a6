/*
 * Stand-in for SQLCipher's net.sqlcipher.CursorWrapper: hands an android.database.Cursor on
 * under SQLCipher's Cursor type.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
