/*
 * Stand-in for the app's cloud API (issue 8): the request signature as the app computes it
 * (HeaderMacBuilder: HMAC-SHA512 keyed with the Base64-decoded secret over the body, then the
 * decoded server nonce, then the decoded client nonce; Base64 NO_WRAP), Android's lenient Base64
 * decoding that the app's signing uses, the app's TLV certificate format, and small helpers.
 */
package com.nortafen.cloudstub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    static final SecureRandom RANDOM = new SecureRandom();

    private Crypto() {
    }

    /**
     * The MAC the app's HeaderMacBuilder computes; like it, an empty string when a secret or nonce
     * can't be decoded.
     */
    static String headerMac(String secret, byte[] body, String serverNonce, String clientNonce) {
        try {
            byte[] key = androidDecode(secret);
            byte[] server = androidDecode(serverNonce);
            byte[] client = androidDecode(clientNonce);
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
            mac.update(body);
            mac.update(server);
            mac.update(client);
            return Base64.getEncoder().encodeToString(mac.doFinal());
        } catch (Exception e) {
            return "";
        }
    }

    static boolean constantEquals(String a, String b) {
        return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * android.util.Base64.decode(s, DEFAULT): characters outside the alphabet are skipped, '='
     * ends the data; a lone trailing character or misplaced padding is an error.
     */
    static byte[] androidDecode(String s) {
        // A null string throws IllegalArgumentException here, whereas
        // android.util.Base64.decode(String, int) calls getBytes on it and so throws
        // NullPointerException.
        if (s == null) {
            throw new IllegalArgumentException("null");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int state = 0;
        int value = 0;
        for (byte raw : s.getBytes(StandardCharsets.UTF_8)) {
            int d = decodeChar(raw & 0xff);
            switch (state) {
                case 0:
                    if (d >= 0) {
                        value = d;
                        state++;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 1:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        state++;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 2:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        state++;
                    } else if (d == -2) {
                        out.write(value >> 4);
                        state = 4;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 3:
                    if (d >= 0) {
                        value = (value << 6) | d;
                        out.write(value >> 16);
                        out.write(value >> 8);
                        out.write(value);
                        state = 0;
                    } else if (d == -2) {
                        out.write(value >> 10);
                        out.write(value >> 2);
                        state = 5;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                case 4:
                    if (d == -2) {
                        state++;
                    } else if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
                    break;
                default:
                    if (d != -1) {
                        throw new IllegalArgumentException("bad base-64");
                    }
            }
        }
        switch (state) {
            case 1:
            case 4:
                throw new IllegalArgumentException("bad base-64");
            case 2:
                out.write(value >> 4);
                break;
            case 3:
                out.write(value >> 10);
                out.write(value >> 2);
                break;
            default:
                break;
        }
        return out.toByteArray();
    }

    private static int decodeChar(int c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return c == '=' ? -2 : -1;
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] random(int length) {
        byte[] data = new byte[length];
        RANDOM.nextBytes(data);
        return data;
    }

    static String randomB64(int length) {
        return b64(random(length));
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256Hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sha256(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The app's TLV certificate (TlvDecoder): tag byte, little-endian 16-bit length, value. Returns
     * null when the Base64 text is no well-formed TLV.
     */
    static Map<Byte, byte[]> tlv(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] data = androidDecode(base64);
            Map<Byte, byte[]> values = new LinkedHashMap<>();
            int cursor = 0;
            while (cursor < data.length) {
                if (data.length - cursor < 3) {
                    return null;
                }
                byte tag = data[cursor];
                int size = ByteBuffer.wrap(data, cursor + 1, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
                cursor += 3;
                if (size > data.length - cursor) {
                    return null;
                }
                values.put(tag, Arrays.copyOfRange(data, cursor, cursor + size));
                cursor += size;
            }
            return values.isEmpty() ? null : values;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static byte[] tlvEncode(Map<Byte, byte[]> tags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Byte, byte[]> e : tags.entrySet()) {
            out.write(e.getKey());
            out.write(e.getValue().length & 0xff);
            out.write((e.getValue().length >> 8) & 0xff);
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    /** The UUID a TLV certificate carries under tag 50 (as the app's identity certificate does). */
    static UUID tlvUuid(String base64) {
        Map<Byte, byte[]> tags = tlv(base64);
        byte[] id = tags == null ? null : tags.get((byte) 50);
        if (id == null || id.length != 16) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(id);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /** UTC time as the app parses it (DateUtils: yyyy-MM-dd'T'HH:mm:ss). */
    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** UTC time with milliseconds (ScheduleFormatter: yyyy-MM-dd'T'HH:mm:ss.SSS). */
    static String utcMillis(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
