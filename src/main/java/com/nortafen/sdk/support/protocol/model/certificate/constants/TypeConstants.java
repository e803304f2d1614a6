/*
 * Declares no fields; read by reflection through a FieldNameLookup.
 */
package com.nortafen.sdk.support.protocol.model.certificate.constants;

public final class TypeConstants {
}
