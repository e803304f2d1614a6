/*
 * Turns the nested TLV block stored under tag -73 into a list of DeviceSetting objects, one per
 * inner tag, in encoded order.
 */
package com.nortafen.sdk.support.protocol.model.certificate;

import com.nortafen.sdk.common.DeviceSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CertificateEntries extends Certificate {

    public static List<DeviceSetting> readEntries(Certificate certificate) {
        byte[] bytes = certificate.get((byte) -73);
        // The tag must be present; a null array makes decode fail when it reads the length.
        Map<Byte, byte[]> values = certificate.codec.decode(bytes);

        List<DeviceSetting> contents = new ArrayList<>();
        for(Map.Entry<Byte, byte[]> next : values.entrySet()) {
            contents.add(new DeviceSetting(next.getKey(), next.getValue()));
        }

        return contents;
    }
}
