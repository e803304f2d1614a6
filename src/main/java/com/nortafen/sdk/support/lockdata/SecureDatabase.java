/*
 * Wraps one SQLCipher database file named "kevo" as a process-wide singleton, opened with a key
 * built from the account's second secret and the device serial. getInstance creates the holder if
 * needed and asks it to open the database on every call, dropping the holder when that fails, so
 * callers get either an open database or null. query, update, delete and insert log and return
 * null or -1 instead of throwing when the database is closed or the SQL fails. The nested helper
 * creates the full schema for new files and moves older files through ordered migration steps.
 * open deletes the database file, and close releases the handle before deleting it.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.account.Account;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class SecureDatabase {

    /**
     * Null until openDatabase succeeds and again after close; every data method checks it first.
     */
    private SQLiteDatabase database = null;

    /**
     * Package-private access to the raw handle, which callers use for rawQuery calls with bound
     * arguments.
     */
    SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Builds a helper only to delete the database file; nothing is opened and the singleton is
     * left as it is.
     */
    public synchronized static void open(Context context) {
        SecureDatabaseHelper helper = new SecureDatabaseHelper(context, "kevo");
        helper.deleteDatabase();
    }


    /**
     * The singleton is cleared before closing, so a later getInstance starts from a new holder.
     * The file is deleted only when a handle was open.
     */
    public synchronized static void close(Context context) {
        SecureDatabase sDB = instance;
        instance = null;
        if(sDB != null && sDB.database != null) {
            sDB.database.close();
            sDB.database = null;
            open(context);
        }
    }


    private static SecureDatabase instance;

    /**
     * On repeat calls openDatabase returns true at once because the handle is already set. When
     * opening fails the singleton is reset to null, so the next call builds a fresh holder and
     * tries again.
     */
    public synchronized static SecureDatabase getInstance(Context context, ApiClientFactory accountSource) {
        if (instance == null) {
            instance = new SecureDatabase();
        }

        if(!instance.openDatabase(context, accountSource)) {
            instance = null;
        }
        return instance;
    }

    private synchronized boolean openDatabase(Context context, ApiClientFactory accountSource) {
        if(database != null) {
            return true;
        }

        Logger.info("Attempting to get account...");
        // Without an account there is no key, so the database stays closed and getInstance returns
        // null.
        Account account = accountSource.createCredentials(context);
        if (account == null) {
            Logger.warn("No account available");
            return false;
        }
        String pass = account.getSecondSecret();

        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);
        SecureDatabaseHelper helper = new SecureDatabaseHelper(context, "kevo");


        // The key is the account's second secret followed by the upper-cased device serial, so a
        // change to either gives a key that cannot open an existing file; the catch below handles
        // that case.
        String secureKey = pass + Build.SERIAL.toUpperCase();

        try{
            // getWritableDatabase runs onCreate for a new file or onUpgrade for an older version
            // before it returns.
            database = helper.getWritableDatabase(secureKey);
            return true;
        } catch(Exception e1){
            Logger.error(e1, "Cannot getWritableDatabase with secureKey");
            Checks.logException(e1);

            // we didn't get a database open, blow it away and try again
            try {
                // Deleting and reopening creates an empty schema under the current key, so every
                // row stored earlier is lost.
                helper.deleteDatabase();
                database = helper.getWritableDatabase(secureKey);
                return true;
            }catch(Exception e2){
                Logger.error(e2, "Unable to open database: ");
            }
        }
        return false;


    }

    /**
     * Returns null when the database is closed or the query throws. The where text goes into the
     * statement unchanged, because no selection arguments are passed.
     */
    public Cursor query(String tableName, String[] columns, String where){
        Cursor cursor = null;
        if(database != null) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(tableName);
            try {
                cursor = builder.query(database, columns, where,
                        null, // can provided argument values in the selection statement
                        null, // group by statement
                        null, // having statement
                        null);
            } catch (Exception e) {
                Logger.error(e, "cannot query: ");
            }
        } else {
            Logger.error("query: The database is null!!");
            Checks.logException();
        }

        return cursor;
    }


    /**
     * Returns the number of rows changed, or -1 when the database is closed or an error occurs; 0
     * means the where clause matched nothing. values must be non-null because its keys are logged
     * first.
     */
    public long update(String tableName, ContentValues values, String where){

        Logger.debug("update: "+values.keySet());
        if(database != null) {
            try {
                return database.update(tableName ,values, where, null);
            } catch (Exception e) {
                Logger.error(e, "cannot update: ");
            }
        } else {
            Logger.error("update: The database is null!!");
            Checks.logException();
            return -1L;

        }
        return -1L;
    }

    /**
     * Returns the number of rows removed, or -1 when the database is closed or the delete throws.
     */
    public long delete(String tableName, String where){
        if(database != null) {
            try {
                return database.delete(tableName, where, null);
            } catch (Exception e) {
                Logger.error(e, "cannot delete: ");
            }
        } else {
            Logger.error("delete: The database is null!!");
            Checks.logException();
        }
        return -1L;
    }

    /**
     * With CONFLICT_FAIL a duplicate primary key makes the insert fail, and that case, like a
     * closed database or an exception, ends with -1 rather than a row id.
     */
    public long insert(String tableName, ContentValues values) {
        Logger.debug("insert: " + values.keySet());
        if (database != null) {
            try {
                return database.insertWithOnConflict(tableName, "", values, SQLiteDatabase.CONFLICT_FAIL);
            } catch (Exception e) {
                Logger.error(e, "insertion failed: ");
            }
        } else {
            Logger.error("insert: The database is null!!");
            Checks.logException();
        }

        return -1L;
    }

    /**
     * Issues one delete statement for each expired permission id.
     */
    public void deleteExpiredPermissions() {
        Set<String> permissionIds = findExpiredPermissionIds();
        for(String id: permissionIds) {
            delete("permissions", "_id='"+id+"'");
        }
    }

    /**
     * Scans every permissions row and keeps the ids whose validTo lies in the past, meaning
     * ScheduleFormatter.secondsUntil returns a negative value. For example, a validTo one minute
     * ago gives about -60 and is collected, while one that gives 0 is kept. The TreeSet removes
     * duplicate ids.
     */
    private Set<String> findExpiredPermissionIds() {
        Set<String> permissionIds = new TreeSet<>();
        String[] columns = new String[]{"_id", "validTo"};
        Cursor cursor = query("permissions", columns, null);
        // moveToFirst runs only when there are rows, and the cursor is closed on both paths.
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                long timeUntil = ScheduleFormatter.secondsUntil(cursor.getString(cursor.getColumnIndex(columns[1])));
                if(timeUntil < 0) {
                    permissionIds.add(cursor.getString(cursor.getColumnIndex(columns[0])));
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return permissionIds;
    }

    /**
     * Opens the named file at DATABASE_VERSION and holds the schema and its migrations.
     */
    static class SecureDatabaseHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        private static final int DATABASE_VERSION = 15;

        private String databaseName;
        /**
         * The application context is stored, not the passed one. deleteDatabase uses it to find
         * the file, and upgrade steps pass it to NetworkService.
         */
        Context appContext = null;


        SecureDatabaseHelper(Context context, String databaseName){
            super(context, databaseName, null, DATABASE_VERSION);
            appContext = context.getApplicationContext();
            this.databaseName = databaseName;
        }

        /**
         * A new file gets every table at the current schema here, so onUpgrade does not run for
         * it. Errors are logged rather than thrown.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            if(sqLiteDatabase != null) {
                try {
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Certificates (PrivateKey TEXT, PrivateSigningKey TEXT, PublicSigningKey TEXT, " +
                            "SignedPublicCertificate TEXT, UUID TEXT, DeviceName TEXT, Expiry TEXT, DeviceType TEXT)");

                    // Key counts are stored as text with a default of '0'. batteryLevel defaults
                    // to -1, and the other power fields default to 0.
                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Locks (_id TEXT NOT NULL PRIMARY KEY, name TEXT, description TEXT, LockSharedSecret TEXT, " +
                            "activePermissions " + "NUMERIC, pendingPermissions " + "NUMERIC," +
                            " rejectedPermissions " + "NUMERIC, revokedPermissions " + "NUMERIC, " +
                            "HardwareCertificate TEXT, " + "brand TEXT, firmwareVersion TEXT, upgradeVersion TEXT, Latitude TEXT, Longitude TEXT, Timezone TEXT, upgradeStatus TEXT, NinePlusOne TEXT DEFAULT 'NO', " +
                            "availableKeyCount TEXT DEFAULT '0', totalKeyCount TEXT DEFAULT '0', maxKeyCount TEXT DEFAULT '0', remainingKeyCount TEXT DEFAULT '0', " +
                            "boltState TEXT, boltStateTime TEXT, hardwareType NUMERIC DEFAULT 0, sequenceNumber NUMERIC DEFAULT 0, historySequenceNumber NUMERIC DEFAULT 0, batteryLevel INTEGER DEFAULT -1, " +
                            "batteryChargeStatus INTEGER DEFAULT 0, mainPowerStatus INTEGER DEFAULT 0)");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Permissions (_id TEXT NOT NULL PRIMARY KEY, lock_id TEXT, name TEXT, message TEXT, certificate TEXT, " +
                            "grantee_id TEXT, grantee_firstname TEXT, grantee_lastname TEXT, grantee_username TEXT, " +
                            "grantor_id TEXT, grantor_firstname TEXT, grantor_lastname TEXT, grantor_username TEXT, " +
                            "status TEXT, type TEXT, validFrom TEXT, validTo TEXT, start TEXT, end TEXT, expiry TEXT, upgradeStatus TEXT)");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Devices (permission_id TEXT NOT NULL PRIMARY KEY, lock_id TEXT, deviceDbuToken TEXT, deviceVerificationToken TEXT, " +
                            "grantee_device_id TEXT, grantor_user_id TEXT, certificate TEXT, status TEXT, name TEXT)");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Profile (UserID TEXT NOT NULL PRIMARY KEY, Username TEXT, FirstName TEXT, LastName TEXT, Verified NUMERIC)");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Users (_id TEXT NOT NULL PRIMARY KEY, Username TEXT, FirstName TEXT, LastName TEXT)");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LockFeatures (lock_id TEXT NOT NULL, feature NUMERIC NOT NULL DEFAULT '0', available TEXT NOT NULL DEFAULT 'NO', " +
                            "requiredVersion TEXT DEFAULT '0.0.1', reason NUMERIC NOT NULL DEFAULT '0')");

                    sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UserFeatures (user_id TEXT NOT NULL, feature NUMERIC NOT NULL DEFAULT '0', available TEXT NOT NULL DEFAULT 'NO', " +
                            "requiredVersion TEXT DEFAULT '0.0.1', reason NUMERIC NOT NULL DEFAULT '0')");
                } catch (Exception e) {
                    Logger.error(e, "failed to create database");
                }
            }
        }

        /**
         * Each block applies one step, and every block above oldVersion runs in order. For
         * example, a file at version 10 gets steps 11 through 15 in sequence. A column added here
         * must also be in onCreate, so that new and upgraded files match.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            if (oldVersion < 3) {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS LockFeatures (lock_id TEXT NOT NULL, feature NUMERIC NOT NULL DEFAULT '0', available TEXT NOT NULL DEFAULT 'NO', " +
                        "requiredVersion TEXT DEFAULT '0.0.1', reason NUMERIC NOT NULL DEFAULT '0')");
            }

            if (oldVersion < 4) {
                // Users is dropped instead of altered, so its stored rows are discarded.
                sqLiteDatabase.execSQL("DROP TABLE Users");

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Users (_id TEXT NOT NULL PRIMARY KEY, Username TEXT, FirstName TEXT, LastName TEXT)");
            }

            if (oldVersion < 5) {
                sqLiteDatabase.execSQL("ALTER TABLE Permissions ADD start TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Permissions ADD end TEXT");

                // Pending network jobs are cancelled after this Permissions change, and the same
                // is done after the Locks change in the next step.
                NetworkService.cancelPendingJobs(appContext);
            }

            if (oldVersion < 6) {
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD boltState TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD boltStateTime TEXT");

                NetworkService.cancelPendingJobs(appContext);
            }

            if (oldVersion < 7) {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UserFeatures (user_id TEXT NOT NULL, feature NUMERIC NOT NULL DEFAULT '0', available TEXT NOT NULL DEFAULT 'NO', " +
                        "requiredVersion TEXT DEFAULT '0.0.1', reason NUMERIC NOT NULL DEFAULT '0')");
            }

            if (oldVersion < 8) {
                sqLiteDatabase.execSQL("ALTER TABLE Certificates ADD DeviceName TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Certificates ADD Expiry TEXT");
                sqLiteDatabase.execSQL("ALTER TABLE Devices ADD name TEXT");
            }

            if (oldVersion < 9) {
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD hardwareType NUMERIC DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE Certificates ADD DeviceType TEXT");
            }

            // Step 9 may already have added DeviceType during this same upgrade. Adding the column
            // a second time would throw, so its presence is checked first.
            if (oldVersion < 10) {
                if(!hasDeviceTypeColumn(sqLiteDatabase)) {
                    sqLiteDatabase.execSQL("ALTER TABLE Certificates ADD DeviceType TEXT");
                }
            }

            if (oldVersion < 11) {
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD upgradeVersion TEXT");
            }

            if (oldVersion < 12) {
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD sequenceNumber NUMERIC DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD historySequenceNumber NUMERIC DEFAULT 0");
            }

            // Rebuilds Devices with the onCreate definition, carrying over the data in the listed
            // columns.
            if (oldVersion < 13) {
                recreateTable(sqLiteDatabase,
                        "Devices",
                        "CREATE TABLE IF NOT EXISTS Devices (permission_id TEXT NOT NULL PRIMARY KEY, lock_id TEXT, deviceDbuToken TEXT, deviceVerificationToken TEXT, " +
                                "grantee_device_id TEXT, grantor_user_id TEXT, certificate TEXT, status TEXT, name TEXT)",
                        Arrays.asList("permission_id", "lock_id", "deviceDbuToken", "deviceVerificationToken", "grantee_device_id", "grantor_user_id", "certificate", "status", "name"));
            }
            if ( oldVersion < 14) {
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD COLUMN batteryLevel INTEGER DEFAULT -1;");
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD COLUMN batteryChargeStatus INTEGER DEFAULT 0;");
                sqLiteDatabase.execSQL("ALTER TABLE Locks ADD COLUMN mainPowerStatus INTEGER DEFAULT 0;");
            }
            if(oldVersion < 15) {
                recreateTable(sqLiteDatabase, "Certificates", "CREATE TABLE IF NOT EXISTS Certificates (PrivateKey TEXT, PrivateSigningKey TEXT, PublicSigningKey TEXT, " +
                        "SignedPublicCertificate TEXT, UUID TEXT, DeviceName TEXT, Expiry TEXT, DeviceType TEXT)",
                        Arrays.asList("PrivateKey",
                                "PrivateSigningKey",
                                "PublicSigningKey",
                                "SignedPublicCertificate",
                                "UUID",
                                "DeviceName",
                                "Expiry",
                                "DeviceType"));
            }
            if (oldVersion < 16) {
                recreateTable(sqLiteDatabase, "Profile", "CREATE TABLE IF NOT EXISTS Profile (UserID TEXT NOT NULL PRIMARY KEY, Username TEXT, FirstName TEXT, LastName TEXT, Verified NUMERIC)",
                        Arrays.asList("UserID", "Username", "FirstName", "LastName", "Verified"));
            }

        }

        /** Rebuild a table with a new schema, copying the listed columns over from the old one. */
        private void recreateTable(SQLiteDatabase sqLiteDatabase, String table, String creationSQL, List<String> columns) {
            // Renames the old table, creates the new one, copies rows by the listed names and
            // drops the copy. The INSERT names no target columns, so the list order must match the
            // new table's column order, and each listed column must exist in the old table.
            sqLiteDatabase.execSQL("ALTER TABLE " + table + " RENAME TO temp_table");
            sqLiteDatabase.execSQL(creationSQL);
            sqLiteDatabase.execSQL("INSERT INTO " + table + " SELECT " + joinColumns(columns) +
                    " FROM temp_table");
            sqLiteDatabase.execSQL("DROP TABLE temp_table");
        }

        /**
         * Puts ", " between names, so [a, b, c] gives "a, b, c".
         */
        private String joinColumns(List<String> list) {
            StringBuilder builder = new StringBuilder();
            for (String item : list) {
                builder.append(item);
                if (list.indexOf(item) != list.size() - 1) { // add comma and space after item
                    // if not last item
                    builder.append(", ");
                }
            }
            return builder.toString();
        }

        /**
         * Removes only the main file at the app's database path. Returns false if the file was
         * absent or could not be deleted.
         */
        public boolean deleteDatabase() {
            Logger.debug("Deleting database.");
            File f = new File(appContext.getDatabasePath(databaseName).getPath());
            if (f.exists()) {
                return f.delete();
            }
            return false;
        }

        /** Determine if the DeviceType column is present in the table. */
        private boolean hasDeviceTypeColumn(SQLiteDatabase sqLiteDatabase) {
            try {
                try (Cursor c1 = sqLiteDatabase.rawQuery("SELECT * FROM Certificates LIMIT 0",
                        null)) {
                    // LIMIT 0 reads no rows but still exposes the column names; any error above
                    // counts as the column being absent.
                    return c1.getColumnIndex("DeviceType") != -1;
                }
            } catch (Exception e) {
                Logger.error(e, "error: ");
                return false;
            }
        }
    }
}
