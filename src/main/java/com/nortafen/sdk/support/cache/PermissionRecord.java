/*
 * Holds one lock permission as plain strings plus the lock's UUID, and moves it between the
 * permissions table and the LockPermission interface. readPermission maps one cursor row to the
 * constructor. loadPermissions collects every row for one lock, and loadPermission fetches a
 * single row by id through SecureDatabase. JsonKeyHelper.syncLocks builds instances directly from
 * server data.
 */
package com.nortafen.sdk.support.cache;

import android.content.Context;
import android.database.DatabaseUtils;

import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.sqlcipher.Cursor;

public class PermissionRecord implements LockPermission {
  private String id;
  /**
   * Parsed once in the constructor; the other ids stay as strings.
   */
  private UUID lockId;
  private String type;
  private String granteeId, grantorId, name, status;
  /**
   * start, end, validTo, validFrom and expiry are kept exactly as received, without date parsing.
   */
  private String granteeFirstName, granteeLastName, granteeUsername, grantorLastName, grantorFirstName, grantorUsername,
    start, end,
    validTo,
    validFrom, expiry;

  /**
   * Name comes before type, and the grantee block comes before the grantor block. lockId must be a
   * UUID string: UUID.fromString throws IllegalArgumentException otherwise and
   * NullPointerException on null.
   */
  public PermissionRecord(String permissionId, String lockId, String name, String type, String status,
    String granteeId, String grantee_firstname, String grantee_lastname, String grantee_username,
    String grantor_id, String grantor_firstname, String grantor_lastname, String grantor_username,
      String start,
      String end, String validTo, String validFrom, String expiry) {
    this.id = permissionId;
    this.lockId = UUID.fromString(lockId);
    this.type = type;
    this.granteeId = granteeId;
    this.name = name;
    this.status = status;
    this.granteeUsername = grantee_username;
    this.granteeFirstName = grantee_firstname;
    this.granteeLastName = grantee_lastname;
    this.grantorId = grantor_id;
    this.grantorFirstName = grantor_firstname;
    this.grantorLastName = grantor_lastname;
    this.grantorUsername = grantor_username;
    this.start = start;
    this.end = end;
    this.validTo = validTo;
    this.validFrom = validFrom;
    this.expiry = expiry;
  }

  /**
   * Reads only the cursor's current row, so the caller positions the cursor first. Columns are
   * read type before name but passed as name then type to match the constructor.
   */
  public static PermissionRecord readPermission(Cursor cursor) {
    String pid = cursor.getString(cursor.getColumnIndex("_id"));
    String lid = cursor.getString(cursor.getColumnIndex("lock_id"));
    String ptype = cursor.getString(cursor.getColumnIndex("type"));
    String pname = cursor.getString(cursor.getColumnIndex("name"));
    String pstatus = cursor.getString(cursor.getColumnIndex("status"));
    String gid = cursor.getString(cursor.getColumnIndex("grantee_id"));
    String gFirstName = cursor.getString(cursor.getColumnIndex("grantee_firstname"));
    String gLastName = cursor.getString(cursor.getColumnIndex("grantee_lastname"));
    String gUsername = cursor.getString(cursor.getColumnIndex("grantee_username"));
    String oid = cursor.getString(cursor.getColumnIndex("grantor_id"));
    String oFirstName = cursor.getString(cursor.getColumnIndex("grantor_firstname"));
    String oLastName = cursor.getString(cursor.getColumnIndex("grantor_lastname"));
    String oUsername = cursor.getString(cursor.getColumnIndex("grantor_username"));
    String start = cursor.getString(cursor.getColumnIndex("start"));
    String end = cursor.getString(cursor.getColumnIndex("end"));
    String validTo = cursor.getString(cursor.getColumnIndex("validTo"));
    String validFrom = cursor.getString(cursor.getColumnIndex("validFrom"));
    String expiry = cursor.getString(cursor.getColumnIndex("expiry"));
    return new PermissionRecord(pid, lid, pname, ptype, pstatus, gid, gFirstName, gLastName, gUsername, oid,
      oFirstName, oLastName, oUsername, start, end, validTo, validFrom, expiry);
  }

  /**
   * Returns an empty set when no row matches or the cursor is null. The class defines no equals,
   * so the HashSet keeps every row, even two sharing an _id.
   */
  static Set<LockPermission> loadPermissions(SecureDatabase db, String lid) {
    Cursor cursor = db.query("permissions", null, "lock_id=" + DatabaseUtils.sqlEscapeString(lid));
    Set<LockPermission> result = new HashSet<>();
    if (cursor != null) {
      // Moves by absolute position, so each row is read once wherever the cursor started.
      for (int i = 0, count = cursor.getCount(); i < count; i++) {
        cursor.moveToPosition(i);
        result.add(readPermission(cursor));
      }
      cursor.close();
    }
    return result;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getGranteeFirstName() {
    return granteeFirstName;
  }

  @Override
  public String getGranteeLastName() {
    return granteeLastName;
  }

  @Override
  public String getGranteeUsername() {
    return granteeUsername;
  }

  @Override
  public String getGrantorLastName() {
    return grantorLastName;
  }

  @Override
  public String getGrantorFirstName() {
    return grantorFirstName;
  }

  @Override
  public String getGrantorUsername() {
    return grantorUsername;
  }

  @Override
  public String getStart() {
    return start;
  }

  @Override
  public String getValidTo() {
    return validTo;
  }

  @Override
  public String getValidFrom() {
    return validFrom;
  }

  @Override
  public String getEnd() {
    return end;
  }

  @Override
  public String getType() {
    return type;
  }

  /**
   * Returns the UUID parsed at construction, not the raw string.
   */
  @Override
  public UUID getLockId() {
    return lockId;
  }

  public String getStatus() {
    return status;
  }

  @Override
  public String getGranteeId() {
    return granteeId;
  }

  public String getGrantorId() {
    return grantorId;
  }

  /**
   * Returns null when there is no context, no database or no row matching the permission id.
   */
  public static LockPermission loadPermission(Context context, String permissionId, ApiClientFactory apiClient) {
    if (context != null) {
      SecureDatabase db = SecureDatabase.getInstance(context, apiClient);
      if (db != null) {
        Cursor cursor = db.query("permissions", null, "_id=" + DatabaseUtils.sqlEscapeString(permissionId));
        // Only the first matching row is read, and the cursor is closed before returning.
        PermissionRecord permission = cursor.moveToFirst() ? readPermission(cursor) : null;
        cursor.close();
        return permission;
      }
    }

    return null;
  }
}
