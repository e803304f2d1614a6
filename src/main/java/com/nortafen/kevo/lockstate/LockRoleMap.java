package com.nortafen.kevo.lockstate;

import com.nortafen.sdk.residential.key.KeyPermission;

/**
 * Ordinal lookup table used when switching over key roles.
 */

@kotlin.Metadata(mv = {1, 1, 13})
public final class LockRoleMap {
  // Indexed by Role ordinal and holding values 1 to 6, so that a switch over roles can use fixed
  // case numbers. Any role not listed here maps to 0.
  public static final int[] $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role = new int[KeyPermission.Role.values().length];

  static {
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Owner.ordinal()] = 1;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Admin.ordinal()] = 2;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Anytime.ordinal()] = 3;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Scheduled.ordinal()] = 4;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Guest.ordinal()] = 5;
    $SwitchMap$com$unikey$sdk$residential$key$KeyPermission$Role[KeyPermission.Role.Unknown.ordinal()] = 6;
  }
}
