/*
 * Pairs a lock feature id with its availability flag and orders items by id so they can sit in a
 * TreeSet; readFeatures builds such a set from LockFeatures rows.
 */
package com.nortafen.sdk.support.cache;

import android.database.Cursor;

import com.nortafen.sdk.support.lockdata.LockFeature2;

import java.util.Set;
import java.util.TreeSet;

public class LockFeatureItem implements LockFeature2 {
  private boolean available;
  private int feature;

  @Override
  public int compareTo(LockFeature2 another1) {
    return compareByFeature((LockFeature2) another1);
  }

  public LockFeatureItem(int feature, boolean active) {
    this.available = active;
    this.feature = feature;
  }

  @Override
  public int getRank() {
    return feature;
  }

  @Override
  public boolean isActive() {
    return available;
  }

  /**
   * Orders by the difference of ids: feature 3 against 5 gives -2, so 3 sorts first, and equal ids
   * compare as 0.
   */
  public int compareByFeature(LockFeature2 another) {
    return feature - another.getRank();
  }

  public static Set<LockFeature2> readFeatures(Cursor features) {
    Set<LockFeature2> result = new TreeSet<>();
    if (features != null) {
      for (int i = 0, count = features.getCount(); i < count; i++) {
        features.moveToPosition(i);
        final int featureId = features.getInt(features.getColumnIndex("feature"));
        final String activeField = features.getString(features.getColumnIndex("available"));
        // Only the exact text "true" counts as available. A duplicate feature id is not added
        // again, so the first row read wins.
        result.add(new LockFeatureItem(featureId, "true".equals(activeField)));
      }
    }
    return result;
  }
}
