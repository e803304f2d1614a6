/*
 * Listener for a Bundle result, kept in a dispatcher group separate from BundleCallback.
 */
package com.nortafen.sdk.support.protocol.callback;

import android.os.Bundle;

public interface BundleResultCallback extends ResultCallback<Bundle> {
}
