package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Body that invites a user to a lock: the invitee's user name, the key's name and type, a message
 * and the schedule's start and end.
 */
public abstract class PermissionCreateJson {

    public abstract String toUsername();

    public abstract String name();

    public abstract String type();

    public abstract String message();

    /**
     * start and end are passed through as strings; this type checks neither their format nor their
     * order.
     */
    public abstract String start();

    public abstract String end();

    /**
     * Decoding uses SharedAccessInviteJson.SharedAccessInviteJsonAdapter.
     */
    public static JsonAdapter<PermissionCreateJson> jsonAdapter(Moshi moshi) {
        return new SharedAccessInviteJson.SharedAccessInviteJsonAdapter(moshi);
    }
}
