/*
 * Declares no fields; TlvDecoder uses it to name tag keys.
 */
package com.nortafen.sdk.support.protocol.model.certificate.constants;

public final class TagConstants {
    private TagConstants() {

    }
}
