/*
 * Abstract holder of a single int count; jsonAdapter supplies the CommandJson adapter for it.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class SequenceCounter {

    public static JsonAdapter<SequenceCounter> jsonAdapter(Moshi moshi) {

        return new CommandJson.CommandJsonAdapter(moshi);
    }

    public abstract int getCount();
}
