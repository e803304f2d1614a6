/*
 * Reads a string from the SQLCipher cursor's current row by column name.
 */
package com.nortafen.sdk.support.lockdata

import net.sqlcipher.Cursor

fun Cursor.getStringAtColumnNamed(columnName: String): String? {
    return getString(getColumnIndex(columnName))
}
