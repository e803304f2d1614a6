/*
 * Stand-in for the app's cloud API (issue 8): the state the stand-in keeps while it runs (users,
 * sessions, locks, permissions/eKeys, events, commands, gateways, firmware) and the JSON shapes
 * the app reads them in (the SDK's Moshi adapters and the older client's Gson models).
 */
package com.nortafen.cloudstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Model {

    private Model() {
    }

    static final class User {
        final String id;
        final String username;
        String password;
        String firstName;
        String lastName;
        boolean confirmedEmail;
        boolean securityQuestions;
        String confirmCode;
        final Map<Integer, String> answers = new LinkedHashMap<>();
        final List<Object> attributes = new ArrayList<>();
        final long created = System.currentTimeMillis();

        User(String id, String username) {
            this.id = id;
            this.username = username;
        }

        String fullName() {
            String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
            return name.isEmpty() ? username : name;
        }
    }

    static final class Session {
        final String id;
        final String sharedSecret;
        final String userId;
        final String deviceId;
        final String deviceName;
        final String deviceCertificate;
        final List<String> pushTokens = new ArrayList<>();
        final Map<String, String> webTokens = new LinkedHashMap<>();
        boolean revoked;

        Session(String id, String sharedSecret, String userId, String deviceId, String deviceName,
                String deviceCertificate) {
            this.id = id;
            this.sharedSecret = sharedSecret;
            this.userId = userId;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            this.deviceCertificate = deviceCertificate;
        }
    }

    static final class Permission {
        final String id;
        final String lockId;
        String type;
        String status;
        String name;
        String message;
        String start;
        String end;
        String validFrom;
        String validTo;
        String expiry;
        final String created;
        String grantorId;
        String granteeId;
        /** For type Device: the phone this permission belongs to, and its secrets for the lock. */
        String deviceId;
        String certificate;
        String mobileSecret;
        String hardwareSecret;

        Permission(String id, String lockId, String type, String status) {
            this.id = id;
            this.lockId = lockId;
            this.type = type;
            this.status = status;
            this.created = Crypto.utcMillis(System.currentTimeMillis());
        }

        boolean isDevice() {
            return "Device".equals(type);
        }

        boolean isAccepted() {
            return "Accepted".equals(status);
        }

        boolean isManager() {
            return isAccepted() && ("Owner".equals(type) || "Admin".equals(type));
        }
    }

    static final class Event {
        final String id;
        final String event;
        final String performerId;
        final String receiverId;
        final String target;
        final long time;
        final Integer code;
        final Double data;

        Event(String id, String event, String performerId, String receiverId, String target, long time,
              Integer code, Double data) {
            this.id = id;
            this.event = event;
            this.performerId = performerId;
            this.receiverId = receiverId;
            this.target = target;
            this.time = time;
            this.code = code;
            this.data = data;
        }
    }

    static final class Command {
        final String id;
        final String lockId;
        final String userId;
        final int type;
        int status;
        final long created = System.currentTimeMillis();

        Command(String id, String lockId, String userId, int type, int status) {
            this.id = id;
            this.lockId = lockId;
            this.userId = userId;
            this.type = type;
            this.status = status;
        }
    }

    static final class Lock {
        final String id;
        String name;
        String brand = "0";
        String description = "";
        String zipcode;
        String firmwareVersion = "";
        int hardwareType;
        double timeOffset;
        String deviceCert;
        String hardwareCert;
        String sessionCert;
        /** Bolt state name as the app parses it (Locked, Unlocked, BoltJam...), null while unknown. */
        String boltState;
        long boltStateTime;
        Integer batteryLevel;
        Integer batteryChargeStatus;
        Integer mainPowerStatus;
        String away;
        /** Thermostat features linked to the lock (4 Nest, 8 Honeywell), shown among its features. */
        final List<Integer> thermostats = new ArrayList<>();
        String gatewayId;
        long sequenceNumber;
        long historySequenceNumber;
        final String deviceCertToken = Crypto.randomB64(16);
        final Map<String, Permission> permissions = new LinkedHashMap<>();
        final List<Event> events = new ArrayList<>();
        final List<Command> commands = new ArrayList<>();
        final List<String> historyCertificates = new ArrayList<>();
        final List<String> informationCertificates = new ArrayList<>();

        Lock(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Gateway {
        final String id;
        final String ownerId;
        String name;
        String sessionCertificate;
        String firmwareVersion;
        final List<String> lockIds = new ArrayList<>();

        Gateway(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    /** The firmware the stand-in offers: an image and its header certificate (TLV). */
    static final class Firmware {
        final String version;
        final byte[] image;
        final String certificate;

        Firmware(String version, int size) {
            this.version = version;
            this.image = new byte[size];
            new Random(version.hashCode()).nextBytes(image);
            Map<Byte, byte[]> tags = new LinkedHashMap<>();
            tags.put((byte) 1, version.getBytes(StandardCharsets.UTF_8));
            tags.put((byte) 2, Crypto.sha256(image));
            tags.put((byte) 3, new byte[] {(byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
            this.certificate = Crypto.b64(Crypto.tlvEncode(tags));
        }

        /** True when the given version is older than this one (dotted numbers). */
        boolean isNewerThan(String other) {
            if (other == null || other.isEmpty()) {
                return false;
            }
            String[] a = version.split("\\.");
            String[] b = other.split("\\.");
            try {
                for (int i = 0; i < Math.max(a.length, b.length); i++) {
                    int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                    int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                    if (x != y) {
                        return x > y;
                    }
                }
            } catch (NumberFormatException e) {
                return !version.equals(other);
            }
            return false;
        }
    }

    /** Bolt state names the app parses (BoltStateInfo.parseState) and their codes (Hardware). */
    static int stateCode(String state) {
        if (state == null) {
            return 0;
        }
        switch (state) {
            case "Locked": return 1;
            case "Unlocked": return 2;
            case "BoltJam": return 8;
            case "LockedBoltJam": return 9;
            case "UnlockedBoltJam": return 10;
            default: return 0;
        }
    }

    static String stateName(int code) {
        switch (code) {
            case 1: return "Locked";
            case 2: return "Unlocked";
            case 8: return "BoltJam";
            case 9: return "LockedBoltJam";
            case 10: return "UnlockedBoltJam";
            default: return null;
        }
    }
}
