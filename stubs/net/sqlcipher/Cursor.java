/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's AAR needs its native library, which
 * the JVM can't load). The cursors of the SQLiteDatabase stand-in beside it: Android's own
 * cursor interface under SQLCipher's name.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
