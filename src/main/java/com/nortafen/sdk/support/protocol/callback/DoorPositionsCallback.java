/*
 * Listener that receives a Pair2 combining a UUID with a DoorPosition as each result.
 */
package com.nortafen.sdk.support.protocol.callback;

import com.nortafen.sdk.common.Pair2;
import com.nortafen.sdk.support.protocol.model.DoorPosition;

import java.util.UUID;

public interface DoorPositionsCallback extends ResultCallback<Pair2<UUID, DoorPosition>> {

}
