/*
 * Listener for a Bundle result, grouped by the dispatcher under this interface's name.
 */
package com.nortafen.sdk.support.protocol.callback;

import android.os.Bundle;

public interface BundleCallback extends ResultCallback<Bundle> {
}
