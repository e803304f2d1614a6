/*
 * Holds a lock's bolt state with the time it was observed and, from the first constructor only,
 * the KeyInfo that reported it. readBoltState rebuilds an instance from database strings through
 * parseState and DateUtils.parseDate.
 */
package com.nortafen.sdk.support.cache;

import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.support.lockdata.KeyInfo;
import com.nortafen.support.util.DateUtils;

import java.util.Date;

import net.sqlcipher.Cursor;

public class BoltStateInfo {
  private HardwareState state;
  /**
   * Only the first constructor sets this, so getSource returns null for instances built by the
   * other two.
   */
  private KeyInfo observer = null;
  private Date stateTime;

  public BoltStateInfo(HardwareState state, String intentTime, KeyInfo key) {
    this.stateTime = DateUtils.parseDate(intentTime);
    this.observer = key;
    this.state = state;
  }

  public BoltStateInfo(HardwareState state, Date intentTime) {
    this.state = state;
    this.stateTime = intentTime;
  }

  public BoltStateInfo(String state, String stateTime) {
    this.stateTime = DateUtils.parseDate(stateTime);
    this.state = parseState(state);
  }

  public HardwareState getState() {
    return state;
  }

  /**
   * Absolute DateUtils.secondsBetween value from stateTime to now. With no stateTime it is
   * Long.MAX_VALUE, so an untimed state counts as older than any timed one.
   */
  public long getAgeMillis() {
    return stateTime == null ? Long.MAX_VALUE : Math.abs(DateUtils.secondsBetween(stateTime, new Date()));
  }

  public KeyInfo getSource() {
    return observer;
  }

  /**
   * Matching ignores case: "LockedBoltJam" lowercases to "lockedboltjam" and gives JammedLocked.
   * Unlisted text gives Unknown, and a null argument throws at toLowerCase.
   */
  public static HardwareState parseState(String state) {
    switch (state.toLowerCase()) {
      case "unknown": return HardwareState.Unknown;
      case "locked": return HardwareState.Locked;
      case "unlocked": return HardwareState.Unlocked;
      case "boltjam": return HardwareState.Jammed;
      case "lockedboltjam": return HardwareState.JammedLocked;
      case "unlockedboltjam": return HardwareState.JammedUnlocked;
      default: return HardwareState.Unknown;
    }
  }

  public static BoltStateInfo readBoltState(Cursor cursor) {
    String state = cursor.getString(cursor.getColumnIndex("boltState"));
    String stateTime = cursor.getString(cursor.getColumnIndex("boltStateTime"));
    // A null state column returns null rather than Unknown; a null time alone still builds an
    // instance.
    return state == null ? null : new BoltStateInfo(state, stateTime);
  }
}
