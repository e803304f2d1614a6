/*
 * Static helpers for the provider package. One opens the app-private shared preferences file, and
 * the other joins the device manufacturer, model and product, in that order, with commas and no
 * spaces.
 */
package com.nortafen.sdk.common.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Helper methods that provide device data.
 */
public abstract class DeviceInfoHelper {

  static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("com.nortafen.USER_PREFS", Context.MODE_PRIVATE);
  }

  static String getDeviceInfo() {
    return new StringBuilder()
        .append(Build.MANUFACTURER)
        .append(",")
        .append(Build.MODEL)
        .append(",")
        .append(Build.PRODUCT)
        .toString();
  }
}
