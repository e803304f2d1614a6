/*
 * Declares no fields; FieldNameLookup reflects over it for names.
 */
package com.nortafen.sdk.support.protocol.model.certificate.constants;

public final class FlagConstants {
    private FlagConstants() {

    }
}
