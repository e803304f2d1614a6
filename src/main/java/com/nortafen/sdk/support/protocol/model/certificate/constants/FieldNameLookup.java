/*
 * Maps byte values to the names of byte fields declared on a given class, for readable TLV dumps;
 * values with no matching field fall back to hex.
 */
package com.nortafen.sdk.support.protocol.model.certificate.constants;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.logging.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class FieldNameLookup {
    private Map<Byte, String> names;
    private Class type;

    public FieldNameLookup(Class type) {
        this.type = type;
    }

    public String nameOf(byte field) {
        // The map is built on the first call and cached; later calls only look it up.
        if(names == null) {
            Map<Byte, String> names = new HashMap<>();

            Field[] fields = type.getDeclaredFields();
            for(Field declaration : fields) {
                int modifiers = declaration.getModifiers();

                // A field qualifies if it is static or final (either one) and of primitive byte
                // type; if two fields share a value, the last one read wins.
                boolean isStaticOrFinal = (modifiers & (Modifier.STATIC | Modifier.FINAL)) != 0;
                boolean isByteType = byte.class == declaration.getType();

                if(isStaticOrFinal && isByteType) {
                    try {
                        names.put((Byte) declaration.get(null), declaration.getName());

                    } catch(IllegalAccessException e) {
                        Logger.error("Unable to access value for field: " + declaration.getName() + "via reflection. Is the field public?");
                    }
                }
            }

            this.names = names;
        }

        String name = names.get(field);
        if(name == null) {
            return "0x" + ByteUtils.byteToHex(field);
        }

        return name;
    }
}
