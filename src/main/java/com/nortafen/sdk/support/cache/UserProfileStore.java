/*
 * Writes a user's profile, verification level and feature list from a JSON user object into the
 * encrypted database, and reads the level back as a status code. saveUser stores a value from 0 to
 * 3 in the Verified column, and getVerificationStatus maps it.
 */
package com.nortafen.sdk.support.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.Gson;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.model.UserFeature;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProfileStore {
  /**
   * Synchronized on the class, so concurrent saves do not interleave. Any exception, such as a
   * missing required field, is caught and logged, and nothing reaches the caller.
   */
  public static synchronized void saveUser(Context context, JSONObject userJson, ApiClientFactory apiClient) {
    try {
      JSONObject profile = userJson.getJSONObject("profile");
      JSONObject stats = userJson.optJSONObject("statistic");
      ContentValues values = new ContentValues();
      final String id = userJson.getString("id");
      values.put("UserID", id);
      values.put("UserName", userJson.getString("username"));
      values.put("FirstName", profile.getString("firstName"));
      values.put("LastName", profile.getString("lastName"));
      JSONObject account = userJson.optJSONObject("account");
      // Security questions add 2 and a confirmed email adds 1: both give 3, email only gives 1,
      // questions only give 2, neither gives 0.
      int verificationLevel = account.getBoolean("hasSecurityQuestions") ? (2 ) : 0;
      verificationLevel = account.getBoolean("hasConfirmedEmail") ? (verificationLevel + 1) : verificationLevel;
      values.put("Verified", verificationLevel);
      //noinspection ConstantConditions
      SecureDatabase db = SecureDatabase.getInstance(context, apiClient);

      final JSONArray features = userJson.optJSONArray("features");
      // Without a features array, the stored features are left as they are. With one, db.delete is
      // called on UserFeatures with a null where clause, then one row per feature is inserted with
      // the user id.
      if (features != null) {
        final Gson gson = new Gson();
        final String data = features.toString();
        final UserFeature[] userFeatures = gson.fromJson(data, UserFeature[].class);
        final List<UserFeature> featureList = Arrays.asList(userFeatures);
        db.delete("UserFeatures", null);
        for (UserFeature f : featureList) {
          ContentValues featureValues = new ContentValues();
          f.toContentValues(featureValues);
          featureValues.put("user_id", id);
          db.insert("UserFeatures", featureValues);
        }
      }

      // Runs after the feature write, so a failure here still leaves the new features stored.
      if (db.update("Profile", values, "UserID=" + DatabaseUtils.sqlEscapeString(userJson.getString("id"))) <= 0) {
        Checks.checkCondition(db.insert("Profile", values) != -1);
      }
    }
    catch (Exception e) {
      Logger.logError(e, "Couldn't save user data.");
    }
  }

  /**
   * Returns -1 when there is no database, no cursor, or a stored value outside 0 to 3. A stored 2
   * (questions only) maps to 0, so a status above 0 needs a confirmed email, and 3 marks both
   * flags.
   */
  public static int getVerificationStatus(Context context, String uid, ApiClientFactory apiClient) {
    SecureDatabase db = SecureDatabase.getInstance(context, apiClient);
    int result = -1;
    if (db != null) {
      Cursor user = db.query("profile", new String[]{"UserID", "Verified"}, "UserID=" + DatabaseUtils.sqlEscapeString(uid));
      if (user != null) {
        int count = user.getCount();
        Checks.checkCondition(count > 0);

        if (count > 0) {
          user.moveToFirst();
          final int status = user.getInt(user.getColumnIndex("Verified"));
          switch (status) {
            case 0:
            case 2:
              result = 0;
              break;
            case 1:
              result = 1;
              break;
            case 3:
              result = 3;
              break;
          }
        }
        user.close();
      }
    }
    return result;
  }
}
