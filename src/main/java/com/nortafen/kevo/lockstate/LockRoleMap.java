/*
 * Maps each Key2.AccessType ordinal to a case number so a switch can branch on plain ints.
 */
package com.nortafen.kevo.lockstate;

import com.nortafen.sdk.residential.key.Key2;

/**
 * Ordinal lookup table used when switching over key roles.
 */

@kotlin.Metadata(mv = {1, 1, 13})
public final class LockRoleMap {
  // The array is sized to all AccessType values, and any value not assigned below keeps 0.
  public static final int[] $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role = new int[Key2.AccessType.values().length];

  static {
    // For example, Owner's ordinal maps to case 1 and Unknown's to case 6.
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Owner.ordinal()] = 1;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Admin.ordinal()] = 2;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Anytime.ordinal()] = 3;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Scheduled.ordinal()] = 4;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Guest.ordinal()] = 5;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[Key2.AccessType.Unknown.ordinal()] = 6;
  }
}
