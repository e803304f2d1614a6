/*
 * Reads and writes lock secrets, device credentials and joined permission data through a
 * SecureDatabase taken from the provider on each call. getLockSharedSecret and
 * saveLockSharedSecret return null or false when no database is available. The query, credential
 * and raw-query methods pass the provider's result through Checks.checkNotNull and then use it
 * directly. resetDatabase deletes the database file by way of SecureDatabase.open. Callers must
 * close the cursors these methods return.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.ContentValues;
import android.content.Context;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.crypto.DeviceCredentials;

import java.util.UUID;

import javax.inject.Provider;

import net.sqlcipher.Cursor;

public class StorageRepository {
  private final Provider<SecureDatabase> databaseProvider;
  private final Context context;

  public StorageRepository(Provider<SecureDatabase> databaseProvider, Context context) {
    this.databaseProvider = databaseProvider;
    this.context = context;
  }

  public void resetDatabase() {
    SecureDatabase.open(context);
  }

  /**
   * Looks up the Locks row for this id. A null or empty stored secret comes back as null, so
   * callers only receive non-empty values.
   */
  public String getLockSharedSecret(UUID lockId) {
    SecureDatabase db = getDatabase();
    if (db == null) { return null; }
    String id = lockId.toString();
    Cursor resultCursor = db.query("Locks",
        new String[]{"_id", "LockSharedSecret"},
        "_id='" + id + "'");

    if (resultCursor == null) { return null; }

    // The cursor is closed on both branches once moveToFirst has run.
    if (resultCursor.moveToFirst()) {
      String result = resultCursor.getString(resultCursor.getColumnIndex("LockSharedSecret"));
      resultCursor.close();
      if (result != null && !result.isEmpty()) {
        return result;
      }
    } else {
      resultCursor.close();
    }
    return null;
  }

  /**
   * Runs a query with a bound argument on the raw handle, and the caller owns the returned cursor.
   */
  public Cursor queryDevicesForLock(UUID lockId) {
    return getDatabase().getDatabase().rawQuery("SELECT * FROM devices WHERE lock_id = ?",
        new String[]{lockId.toString()});
  }

  public boolean saveLockSharedSecret(UUID lockId, String secret) {
    SecureDatabase db = getDatabase();
    if (db == null) {
      return false;
    }
    boolean rv = false;
    ContentValues cv = new ContentValues();
    cv.put("_id", lockId.toString());
    cv.put("LockSharedSecret", secret);
    String whereClause = "_id='" + lockId.toString() + "'";

    // Tries an update first and inserts only when no row matched, so an existing lock keeps its
    // other columns. For example, a new lock id makes update return 0, and insert then adds a row
    // with only _id and the secret.
    if(db.update("Locks", cv, whereClause) > 0 || db.insert("Locks", cv) > 0) {
      rv = true;
    }
    return rv;
  }

  public void saveCredentials(DeviceCredentials credentials) {
    ContentValues cv = new ContentValues();
    cv.put("UUID", credentials.getUuid().toString());
    cv.put("PrivateKey", credentials.getPrivateKey());
    cv.put("PrivateSigningKey", credentials.getPrivateSigningKey());
    // Credentials saved here are always recorded with the device type "phone".
    cv.put("DeviceType", "phone");
    cv.put("SignedPublicCertificate", credentials.getSignedPublicCertificate());

    getDatabase().insert("Certificates", cv);
  }

  /**
   * Both joins are inner joins, so only permissions whose lock has at least one device row appear,
   * and a lock with two devices yields each of its permissions twice.
   */
  public Cursor queryPermissionsWithLocks() {
    return getDatabase().getDatabase().rawQuery(
        "SELECT * FROM permissions JOIN locks ON permissions.lock_id = locks._id JOIN devices ON locks._id = devices.lock_id",
        null);
  }

  /**
   * Load my device's credentials from the database, if they are saved.
   *
   * @return the credentials, or null.
   */
  public DeviceCredentials loadCredentials() {
    // Reads only the first Certificates row and returns null when the table is empty.
    Cursor cursor = getDatabase().query("Certificates", null, null);
    if (!cursor.moveToFirst()) {
      cursor.close();
      return null;
    }
    DeviceCredentials creds =  new DeviceCredentials(UUID.fromString(readString(cursor, "UUID")),
        readString(cursor, "SignedPublicCertificate"),
        readString(cursor, "PrivateKey"),
        readString(cursor, "PrivateSigningKey"));
    cursor.close();
    return creds;
}

  private String readString(Cursor c, String column) {
    return CursorExtensionsKt.getStringAtColumnNamed(c, column);
  }

  private SecureDatabase getDatabase() {
    // The provider is asked again on every call, so a database reopened after a reset is picked
    // up.
    SecureDatabase rv = databaseProvider.get();
    Checks.checkNotNull(rv);
    return rv;
  }
}
