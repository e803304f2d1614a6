/*
 * Mirrors lock data from a server JSON response into the encrypted database and the in-memory
 * LockRepository, and rebuilds lock objects from that database. For each lock, syncLocks upserts
 * permission or device rows, replaces feature rows, upserts the lock row and hands a LockRecord to
 * the repository. With replaceCollection set, it then prunes stored rows that the response no
 * longer backs. loadLocks reads the locks table and attaches bolt state, features and permissions
 * from their own tables. Most writes update first and insert only when no row changed, keyed on an
 * escaped id.
 */
package com.nortafen.sdk.support.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.LockFeature2;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.model.Lock;
import com.nortafen.support.apiandroidclient.model.LockFeature;
import com.nortafen.support.apiandroidclient.model.Permission;
import com.nortafen.support.apiandroidclient.model.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.sqlcipher.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonKeyHelper {

  public static List<Lock2> syncLocks(
    Context context, JSONObject json, boolean replaceCollection, ApiClientFactory apiClient
  ) {
    // Null or an empty object returns null rather than an empty list, and leaves both the database
    // and the repository untouched.
    if (json == null || json.length() == 0) {
      return null;
    }

    final List<Lock> remoteLocks = parseLocks(json);

    SecureDatabase db = SecureDatabase.getInstance(context, apiClient);

    LockRepository2 repo = LockRepository.getInstance(context, apiClient);

    // Collects every permission and device id kept from this response; pruning later deletes
    // stored rows whose ids are not in this set.
    HashSet<String> receivedPermissionIds = new HashSet<>();
    List<Lock2> result = new ArrayList<>();

    for (Lock k : remoteLocks) {
      HashSet<LockPermission> permissions = new HashSet<>();
      for (Permission p : k.getPermissions()) {
        // Rejected and revoked permissions are neither stored nor added to receivedPermissionIds,
        // so a full sync removes their old rows.
        if (p.status.equalsIgnoreCase("rejected") || p.status.equalsIgnoreCase("revoked")) {
          continue;
        }
        ContentValues keyValues = new ContentValues();
        p.toContentValues(keyValues);

        keyValues.put("lock_id", k.get_id());
        final String permissionID = p._id;
        receivedPermissionIds.add(permissionID);

        // Device permissions go only to the devices table and stay out of the lock's permission
        // set built below.
        if (p.type.equalsIgnoreCase("device")) {
          saveDevice(db, k, p, keyValues);
        }
        else {
          savePermission(db, k, p, keyValues);
          // Fills in missing profiles so that the firstName and lastName reads in the
          // PermissionRecord constructor do not dereference null.
          ensureProfiles(p);
          permissions.add(new PermissionRecord(p._id, k.get_id(), p.name, p.type, p.status,
            p.grantee.id, p.grantee.profile.firstName, p.grantee.profile.lastName, p.grantee.username,
            p.grantor.id, p.grantor.profile.firstName, p.grantor.profile.lastName, p.grantor.username, p.start, p.end, p.validTo,
            p.validFrom, p.expiry));
        }
      }

      // Bolt state is attached only when both the state and its time are present.
      final BoltStateInfo lockState = k.getBoltState() != null && k.getBoltStateTime() != null
        ? new BoltStateInfo(k.getBoltState(), k.getBoltStateTime()) : null;
      // This lock's feature rows are cleared before reinserting because saveLockFeature always
      // inserts; without the delete, each sync would add duplicate rows.
      db.delete("LockFeatures", "lock_id=" + DatabaseUtils.sqlEscapeString(k.get_id()));
      HashSet<LockFeature2> features = new HashSet<>();
      for (LockFeature feature : k.getFeatures()) {
        saveLockFeature(db, k, feature);
        features.add(new LockFeatureItem(feature.getType(), feature.isAvailable()));
      }

      final LockRecord lockInfo = buildLock(k, permissions, lockState, features);

      ContentValues keyValues = new ContentValues();
      k.toContentValues(keyValues);
      // The insert runs only when the update changed no row. When both fail, the error is logged,
      // not thrown, and the lock is still added to the result and the repository.
      if (db.update("locks", keyValues, "_id=" + DatabaseUtils.sqlEscapeString(k.get_id())) <= 0 && db.insert("locks", keyValues) <= 0) {
        Logger.logError(new IllegalStateException("Unable to insert lock into database with values: " + keyValues));
      }
      result.add(lockInfo);
      repo.addLock(lockInfo);
    }
    // Pruning runs after every lock is written, so it sees the full set of received ids.
    if (replaceCollection) {
      String notInClause = buildNotInClause(receivedPermissionIds);
      removeMissing(db, repo, remoteLocks, notInClause);
    }
    return result;
  }

  /**
   * Rebuilds every stored lock. The TreeSet orders them by Lock2's natural ordering and keeps only
   * one of any that compare equal.
   */
  public static Set<Lock2> loadLocks(SecureDatabase db) {
    Set<Lock2> result = new TreeSet<>();

    Cursor locks = db.query("Locks", null, null);
    if (locks != null) {
      for (int i = 0, count = locks.getCount(); i < count; i++) {
        locks.moveToPosition(i);
        // readLock fills only the locks-table columns; bolt state comes from the same row and
        // features and permissions come from their own tables below.
        LockRecord k1 = readLock(locks);

        k1.setBoltState(BoltStateInfo.readBoltState(locks));
        // Features and permissions are matched on lock_id against the value k1.getName() returns.
        final Cursor features = db.query("LockFeatures", null, "lock_id=" + DatabaseUtils.sqlEscapeString(k1.getName()));
        k1.setFeatures(LockFeatureItem.readFeatures(features));
        features.close();

        k1.setPermissions(PermissionRecord.loadPermissions(db, k1.getName()));

        result.add(k1);
      }
      locks.close();
    }

    return result;
  }

  private static void removeMissing(
    SecureDatabase db, LockRepository2 repo, List<Lock> lockSet, String notInClause
  ) {
    // Lock pruning works from the received lock list, while permission and device pruning use the
    // id clause, which is passed on unchanged even when null.
    deleteMissingLocks(db, repo, lockSet);
    deletePermissions(db, notInClause);
    deleteDevices(db, notInClause);
  }

  /**
   * Ids {"a","b"} give NOT (_id='a' OR _id='b'), with HashSet iteration deciding the term order.
   * An empty set returns null.
   */
  private static String buildNotInClause(HashSet<String> receivedPermissionIds) {
    String notInClause = null;
    if (!receivedPermissionIds.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      sb.append("NOT (");
      boolean first = true;
      for (String permissionId : receivedPermissionIds) {
        if (first) {
          first = false;
        }
        else {
          sb.append(" OR ");
        }
        sb.append("_id=").append(DatabaseUtils.sqlEscapeString(permissionId));
      }
      sb.append(")");
      notInClause = sb.toString();
    }
    return notInClause;
  }

  /**
   * Only locks present in the response are candidates. Inactive ones are deleted from the locks
   * table in one statement, then removed from the repository one by one; the list syncLocks
   * returns was built earlier and still contains them.
   */
  private static void deleteMissingLocks(SecureDatabase db, LockRepository2 repo, List<Lock> lockSet) {
    Set<String> inactive = collectInactiveLockIds(lockSet);
    if (!inactive.isEmpty()) {
      String idIN = buildIdInClause(inactive);
      db.delete("locks", idIN);
      for (String id : inactive) {
        // UUID.fromString throws IllegalArgumentException if a stored id is not in UUID form.
        final Lock2 k = repo.findLockById(UUID.fromString(id));
        if (k != null) {
          repo.removeLock(k);
        }
      }
    }
  }

  private static Set<String> collectInactiveLockIds(List<Lock> lockSet) {
    Set<String> inactive = new HashSet<>();
    for (Lock k : lockSet) {
      if (hasNoActivePermissions(k)) {
        inactive.add(k.get_id());
      }
    }
    return inactive;
  }

  /**
   * A lock is inactive when none of its permissions is accepted or pending, ignoring case; a lock
   * with no permissions is therefore inactive.
   */
  private static boolean hasNoActivePermissions(Lock k) {
    for (Permission p : k.getPermissions()) {
      if ("accepted".equalsIgnoreCase(p.status) || "pending".equalsIgnoreCase(p.status)) {
        return false;
      }
    }
    return true;
  }

  private static void deletePermissions(SecureDatabase db, String notInClause) {
    db.delete("permissions", notInClause);
  }

  private static void deleteDevices(SecureDatabase db, String notInClause) {
    if (notInClause != null) {
      // Reuses the permission clause for the devices table, keyed on permission_id: NOT (_id='a')
      // becomes NOT (permission_id='a').
      notInClause = notInClause.replace("_id", "permission_id");
    }
    db.delete("devices", notInClause);
  }

  /**
   * Requires a non-empty set through Checks.checkCondition. {"x","y"} gives (_id = 'x' OR _id =
   * 'y'); the counter adds OR between terms but not after the last one.
   */
  static String buildIdInClause(Set<String> inIDs) {
    Checks.checkCondition(!inIDs.isEmpty());

    int i = 0, len = inIDs.size();
    StringBuilder sb = new StringBuilder("(");
    for (String inactive : inIDs) {
      sb.append("_id = ");
      sb.append(DatabaseUtils.sqlEscapeString(inactive));
      if (++i < len) {
        sb.append(" OR ");
      }
    }
    sb.append(")");

    return sb.toString();
  }

  private static void savePermission(SecureDatabase db, Lock k, Permission p, ContentValues values) {
    // The permission row also carries the lock's upgradeStatus. The update-then-insert is keyed on
    // the permission _id.
    values.put("upgradeStatus", k.getUpgradeStatus());
    if (db.update("permissions", values, "_id=" + DatabaseUtils.sqlEscapeString(p._id)) <= 0) {
      db.insert("permissions", values);
    }
  }

  private static void saveDevice(SecureDatabase db, Lock k, Permission p, ContentValues values) {
    // Device rows take the lock's name and are keyed on permission_id rather than _id.
    values.put("name", k.getName());
    if (db.update("devices", values, "permission_id=" + DatabaseUtils.sqlEscapeString(p._id)) <= 0) {
      db.insert("devices", values);
    }
  }

  private static void saveLockFeature(SecureDatabase db, Lock k, LockFeature feature) {
    ContentValues values = new ContentValues();
    values.put("lock_id", k.get_id());
    feature.toContentValues(values);
    db.insert("LockFeatures", values);
  }

  private static void ensureProfiles(Permission p) {
    if (p.grantee.profile == null) {
      p.grantee.profile = new Profile();
    }
    if (p.grantor.profile == null) {
      p.grantor.profile = new Profile();
    }
  }

  private static List<Lock> parseLocks(JSONObject json) {
    // A response without a locks array is treated as one lock object and wrapped in a one-element
    // array, so both shapes parse the same way.
    JSONArray lockArray = json.optJSONArray("locks");
    if (lockArray == null) {
      lockArray = new JSONArray();
      lockArray.put(json);
    }

    final Gson gson = new Gson();
    final String data = lockArray.toString();
    // Arrays.asList returns a fixed-size list backed by the parsed array.
    return Arrays.asList(gson.fromJson(data, Lock[].class));
  }

  /**
   * Builds the firmware from version, upgrade status and upgrade version, takes key counts from
   * getStats, and converts battery and main-power values with fromRawValue. It then attaches the
   * given permissions, features and bolt state.
   */
  public static LockRecord buildLock(Lock k, Set<LockPermission> permissions,
    BoltStateInfo lockState, Set<LockFeature2> features) {
    LockRecord result = new LockRecord(k.get_id(), k.getName(), k.getBrand(),
        new FirmwareVersion(k.getFirmwareVersion(), k.getUpgradeStatus(), k.getUpgradeVersion()),
        k.getHardwareType(),
      k.getStats().activePermissions, k.getStats().availableKeyCount, k.getStats().pendingPermissions, k.getStats().totalKeyCount,
      k.getBatteryLevel(), BatteryChargeStatus.Companion.fromRawValue(k.getBatteryChargeStatus()),
      MainPowerStatus.Companion.fromRawValue(k.getMainPowerStatus()));
    result.setPermissions(permissions);
    result.setFeatures(features);
    result.setBoltState(lockState);
    return result;
  }

  /**
   * Uses the same constructor and enum conversions as buildLock, but leaves permissions, features
   * and bolt state for the caller to set, as loadLocks does.
   */
  public static LockRecord readLock(Cursor cursor) {
    final String id = cursor.getString(cursor.getColumnIndex("_id"));
    final String name = cursor.getString(cursor.getColumnIndex("name"));
    final String brand = cursor.getString(cursor.getColumnIndex("brand"));
    final int hardwareType = cursor.getInt(cursor.getColumnIndex("hardwareType"));
    FirmwareVersion firmwareVersion =  new FirmwareVersion(
        cursor.getString(cursor.getColumnIndex("firmwareVersion")),
        cursor.getString(cursor.getColumnIndex("upgradeStatus")),
        cursor.getString(cursor.getColumnIndex("upgradeVersion")));
    final int activePermissions = cursor.getInt(cursor.getColumnIndex("activePermissions"));
    final int availableKeyCount = cursor.getInt(cursor.getColumnIndex("availableKeyCount"));
    final int pendingPermissions = cursor.getInt(cursor.getColumnIndex("pendingPermissions"));
    final int totalKeyCount = cursor.getInt(cursor.getColumnIndex("totalKeyCount"));
    final int batteryLevel = cursor.getInt(cursor.getColumnIndex("batteryLevel"));
    final int batteryChargeStatus = cursor.getInt(cursor.getColumnIndex("batteryChargeStatus"));
    final int mainPowerStatus = cursor.getInt(cursor.getColumnIndex("mainPowerStatus"));
    return new LockRecord(id, name, brand, firmwareVersion,
        hardwareType,
      activePermissions, availableKeyCount, pendingPermissions, totalKeyCount,
      batteryLevel, BatteryChargeStatus.Companion.fromRawValue(batteryChargeStatus),
      MainPowerStatus.Companion.fromRawValue(mainPowerStatus));
  }
}
