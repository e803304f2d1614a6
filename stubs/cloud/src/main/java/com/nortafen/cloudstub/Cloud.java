/*
 * Stand-in for the app's cloud API (issue 8): the endpoints the app's request code calls, with
 * their checks and state. Paths, bodies, headers and sub-status codes follow what the app sends
 * and reads: the SDK's Retrofit interfaces and Moshi adapters (com/nortafen/sdk/residential/**),
 * the older request client (com/nortafen/support/apiandroidclient/**, com/nortafen/kevo/network/**)
 * and the websocket readers (injection/LockResultNotifier, sdk/support/lockdata/LockStatusListener).
 * Paths are matched without case and with or without the older client's version segment
 * (/2015071001/...). Everything under /_stub/ is the stand-in's own test control, unsigned.
 */
package com.nortafen.cloudstub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.nortafen.cloudstub.Model.Command;
import com.nortafen.cloudstub.Model.Event;
import com.nortafen.cloudstub.Model.Firmware;
import com.nortafen.cloudstub.Model.Gateway;
import com.nortafen.cloudstub.Model.Lock;
import com.nortafen.cloudstub.Model.Permission;
import com.nortafen.cloudstub.Model.Session;
import com.nortafen.cloudstub.Model.User;

final class Cloud implements Http.Handler {

    /** A refused request: HTTP status plus the X-unikey-response-substatuscode the parsers read. */
    static final class Fail extends RuntimeException {
        final int status;
        final int subStatus;

        Fail(int status, int subStatus, String message) {
            super(message);
            this.status = status;
            this.subStatus = subStatus;
        }
    }

    private static final long NONCE_LIFETIME_MS = 60 * 60 * 1000L;
    private static final int HISTORY_PAGE_SIZE = 20;
    private static final int MAX_KEYS = 25;
    private static final Set<String> EKEY_TYPES = new HashSet<>(Arrays.asList("Admin", "Guest", "TimeLimited", "Free"));
    private static final String[] QUESTIONS = {
        "What was the name of your first pet?",
        "In what city were you born?",
        "What is your mother's maiden name?",
        "What was the make of your first car?",
        "What was the name of your elementary school?",
    };

    private final Map<String, String> applications;
    private final String serverPublicCertificate;
    private final Firmware firmware;
    private final long commandDelayMs;

    private final Map<String, Long> nonces = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByName = new LinkedHashMap<>();
    private final Map<String, User> usersByConfirmCode = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Lock> locks = new LinkedHashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final List<Map<String, Object>> emails = new ArrayList<>();
    private final List<Map<String, Object>> pushes = new ArrayList<>();
    private final Map<String, List<Http.WebSocket>> sockets = new LinkedHashMap<>();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloudstub-timer");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloudstub-push");
        t.setDaemon(true);
        return t;
    });

    Cloud(Map<String, String> applications, String serverPublicCertificate, Firmware firmware, long commandDelayMs) {
        this.applications = applications;
        this.serverPublicCertificate = serverPublicCertificate;
        this.firmware = firmware;
        this.commandDelayMs = commandDelayMs;
    }

    // ================================================================== dispatch

    @Override
    public Http.Response handle(Http.Request r) {
        List<String> s = segments(r.path);
        Http.Response response;
        try {
            synchronized (this) {
                if (!s.isEmpty() && s.get(0).equals("_stub")) {
                    response = control(r, s);
                } else {
                    response = route(r, s);
                }
            }
        } catch (Fail f) {
            response = Http.Response.json(f.status, Json.map("message", f.getMessage(), "subStatusCode", f.subStatus))
                    .header("X-unikey-response-substatuscode", String.valueOf(f.subStatus));
        } catch (IllegalArgumentException | ClassCastException e) {
            response = Http.Response.json(400, Json.map("message", "Bad request: " + e.getMessage(), "subStatusCode", 10))
                    .header("X-unikey-response-substatuscode", "10");
        }
        response.header("X-unikey-nonce", newNonce());
        String sub = response.headers.get("X-unikey-response-substatuscode");
        CloudStub.log(r.method + " " + r.target + " -> " + (response.upgrade != null ? "101 websocket" : response.status)
                + (sub != null ? " (sub-status " + sub + ")" : ""));
        return response;
    }

    /** Path segments, without the older client's version segment (all digits) in front. */
    private static List<String> segments(String path) {
        List<String> s = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                s.add(java.net.URLDecoder.decode(part, StandardCharsets.UTF_8));
            }
        }
        if (!s.isEmpty() && s.get(0).matches("\\d+")) {
            s.remove(0);
        }
        return s;
    }

    private static boolean is(List<String> s, Object... pattern) {
        if (s.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] != null && !s.get(i).equalsIgnoreCase((String) pattern[i])) {
                return false;
            }
        }
        return true;
    }

    private Http.Response route(Http.Request r, List<String> s) {
        String m = r.method;
        if (is(s, "Nonces")) {
            return ok(Json.map());
        }
        if (is(s, "SiteUtil", "ServerInfo") && m.equals("GET")) {
            // The SDK asks unsigned (its base client), the older client signs as the application.
            if (r.header("Authorization") != null) {
                application(r);
            }
            return ok(Json.map("serverPublicCertificate", serverPublicCertificate));
        }
        if (is(s, "Mobile", "Compatibility") && m.equals("GET")) {
            application(r);
            return ok(compatibility());
        }
        if (is(s, "Authentications") && m.equals("POST")) {
            application(r);
            return login(r);
        }
        if (is(s, "Users") && m.equals("POST")) {
            application(r);
            return register(r);
        }

        Session ses = session(r);
        User me = users.get(ses.userId);
        if (is(s, "SecurityQuestions") && m.equals("GET")) {
            return securityQuestions();
        }
        if (is(s, "Authentications", null, "Tokens") && m.equals("POST")) {
            return tokens(r, ses, s.get(1));
        }
        if (is(s, "Users", null)) {
            self(ses, s.get(1));
            if (m.equals("GET")) {
                return ok(userJson(me));
            }
            if (m.equals("PUT")) {
                return putUser(r, ses, me);
            }
        }
        if (is(s, "Users", null, "Locks") && m.equals("GET")) {
            self(ses, s.get(1));
            return userLocks(r, ses, me);
        }
        if (is(s, "Users", null, "Emails") && (m.equals("PUT") || m.equals("POST"))) {
            self(ses, s.get(1));
            return emails(r, me);
        }
        if (is(s, "Users", null, "SecurityQuestions") && (m.equals("POST") || m.equals("PUT"))) {
            self(ses, s.get(1));
            return answers(r, me);
        }
        if (is(s, "Users", null, "Locks", null, "Commands") && m.equals("POST")) {
            self(ses, s.get(1));
            return command(r, me, lock(s.get(3)));
        }
        if (is(s, "mobile", null) && m.equals("GET")) {
            self(ses, s.get(1));
            return websocket(r, me);
        }
        if (is(s, "Locks") && m.equals("POST")) {
            return createLock(r, ses, me);
        }
        if (is(s, "Locks", null)) {
            Lock l = lock(s.get(1));
            if (m.equals("GET")) {
                visible(l, me);
                return ok(lockJson(l, ses, me));
            }
            if (m.equals("PUT")) {
                return putLock(r, ses, me, l);
            }
        }
        if (is(s, "Locks", null, "Permissions")) {
            Lock l = lock(s.get(1));
            if (m.equals("POST")) {
                return invite(r, ses, me, l);
            }
            if (m.equals("GET")) {
                visible(l, me);
                return ok(lockJson(l, ses, me));
            }
        }
        if (is(s, "Locks", null, "Permissions", null) && m.equals("PUT")) {
            return putPermission(r, ses, me, lock(s.get(1)), s.get(3));
        }
        if (is(s, "Locks", null, "Permissions", null, "Verify") && (m.equals("PUT") || m.equals("POST"))) {
            return verify(r, me, lock(s.get(1)), s.get(3));
        }
        if (is(s, "Locks", null, "Events")) {
            Lock l = lock(s.get(1));
            if (m.equals("POST")) {
                return postEvents(r, me, l);
            }
            if (m.equals("GET")) {
                return history(r, me, l);
            }
        }
        if (is(s, "Locks", null, "History") && m.equals("POST")) {
            return postHistory(r, me, lock(s.get(1)));
        }
        if (is(s, "Locks", null, "Communications") && (m.equals("PUT") || m.equals("POST"))) {
            return communications(r, me, lock(s.get(1)));
        }
        if (is(s, "Locks", null, "Firmwares") && m.equals("GET")) {
            return firmware(me, lock(s.get(1)));
        }
        if (is(s, "Rpus", null) && (m.equals("POST") || m.equals("PUT"))) {
            return gateway(r, me, s.get(1));
        }
        throw new Fail(404, 404, "No such endpoint: " + m + " " + r.path);
    }

    private static Http.Response ok(Object body) {
        return Http.Response.json(200, body);
    }

    private static Http.Response created(Object body) {
        return Http.Response.json(201, body);
    }

    // ================================================================== signatures

    private String newNonce() {
        synchronized (nonces) {
            long now = System.currentTimeMillis();
            nonces.values().removeIf(t -> now - t > NONCE_LIFETIME_MS);
            String nonce = Crypto.randomB64(32);
            nonces.put(nonce, now);
            return nonce;
        }
    }

    private void serverNonce(Http.Request r) {
        String nonce = r.header("X-unikey-nonce");
        synchronized (nonces) {
            Long issued = nonce == null ? null : nonces.get(nonce);
            if (issued == null || System.currentTimeMillis() - issued > NONCE_LIFETIME_MS) {
                throw new Fail(403, 190, "The server nonce is unknown or expired.");
            }
        }
    }

    private static void mac(Http.Request r, String secret, String given) {
        String expected = Crypto.headerMac(secret, r.body, r.header("X-unikey-nonce"), r.header("X-unikey-cnonce"));
        if (expected.isEmpty() || !Crypto.constantEquals(expected, given)) {
            throw new Fail(403, 190, "Either the client nonce, server nonce, or secret are wrong.");
        }
    }

    /** "Unikey-Application " + id + MAC keyed with the application secret (ApplicationSigner). */
    private void application(Http.Request r) {
        String auth = r.header("Authorization");
        String scheme = "Unikey-Application ";
        if (auth == null || !auth.startsWith(scheme)) {
            throw new Fail(401, 220, "The request is not signed by the application.");
        }
        String rest = auth.substring(scheme.length());
        for (Map.Entry<String, String> app : applications.entrySet()) {
            if (rest.startsWith(app.getKey())) {
                serverNonce(r);
                mac(r, app.getValue(), rest.substring(app.getKey().length()));
                return;
            }
        }
        throw new Fail(403, 250, "Unknown application.");
    }

    /** Session id + MAC keyed with the session's shared secret (SessionSigner, AuthorizationHeaderProvider). */
    private Session session(Http.Request r) {
        String auth = r.header("Authorization");
        if (auth == null || auth.isEmpty()) {
            throw new Fail(401, 240, "The request is not signed.");
        }
        Session ses = null;
        for (Session candidate : sessions.values()) {
            if (auth.startsWith(candidate.id)) {
                ses = candidate;
                break;
            }
        }
        if (ses == null || ses.revoked) {
            throw new Fail(403, 240, "The session is unknown or has ended.");
        }
        serverNonce(r);
        mac(r, ses.sharedSecret, auth.substring(ses.id.length()));
        return ses;
    }

    private static void self(Session ses, String userId) {
        if (!ses.userId.equalsIgnoreCase(userId)) {
            throw new Fail(401, 250, "A session can only act for its own user.");
        }
    }

    // ================================================================== users and sessions

    private Http.Response login(Http.Request r) {
        Map<String, Object> b = Json.object(r.bodyText());
        String username = Json.str(b, "username");
        String password = Json.str(b, "password");
        User u = username == null ? null : usersByName.get(username.toLowerCase(Locale.ROOT));
        if (u == null || password == null || !password.equals(u.password)) {
            throw new Fail(401, 40, "The user name or password is incorrect.");
        }
        Session ses = newSession(u, Json.str(b, "deviceName"), Json.str(b, "deviceCertificate"));
        return ok(authJson(ses, u));
    }

    private Http.Response register(Http.Request r) {
        Map<String, Object> b = Json.object(r.bodyText());
        String username = Json.str(b, "username");
        String password = Json.str(b, "password");
        if (blank(username) || blank(password)) {
            throw new Fail(400, 10, "A user name and a password are required.");
        }
        if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, 20, "The user name must be an email address.");
        }
        if (usersByName.containsKey(username.toLowerCase(Locale.ROOT))) {
            throw new Fail(409, 140, "A user with this user name already exists.");
        }
        User u = new User(UUID.randomUUID().toString(), username);
        u.password = password;
        Map<String, Object> profile = Json.obj(b, "profile");
        if (profile != null) {
            u.firstName = Json.str(profile, "firstName");
            u.lastName = Json.str(profile, "lastName");
        }
        users.put(u.id, u);
        usersByName.put(username.toLowerCase(Locale.ROOT), u);
        sendConfirmation(u);
        Session ses = newSession(u, Json.str(b, "deviceName"), Json.str(b, "certificate"));
        return created(authJson(ses, u));
    }

    /**
     * The device id is the UUID in the device's identity certificate (tag 50), which the SDK also
     * names as grantor of this device's lock permissions. The certificate is issued back as sent.
     */
    private Session newSession(User u, String deviceName, String deviceCertificate) {
        UUID device = Crypto.tlvUuid(deviceCertificate);
        Session ses = new Session(UUID.randomUUID().toString(), Crypto.randomB64(64), u.id,
                (device != null ? device : UUID.randomUUID()).toString(), deviceName,
                deviceCertificate == null ? "" : deviceCertificate);
        sessions.put(ses.id, ses);
        return ses;
    }

    private void sendConfirmation(User u) {
        if (u.confirmCode == null) {
            u.confirmCode = UUID.randomUUID().toString();
            usersByConfirmCode.put(u.confirmCode, u);
        }
        emails.add(Json.map("to", u.username, "subject", "Confirm your email address",
                "link", "/_stub/confirm/" + u.confirmCode, "time", Crypto.utc(System.currentTimeMillis())));
    }

    private Http.Response putUser(Http.Request r, Session ses, User me) {
        Map<String, Object> b = Json.object(r.bodyText());
        if (b.containsKey("newPassword")) {
            String password = Json.str(b, "password");
            String newPassword = Json.str(b, "newPassword");
            if (password == null || !password.equals(me.password)) {
                throw new Fail(401, 40, "The current password is incorrect.");
            }
            if (blank(newPassword)) {
                throw new Fail(400, 10, "A new password is required.");
            }
            me.password = newPassword;
            // A new authentication for the same device (MigrateAuthenticationRequest reads it).
            Session fresh = newSession(me, ses.deviceName, ses.deviceCertificate);
            return ok(authJson(fresh, me));
        }
        Map<String, Object> profile = Json.obj(b, "profile");
        if (profile != null) {
            String first = Json.str(profile, profile.containsKey("firstName") ? "firstName" : "firstname");
            String last = Json.str(profile, profile.containsKey("lastName") ? "lastName" : "lastname");
            if (first != null) {
                me.firstName = first;
            }
            if (last != null) {
                me.lastName = last;
            }
        }
        if (b.get("attributes") instanceof List) {
            me.attributes.addAll((List<?>) b.get("attributes"));
        }
        Map<String, Object> other = new LinkedHashMap<>(b);
        other.keySet().removeAll(Arrays.asList("profile", "statistic", "attributes"));
        if (!other.isEmpty()) {
            me.attributes.add(other);
        }
        return ok(userJson(me));
    }

    private Http.Response emails(Http.Request r, User me) {
        Map<String, Object> b = Json.object(r.bodyText());
        if (!"Confirm".equalsIgnoreCase(Json.str(b, "action"))) {
            throw new Fail(400, 10, "Unknown email action.");
        }
        if (!me.confirmedEmail) {
            sendConfirmation(me);
        }
        return ok(Json.map("action", "Confirm", "to", me.username, "hasConfirmedEmail", me.confirmedEmail));
    }

    private Http.Response securityQuestions() {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            data.add(Json.map("id", i + 1, "question", QUESTIONS[i]));
        }
        return ok(Json.map("data", data));
    }

    private Http.Response answers(Http.Request r, User me) {
        Object body = Json.parse(r.bodyText());
        List<?> items = body instanceof List ? (List<?>) body
                : body instanceof Map && ((Map<?, ?>) body).get("answers") instanceof List
                ? (List<?>) ((Map<?, ?>) body).get("answers") : null;
        if (items == null || items.isEmpty()) {
            throw new Fail(400, 10, "At least one answer is required.");
        }
        Map<Integer, String> given = new LinkedHashMap<>();
        for (Object item : items) {
            if (!(item instanceof Map)) {
                throw new Fail(400, 10, "Each answer is an object with questionId and answer.");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> a = (Map<String, Object>) item;
            Double id = Json.num(a, "questionId");
            String answer = Json.str(a, "answer");
            if (id == null || id < 1 || id > QUESTIONS.length || blank(answer)) {
                throw new Fail(400, 10, "Unknown question or empty answer.");
            }
            given.put(id.intValue(), answer);
        }
        me.answers.putAll(given);
        me.securityQuestions = true;
        return ok(userJson(me));
    }

    private Http.Response tokens(Http.Request r, Session ses, String token) {
        if (!ses.id.equals(token)) {
            throw new Fail(401, 250, "Tokens can only be made for the signing session.");
        }
        Map<String, Object> b = Json.object(r.bodyText());
        String push = null;
        for (String key : new String[] {"pushToken", "registrationId", "token", "deviceToken"}) {
            if (Json.str(b, key) != null) {
                push = Json.str(b, key);
                break;
            }
        }
        if (push != null && !ses.pushTokens.contains(push)) {
            ses.pushTokens.add(push);
        }
        String tokenId = UUID.randomUUID().toString();
        String secret = Crypto.randomB64(32);
        ses.webTokens.put(tokenId, secret);
        Map<String, Object> out = Json.map("tokenId", tokenId, "token", secret);
        if (push != null) {
            out.put("pushToken", push);
        }
        return created(out);
    }

    private Map<String, Object> compatibility() {
        List<Object> data = new ArrayList<>();
        data.add(Json.map("buildModelSubstring", "Nexus 4", "limitations",
                List.of(Json.map("type", 1, "value", "Bluetooth LE advertising is not supported"))));
        data.add(Json.map("buildModelSubstring", "GT-I9300", "limitations",
                List.of(Json.map("type", 2, "value", "Bluetooth LE scanning is unreliable"),
                        Json.map("type", 3, "value", "slow"))));
        data.add(Json.map("buildModelSubstring", "XT1032", "limitations",
                List.of(Json.map("type", 6, "value", "30"))));
        // Every other phone: no limitations (an empty substring matches every model; the app takes the first match).
        data.add(Json.map("buildModelSubstring", "", "limitations", List.of()));
        return Json.map("data", data);
    }

    // ================================================================== locks

    private Lock lock(String id) {
        Lock l = locks.get(id.toLowerCase(Locale.ROOT));
        if (l == null) {
            throw new Fail(404, 404, "No such lock.");
        }
        return l;
    }

    /** The user's own key to the lock: accepted first, else pending; device permissions aside. */
    private static Permission own(Lock l, String userId) {
        Permission pending = null;
        for (Permission p : l.permissions.values()) {
            if (p.isDevice() || !userId.equals(p.granteeId)) {
                continue;
            }
            if (p.isAccepted()) {
                return p;
            }
            if ("Pending".equals(p.status)) {
                pending = p;
            }
        }
        return pending;
    }

    private static Permission accepted(Lock l, User me) {
        Permission p = own(l, me.id);
        if (p == null || !p.isAccepted()) {
            throw new Fail(401, 250, "You have no accepted key for this lock.");
        }
        return p;
    }

    private static void visible(Lock l, User me) {
        if (own(l, me.id) == null) {
            throw new Fail(401, 250, "You have no key for this lock.");
        }
    }

    private Http.Response userLocks(Http.Request r, Session ses, User me) {
        List<Object> list = new ArrayList<>();
        for (Lock l : locks.values()) {
            if (own(l, me.id) != null) {
                list.add(lockJson(l, ses, me));
            }
        }
        String body = Json.write(Json.map("locks", list));
        String etag = "\"" + Crypto.sha256Hex(body).substring(0, 32) + "\"";
        if (etag.equals(r.header("Etag"))) {
            return new Http.Response(304, null).header("Etag", etag);
        }
        Http.Response response = new Http.Response(200, body.getBytes(StandardCharsets.UTF_8));
        response.header("Content-Type", "application/json; charset=utf-8");
        return response.header("Etag", etag);
    }

    private Http.Response createLock(Http.Request r, Session ses, User me) {
        Map<String, Object> b = Json.object(r.bodyText());
        String name = Json.str(b, "name");
        if (blank(name)) {
            throw new Fail(400, 10, "A lock name is required.");
        }
        String id = Json.str(b, "id") != null ? Json.str(b, "id") : Json.str(b, "lockId");
        UUID uuid;
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            uuid = Crypto.tlvUuid(Json.str(b, "sessionCert"));
            if (uuid == null) {
                uuid = Crypto.tlvUuid(Json.str(b, "hardwareCert"));
            }
            if (uuid == null) {
                uuid = UUID.randomUUID();
            }
        }
        Lock l = enroll(uuid.toString(), name, me);
        l.brand = Json.str(b, "brand") != null ? Json.str(b, "brand") : l.brand;
        l.description = Json.str(b, "description") != null ? Json.str(b, "description") : l.description;
        l.deviceCert = Json.str(b, "deviceCert");
        l.hardwareCert = Json.str(b, "hardwareCert");
        l.sessionCert = Json.str(b, "sessionCert");
        l.zipcode = Json.str(b, "zipcode");
        if (Json.str(b, "lockVersion") != null) {
            l.firmwareVersion = Json.str(b, "lockVersion");
        }
        if (Json.num(b, "timeOffset") != null) {
            l.timeOffset = Json.num(b, "timeOffset");
        }
        Map<Byte, byte[]> hardware = Crypto.tlv(l.hardwareCert);
        if (hardware != null && hardware.get((byte) 18) != null && hardware.get((byte) 18).length > 0) {
            l.hardwareType = hardware.get((byte) 18)[0];
        }
        return created(lockJson(l, ses, me));
    }

    /** Creates the lock, or takes it over when it has no owner; refuses another owner's lock. */
    private Lock enroll(String id, String name, User owner) {
        Lock l = locks.get(id);
        if (l != null) {
            for (Permission p : l.permissions.values()) {
                if ("Owner".equals(p.type) && p.isAccepted() && !owner.id.equals(p.granteeId)) {
                    throw new Fail(409, 60, "This lock is already set up by another user.");
                }
            }
        } else {
            l = new Lock(id, name);
            locks.put(id, l);
        }
        l.name = name;
        Permission mine = null;
        for (Permission p : l.permissions.values()) {
            if ("Owner".equals(p.type) && owner.id.equals(p.granteeId)) {
                mine = p;
            }
        }
        if (mine == null) {
            mine = new Permission(UUID.randomUUID().toString(), id, "Owner", "Accepted");
            mine.grantorId = owner.id;
            mine.granteeId = owner.id;
            mine.validFrom = Crypto.utcMillis(System.currentTimeMillis());
            l.permissions.put(mine.id, mine);
        }
        mine.status = "Accepted";
        mine.name = name;
        event(l, "Paired", owner.id, null, null, null);
        return l;
    }

    private Http.Response putLock(Http.Request r, Session ses, User me, Lock l) {
        Permission own = accepted(l, me);
        Map<String, Object> b = Json.object(r.bodyText());
        if (Json.str(b, "name") != null) {
            if (!own.isManager()) {
                throw new Fail(401, 250, "Only the owner or an admin can rename the lock.");
            }
            l.name = Json.str(b, "name");
            own.name = l.name;
        }
        if (Json.str(b, "version") != null) {
            l.firmwareVersion = Json.str(b, "version");
            event(l, "FirmwareUpdated", me.id, null, l.firmwareVersion, null);
        }
        if (b.containsKey("away")) {
            l.away = Json.str(b, "away");
        }
        if (Json.num(b, "timeOffset") != null) {
            l.timeOffset = Json.num(b, "timeOffset");
        }
        return ok(lockJson(l, ses, me));
    }

    // ================================================================== permissions (eKeys)

    private Http.Response invite(Http.Request r, Session ses, User me, Lock l) {
        Permission own = accepted(l, me);
        if (!own.isManager()) {
            throw new Fail(401, 250, "Only the owner or an admin can send eKeys for this lock.");
        }
        Map<String, Object> b = Json.object(r.bodyText());
        String to = Json.str(b, "toUsername");
        String type = Json.str(b, "type");
        if (blank(to)) {
            throw new Fail(400, 10, "The grantee's user name is required.");
        }
        if (type == null || !EKEY_TYPES.contains(type)) {
            throw new Fail(400, 10, "The eKey type must be one of " + EKEY_TYPES + ".");
        }
        User grantee = usersByName.get(to.trim().toLowerCase(Locale.ROOT));
        if (grantee == null) {
            throw new Fail(404, 110, "No user with that user name.");
        }
        if (grantee.id.equals(me.id)) {
            throw new Fail(400, 10, "You cannot send an eKey to yourself.");
        }
        if (own(l, grantee.id) != null) {
            throw new Fail(409, 60, "The grantee already has a pending or accepted key for this lock.");
        }
        long active = l.permissions.values().stream()
                .filter(p -> !p.isDevice() && ("Accepted".equals(p.status) || "Pending".equals(p.status))).count();
        if (active >= MAX_KEYS) {
            throw new Fail(409, 550, "This lock has no eKeys left.");
        }
        Permission p = new Permission(UUID.randomUUID().toString(), l.id, type, "Pending");
        p.grantorId = me.id;
        p.granteeId = grantee.id;
        p.name = blank(Json.str(b, "name")) ? l.name : Json.str(b, "name");
        p.message = Json.str(b, "message");
        p.start = Json.str(b, "start");
        p.end = Json.str(b, "end");
        l.permissions.put(p.id, p);
        event(l, "KeySent", me.id, grantee.id, p.name, null);
        push(grantee, Json.map("alert", me.fullName() + " sent you an eKey for " + p.name,
                "lockId", l.id, "permissionId", p.id, "type", "KeySent"));
        return created(lockJson(l, ses, me));
    }

    private Http.Response putPermission(Http.Request r, Session ses, User me, Lock l, String permissionId) {
        Permission p = l.permissions.get(permissionId.toLowerCase(Locale.ROOT));
        if (p == null || p.isDevice()) {
            throw new Fail(404, 404, "No such eKey.");
        }
        Permission mine = own(l, me.id);
        boolean manager = mine != null && mine.isManager();
        boolean grantee = me.id.equals(p.granteeId);
        if (!manager && !grantee) {
            throw new Fail(401, 250, "You cannot change this eKey.");
        }
        Map<String, Object> b = Json.object(r.bodyText());
        String status = Json.str(b, "status");
        if (status != null && !status.equalsIgnoreCase(p.status)) {
            if (grantee && "Pending".equals(p.status)
                    && ("Accepted".equalsIgnoreCase(status) || "Rejected".equalsIgnoreCase(status))) {
                boolean accept = "Accepted".equalsIgnoreCase(status);
                p.status = accept ? "Accepted" : "Rejected";
                if (accept) {
                    p.validFrom = Crypto.utcMillis(System.currentTimeMillis());
                }
                event(l, accept ? "KeyAccepted" : "KeyRejected", me.id, p.grantorId, p.name, null);
                User grantor = users.get(p.grantorId);
                if (grantor != null) {
                    push(grantor, Json.map("alert", me.fullName() + (accept ? " accepted" : " rejected")
                            + " your eKey for " + p.name, "lockId", l.id, "permissionId", p.id, "type", "Key" + p.status));
                }
            } else if (manager && "Revoked".equalsIgnoreCase(status) && !"Owner".equals(p.type)) {
                p.status = "Revoked";
                event(l, "KeyRevoked", me.id, p.granteeId, p.name, null);
            } else {
                throw new Fail(400, 10, "The eKey's status cannot change from " + p.status + " to " + status + ".");
            }
        }
        if (Json.str(b, "name") != null) {
            p.name = Json.str(b, "name");
        }
        String type = Json.str(b, "type");
        if (type != null && !type.equals(p.type)) {
            if (!manager || "Owner".equals(p.type) || !EKEY_TYPES.contains(type)) {
                throw new Fail(401, 250, "This eKey's type cannot be changed to " + type + ".");
            }
            p.type = type;
            event(l, "KeyTypeChange", me.id, p.granteeId, type, null);
        }
        if (b.containsKey("start") || b.containsKey("end")) {
            if (!manager || "Owner".equals(p.type)) {
                throw new Fail(401, 250, "Only the owner or an admin can change an eKey's schedule.");
            }
            p.start = Json.str(b, "start");
            p.end = Json.str(b, "end");
        }
        return ok(lockJson(l, ses, me));
    }

    private Http.Response verify(Http.Request r, User me, Lock l, String permissionId) {
        Permission p = l.permissions.get(permissionId.toLowerCase(Locale.ROOT));
        if (p == null || p.isDevice()) {
            throw new Fail(404, 404, "No such eKey.");
        }
        if (!me.id.equals(p.granteeId)) {
            throw new Fail(401, 250, "Only the eKey's holder can verify it.");
        }
        if (!p.isAccepted()) {
            throw new Fail(401, 30, "This eKey is not active.");
        }
        long now = System.currentTimeMillis();
        Long validTo = parseMillis(p.validTo != null ? p.validTo : p.expiry);
        if (validTo != null && validTo < now) {
            throw new Fail(401, 460, "This eKey has expired.");
        }
        if (!inSchedule(p, l, now)) {
            throw new Fail(401, 470, "This eKey cannot be used at this time.");
        }
        String challenge = Json.str(Json.object(r.bodyText()), "challengeCertificate");
        // The lock list's key check (ExpiryNotifier) sends an empty challenge: only a missing one is refused.
        if (challenge == null) {
            throw new Fail(400, 10, "A challenge certificate is required.");
        }
        byte[] hash = Crypto.sha256(Crypto.androidDecode(challenge), p.id.getBytes(StandardCharsets.UTF_8));
        return ok(Json.map("challengeHash", Crypto.b64(hash), "lockId", l.id, "permissionId", p.id));
    }

    /**
     * A TimeLimited key's schedule: cron-like "minute hour * * days *" for start and end (days as
     * "1|3|5", 0 = Sunday), in the lock's local time (timeOffset, e.g. -8.0 or 5.3 for +05:30).
     */
    private static boolean inSchedule(Permission p, Lock l, long now) {
        if (!"TimeLimited".equals(p.type) || blank(p.start) || blank(p.end)) {
            return true;
        }
        try {
            String[] start = p.start.trim().split("\\s+");
            String[] end = p.end.trim().split("\\s+");
            int hours = (int) l.timeOffset;
            int minutes = (int) Math.round((Math.abs(l.timeOffset) - Math.abs(hours)) * 100);
            long offset = (hours * 60L + (l.timeOffset < 0 ? -minutes : minutes)) * 60_000L;
            ZonedDateTime local = Instant.ofEpochMilli(now + offset).atZone(ZoneOffset.UTC);
            int day = local.getDayOfWeek().getValue() % 7;
            String days = start.length > 4 ? start[4] : "*";
            if (!days.equals("*") && !Arrays.asList(days.split("[|,]")).contains(String.valueOf(day))) {
                return false;
            }
            int minute = local.getHour() * 60 + local.getMinute();
            int from = Integer.parseInt(start[1]) * 60 + Integer.parseInt(start[0]);
            int to = Integer.parseInt(end[1]) * 60 + Integer.parseInt(end[0]);
            return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
        } catch (RuntimeException e) {
            return true;
        }
    }

    // ================================================================== events, history, sync

    private Http.Response postEvents(Http.Request r, User me, Lock l) {
        accepted(l, me);
        Map<String, Object> b = Json.object(r.bodyText());
        if (!(b.get("events") instanceof List)) {
            throw new Fail(400, 10, "An events array is required.");
        }
        Double offset = Json.num(b, b.containsKey("timeOffset") ? "timeOffset" : "timezoneOffset");
        if (offset != null) {
            l.timeOffset = offset;
        }
        if (!blank(Json.str(b, "lockVersion"))) {
            l.firmwareVersion = Json.str(b, "lockVersion");
        }
        boolean changed = false;
        int count = 0;
        for (Object item : (List<?>) b.get("events")) {
            if (!(item instanceof Map)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> e = (Map<String, Object>) item;
            Double code = Json.num(e, "event");
            if (code == null) {
                continue;
            }
            Double data = Json.num(e, "data");
            long time = eventTime(e.get("timeStamp"));
            String performer = Json.str(e, "userId") != null ? Json.str(e, "userId") : me.id;
            count++;
            if (code.intValue() == 6) {
                if (data != null) {
                    l.batteryLevel = (int) Math.round(data <= 1.0 ? data * 100 : data);
                }
                continue;
            }
            String state = Model.stateName(code.intValue());
            l.events.add(new Event(UUID.randomUUID().toString(), eventName(code.intValue()), performer, null,
                    l.name, time, code.intValue(), data));
            l.sequenceNumber++;
            if (state != null && time >= l.boltStateTime) {
                l.boltState = state;
                l.boltStateTime = time;
                changed = true;
            }
        }
        if (changed) {
            pushLockStatus(l, null);
        }
        return created(Json.map("lockId", l.id, "received", count, "sequenceNumber", l.sequenceNumber));
    }

    private static long eventTime(Object value) {
        long now = System.currentTimeMillis();
        if (value instanceof Number) {
            long t = ((Number) value).longValue();
            return t <= 0 ? now : t < 100_000_000_000L ? t * 1000 : t;
        }
        if (value instanceof String) {
            Long parsed = parseMillis((String) value);
            if (parsed != null) {
                return parsed;
            }
            try {
                return eventTime(Long.parseLong((String) value));
            } catch (NumberFormatException e) {
                return now;
            }
        }
        return now;
    }

    private static String eventName(int code) {
        switch (code) {
            case 1: return "Lock";
            case 2: return "Unlock";
            case 8: return "BoltJam";
            case 9: return "LockedBoltJam";
            case 10: return "UnlockedBoltJam";
            default: return "LockEvent" + code;
        }
    }

    private Http.Response history(Http.Request r, User me, Lock l) {
        accepted(l, me);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
            // first page
        }
        List<Event> sorted = new ArrayList<>(l.events);
        sorted.sort(Comparator.comparingLong((Event e) -> e.time).reversed());
        List<Object> events = new ArrayList<>();
        for (int i = (page - 1) * HISTORY_PAGE_SIZE; i < Math.min(sorted.size(), page * HISTORY_PAGE_SIZE); i++) {
            Event e = sorted.get(i);
            Map<String, Object> json = Json.map("id", e.id, "event", e.event, "performer", name(e.performerId));
            if (e.receiverId != null) {
                json.put("receiver", name(e.receiverId));
            }
            json.put("target", e.target == null ? "" : e.target);
            json.put("timeStamp", Crypto.utc(e.time));
            events.add(json);
        }
        return ok(Json.map("events", events, "page", page, "pageSize", HISTORY_PAGE_SIZE, "total", sorted.size()));
    }

    /**
     * Keeps the lock's history certificate. The lock's history sequence number is read from the
     * certificate's tag -68 (little-endian, as the app writes it) when present, else counted up.
     */
    private Http.Response postHistory(Http.Request r, User me, Lock l) {
        accepted(l, me);
        String certificate = Json.str(Json.object(r.bodyText()), "certificate");
        if (blank(certificate)) {
            throw new Fail(400, 10, "A history certificate is required.");
        }
        l.historyCertificates.add(certificate);
        Map<Byte, byte[]> tags = Crypto.tlv(certificate);
        byte[] sequence = tags == null ? null : tags.get((byte) -68);
        if (sequence != null && sequence.length > 0) {
            byte[] four = Arrays.copyOf(sequence, 4);
            long value = ByteBuffer.wrap(four).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
            l.historySequenceNumber = Math.max(l.historySequenceNumber, value);
        } else {
            l.historySequenceNumber++;
        }
        return ok(Json.map("lockId", l.id, "sequenceNumber", l.sequenceNumber,
                "historySequenceNumber", l.historySequenceNumber));
    }

    /** Keeps the lock information certificate and answers with the server's timing certificate. */
    private Http.Response communications(Http.Request r, User me, Lock l) {
        accepted(l, me);
        String certificate = Json.str(Json.object(r.bodyText()), "certificate");
        if (blank(certificate)) {
            throw new Fail(400, 10, "A lock information certificate is required.");
        }
        l.informationCertificates.add(certificate);
        int now = (int) (System.currentTimeMillis() / 1000);
        byte[] seconds = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(now).array();
        Map<Byte, byte[]> tags = new LinkedHashMap<>();
        tags.put((byte) -71, seconds);
        tags.put((byte) 20, seconds);
        return ok(Json.map("lockId", l.id, "serverTimingInformationCertificate", Crypto.b64(Crypto.tlvEncode(tags))));
    }

    private Http.Response firmware(User me, Lock l) {
        accepted(l, me);
        return ok(Json.map("lockId", l.id, "version", firmware.version, "certificate", firmware.certificate,
                "image", Crypto.b64(firmware.image)));
    }

    // ================================================================== gateway and remote commands

    /** Pairs the gateway with the user's locks (owner or admin); through it their state is known. */
    private Http.Response gateway(Http.Request r, User me, String rpuId) {
        Gateway g = gateways.get(rpuId);
        if (g != null && !g.ownerId.equals(me.id)) {
            throw new Fail(409, 60, "This gateway belongs to another user.");
        }
        Map<String, Object> b = Json.object(r.bodyText());
        if (g == null) {
            g = new Gateway(rpuId, me.id);
            gateways.put(rpuId, g);
        }
        g.name = Json.str(b, "name");
        g.sessionCertificate = Json.str(b, "sessionCertificate");
        g.firmwareVersion = Json.str(b, "firmwareVersion");
        for (Lock l : locks.values()) {
            Permission p = own(l, me.id);
            if (p != null && p.isManager() && !g.lockIds.contains(l.id)) {
                g.lockIds.add(l.id);
                l.gatewayId = g.id;
                if (l.boltState == null) {
                    // the gateway reads the bolt: the lock reports locked until an event says otherwise
                    l.boltState = "Locked";
                    l.boltStateTime = System.currentTimeMillis();
                }
                pushLockStatus(l, null);
            }
        }
        return created(gatewayJson(g));
    }

    private Http.Response command(Http.Request r, User me, Lock l) {
        Permission p = accepted(l, me);
        if (!inSchedule(p, l, System.currentTimeMillis())) {
            throw new Fail(401, 470, "This eKey cannot be used at this time.");
        }
        Double code = Json.num(Json.object(r.bodyText()), "command");
        if (code == null || (code.intValue() != 1 && code.intValue() != 2 && code.intValue() != 4)) {
            throw new Fail(400, 10, "The command must be 1 (lock), 2 (unlock) or 4 (bolt position).");
        }
        if (l.gatewayId == null) {
            throw new Fail(409, 300, "This lock is not paired with a gateway.");
        }
        Command c = new Command(UUID.randomUUID().toString(), l.id, me.id, code.intValue(), 1);
        l.commands.add(c);
        timer.schedule(() -> complete(c), commandDelayMs, TimeUnit.MILLISECONDS);
        return created(commandJson(c));
    }

    /** The gateway carries the command out: the bolt moves and everyone with a key hears it. */
    private synchronized void complete(Command c) {
        Lock l = locks.get(c.lockId);
        if (l == null || l.gatewayId == null) {
            c.status = 6;
            return;
        }
        long now = System.currentTimeMillis();
        if (c.type == 1 || c.type == 2) {
            l.boltState = c.type == 1 ? "Locked" : "Unlocked";
            l.boltStateTime = now;
            l.events.add(new Event(UUID.randomUUID().toString(), c.type == 1 ? "RemoteLock" : "RemoteUnlock",
                    c.userId, null, l.name, now, c.type, null));
            l.sequenceNumber++;
        }
        c.status = 5;
        pushLockStatus(l, c);
    }

    // ================================================================== websocket and pushes

    private Http.Response websocket(Http.Request r, User me) {
        if (!"websocket".equalsIgnoreCase(r.header("Upgrade"))) {
            throw new Fail(400, 10, "A websocket upgrade is expected here.");
        }
        Http.Response response = new Http.Response(101, null);
        String userId = me.id;
        response.upgrade = new Http.SocketListener() {
            @Override
            public void onOpen(Http.WebSocket socket) {
                synchronized (Cloud.this) {
                    sockets.computeIfAbsent(userId, k -> new ArrayList<>()).add(socket);
                }
                CloudStub.log("websocket open for user " + userId);
            }

            @Override
            public void onText(Http.WebSocket socket, String text) {
                // the app's keep-alive ("kevo"); nothing to answer
            }

            @Override
            public void onClose(Http.WebSocket socket) {
                synchronized (Cloud.this) {
                    List<Http.WebSocket> list = sockets.get(userId);
                    if (list != null) {
                        list.remove(socket);
                    }
                }
                CloudStub.log("websocket closed for user " + userId);
            }
        };
        return response;
    }

    /** The LockStatus message LockStatusListener and LockResultNotifier read. */
    private void pushLockStatus(Lock l, Command c) {
        Map<String, Object> data = Json.map("lockId", l.id, "boltState", Model.stateCode(l.boltState),
                "boltStateTime", Crypto.utc(l.boltStateTime == 0 ? System.currentTimeMillis() : l.boltStateTime));
        if (l.batteryLevel != null) {
            data.put("batteryLevel", l.batteryLevel);
            data.put("batteryChargeStatus", l.batteryChargeStatus == null ? -1 : l.batteryChargeStatus);
            data.put("mainPowerStatus", l.mainPowerStatus == null ? -1 : l.mainPowerStatus);
        }
        if (c != null) {
            User u = users.get(c.userId);
            data.put("command", Json.map("id", c.id, "type", c.type, "status", c.status, "userId", c.userId,
                    "firstName", u == null || u.firstName == null ? "" : u.firstName,
                    "lastName", u == null || u.lastName == null ? "" : u.lastName));
        }
        String message = Json.write(Json.map("messageType", "LockStatus", "messageData", data));
        Set<String> audience = new HashSet<>();
        for (Permission p : l.permissions.values()) {
            if (!p.isDevice() && p.isAccepted()) {
                audience.add(p.granteeId);
            }
        }
        for (String userId : audience) {
            for (Http.WebSocket socket : sockets.getOrDefault(userId, Collections.emptyList())) {
                sender.execute(() -> socket.send(message));
            }
        }
    }

    /**
     * A push notification to each push token of the user's sessions, kept for inspection: its data
     * are the extras the app's push handlers read ("alert", matched by notification/filter/*).
     */
    private void push(User to, Map<String, Object> payload) {
        for (Session ses : sessions.values()) {
            if (ses.userId.equals(to.id) && !ses.revoked) {
                for (String token : ses.pushTokens) {
                    pushes.add(Json.map("to", token, "userId", to.id, "data", payload,
                            "time", Crypto.utc(System.currentTimeMillis())));
                }
            }
        }
    }

    // ================================================================== JSON views

    private Map<String, Object> authJson(Session ses, User u) {
        return Json.map(
                "authentication", Json.map("deviceCertificate", ses.deviceCertificate, "sharedSecret", ses.sharedSecret,
                        "userId", u.id, "id", ses.id),
                "profile", profileJson(u),
                "account", accountJson(u));
    }

    private static Map<String, Object> profileJson(User u) {
        return Json.map("firstName", u.firstName == null ? "" : u.firstName,
                "lastName", u.lastName == null ? "" : u.lastName);
    }

    private static Map<String, Object> accountJson(User u) {
        return Json.map("accountType", "Residential", "hasSecurityQuestions", u.securityQuestions,
                "hasConfirmedEmail", u.confirmedEmail);
    }

    private Map<String, Object> userJson(User u) {
        int owned = 0;
        int keys = 0;
        for (Lock l : locks.values()) {
            Permission p = own(l, u.id);
            if (p != null && p.isAccepted()) {
                keys++;
                if ("Owner".equals(p.type)) {
                    owned++;
                }
            }
        }
        boolean gateway = gateways.values().stream().anyMatch(g -> g.ownerId.equals(u.id));
        return Json.map("id", u.id, "username", u.username, "profile", profileJson(u),
                "statistic", Json.map("ownedLocks", owned, "keys", keys),
                "account", accountJson(u),
                "features", List.of(Json.map("feature", 1, "available", gateway,
                        "reason", gateway ? 0 : 1, "requiredVersion", "")));
    }

    private Map<String, Object> userRef(String userId, String idOverride) {
        User u = users.get(userId);
        Map<String, Object> profile = u == null ? Json.map("firstName", "", "lastName", "")
                : profileJson(u);
        profile.put("verified", u == null ? 0 : (u.securityQuestions ? 2 : 0) + (u.confirmedEmail ? 1 : 0));
        return Json.map("id", idOverride != null ? idOverride : userId,
                "username", u == null ? "" : u.username, "profile", profile);
    }

    private String name(String userId) {
        User u = userId == null ? null : users.get(userId);
        return u == null ? "" : u.fullName();
    }

    /**
     * A lock as the given user sees it: an owner or admin sees every eKey, anyone else only their
     * own; the signing phone gets its Device permission (grantor = the phone's id) with its secrets
     * while its user's key is accepted. The bolt state is known only through a gateway.
     */
    private Map<String, Object> lockJson(Lock l, Session ses, User me) {
        Permission own = own(l, me.id);
        boolean manager = own != null && own.isManager();
        List<Object> permissions = new ArrayList<>();
        for (Permission p : l.permissions.values()) {
            if (!p.isDevice() && (manager || me.id.equals(p.granteeId))) {
                permissions.add(permissionJson(p));
            }
        }
        if (own != null && own.isAccepted() && ses != null) {
            permissions.add(permissionJson(device(l, ses)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id);
        m.put("name", own != null && own.name != null ? own.name : l.name);
        m.put("brand", l.brand == null ? "0" : l.brand);
        m.put("description", l.description == null ? "" : l.description);
        m.put("status", "Active");
        if (l.gatewayId != null && l.boltState != null) {
            m.put("boltState", l.boltState);
            m.put("boltStateTime", Crypto.utc(l.boltStateTime));
        }
        m.put("upgradeStatus", firmware.isNewerThan(l.firmwareVersion) ? "UpgradeAvailable" : "Current");
        m.put("firmwareVersion", l.firmwareVersion == null ? "" : l.firmwareVersion);
        m.put("upgradeVersion", firmware.version);
        putIf(m, "batteryLevel", l.batteryLevel);
        putIf(m, "batteryChargeStatus", l.batteryChargeStatus);
        putIf(m, "mainPowerStatus", l.mainPowerStatus);
        m.put("deviceCertToken", l.deviceCertToken);
        m.put("timeOffset", l.timeOffset);
        m.put("hardwareType", l.hardwareType);
        m.put("sequenceNumber", l.sequenceNumber);
        m.put("lastHistorySequenceNumber", l.historySequenceNumber);
        putIf(m, "zipcode", l.zipcode);
        putIf(m, "away", l.away);
        putIf(m, "gatewayId", l.gatewayId);
        m.put("stats", statsJson(l));
        List<Object> features = new ArrayList<>(List.of(
                Json.map("feature", 1, "available", l.gatewayId != null, "requiredVersion", "",
                        "reason", l.gatewayId != null ? 0 : 1),
                Json.map("feature", 4096, "available", true, "requiredVersion", "", "reason", 0),
                Json.map("feature", 16384, "available", true, "requiredVersion", "", "reason", 0)));
        for (int thermostat : l.thermostats) {
            features.add(Json.map("feature", thermostat, "available", true, "requiredVersion", "", "reason", 0));
        }
        m.put("features", features);
        m.put("permissions", permissions);
        return m;
    }

    private Permission device(Lock l, Session ses) {
        for (Permission p : l.permissions.values()) {
            if (p.isDevice() && ses.deviceId.equals(p.deviceId)) {
                return p;
            }
        }
        Permission p = new Permission(UUID.randomUUID().toString(), l.id, "Device", "Accepted");
        p.grantorId = ses.userId;
        p.granteeId = ses.userId;
        p.deviceId = ses.deviceId;
        p.name = l.name;
        p.certificate = ses.deviceCertificate;
        p.mobileSecret = Crypto.randomB64(32);
        p.hardwareSecret = Crypto.randomB64(32);
        p.validFrom = Crypto.utcMillis(System.currentTimeMillis());
        l.permissions.put(p.id, p);
        return p;
    }

    private Map<String, Object> permissionJson(Permission p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        putIf(m, "certificate", p.certificate);
        m.put("message", p.message != null ? p.message : "");
        putIf(m, "name", p.name);
        m.put("grantor", userRef(p.grantorId, p.isDevice() ? p.deviceId : null));
        m.put("grantee", userRef(p.granteeId, null));
        m.put("type", p.type);
        m.put("status", p.status);
        putIf(m, "start", p.start);
        putIf(m, "end", p.end);
        putIf(m, "deviceDbuToken", p.mobileSecret);
        putIf(m, "deviceVerificationToken", p.hardwareSecret);
        putIf(m, "expiry", p.expiry);
        putIf(m, "validFrom", p.validFrom);
        putIf(m, "validTo", p.validTo);
        m.put("created", p.created);
        return m;
    }

    private Map<String, Object> statsJson(Lock l) {
        int active = 0;
        int pending = 0;
        int rejected = 0;
        int revoked = 0;
        int open = 0;
        int total = 0;
        for (Permission p : l.permissions.values()) {
            if (p.isDevice()) {
                continue;
            }
            total++;
            switch (p.status) {
                case "Accepted":
                    active++;
                    if (!"TimeLimited".equals(p.type)) {
                        open++;
                    }
                    break;
                case "Pending": pending++; break;
                case "Rejected": rejected++; break;
                case "Revoked": revoked++; break;
                default: break;
            }
        }
        Event last = null;
        for (Event e : l.events) {
            if (e.code != null && (last == null || e.time >= last.time)) {
                last = e;
            }
        }
        int available = Math.max(0, MAX_KEYS - active - pending);
        Map<String, Object> m = Json.map("activePermissions", active, "openPermissions", open,
                "disabledPermissions", 0, "pendingPermissions", pending, "revokedPermissions", revoked,
                "rejectedPermissions", rejected, "totalKeyCount", total, "availableKeyCount", available,
                "maxKeyCount", MAX_KEYS, "remainingKeyCount", available,
                "lastAccessed", last == null ? "" : Crypto.utc(last.time));
        if (last != null) {
            m.put("lastAccessedUser", name(last.performerId));
        }
        return m;
    }

    private Map<String, Object> gatewayJson(Gateway g) {
        return Json.map("id", g.id, "name", g.name, "firmwareVersion", g.firmwareVersion,
                "ownerId", g.ownerId, "locks", new ArrayList<>(g.lockIds));
    }

    private static Map<String, Object> commandJson(Command c) {
        return Json.map("id", c.id, "status", c.status, "type", c.type, "lockId", c.lockId, "userId", c.userId,
                "created", Crypto.utc(c.created));
    }

    private static void putIf(Map<String, Object> m, String key, Object value) {
        if (value != null) {
            m.put(key, value);
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Long parseMillis(String utc) {
        if (blank(utc)) {
            return null;
        }
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"}) {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(utc).getTime();
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    private void event(Lock l, String name, String performer, String receiver, String target, Integer code) {
        l.events.add(new Event(UUID.randomUUID().toString(), name, performer, receiver,
                target == null ? l.name : target, System.currentTimeMillis(), code, null));
    }

    // ================================================================== the stand-in's own control

    /**
     * Test control, not part of the app's API: GET /_stub/state, /_stub/emails, /_stub/pushes,
     * GET /_stub/confirm/{code} (the link in the confirmation email), POST
     * /_stub/users/{username}/confirmEmail, POST /_stub/users/{username}/signout (ends that user's
     * sessions: the next request gets 403), POST /_stub/locks {owner, name, id?, gateway?,
     * boltState?, firmwareVersion?, batteryLevel?} (a lock as if set up by its owner).
     */
    private Http.Response control(Http.Request r, List<String> s) {
        if (is(s, "_stub", "state")) {
            return ok(state());
        }
        if (is(s, "_stub", "emails")) {
            return ok(Json.map("emails", emails));
        }
        if (is(s, "_stub", "pushes")) {
            return ok(Json.map("pushes", pushes));
        }
        if (is(s, "_stub", "confirm", null)) {
            User u = usersByConfirmCode.get(s.get(2));
            if (u == null) {
                throw new Fail(404, 404, "Unknown confirmation code.");
            }
            u.confirmedEmail = true;
            return ok(Json.map("username", u.username, "hasConfirmedEmail", true));
        }
        if (is(s, "_stub", "users") && r.method.equals("POST")) {
            // A user as if registered (and confirmed / with security questions) through the app.
            Map<String, Object> b = Json.object(r.bodyText());
            String username = Json.str(b, "username");
            if (blank(username) || blank(Json.str(b, "password")) || usersByName.containsKey(username.toLowerCase(Locale.ROOT))) {
                throw new Fail(400, 10, "A new username and a password are required.");
            }
            User u = new User(UUID.randomUUID().toString(), username);
            u.password = Json.str(b, "password");
            u.firstName = Json.str(b, "firstName");
            u.lastName = Json.str(b, "lastName");
            u.confirmedEmail = Boolean.TRUE.equals(b.get("confirmedEmail"));
            u.securityQuestions = Boolean.TRUE.equals(b.get("securityQuestions"));
            users.put(u.id, u);
            usersByName.put(username.toLowerCase(Locale.ROOT), u);
            return ok(userJson(u));
        }
        if (is(s, "_stub", "users", null, null) && r.method.equals("POST")) {
            User u = usersByName.get(s.get(2).toLowerCase(Locale.ROOT));
            if (u == null) {
                throw new Fail(404, 404, "No such user.");
            }
            if (s.get(3).equalsIgnoreCase("confirmEmail")) {
                u.confirmedEmail = true;
                return ok(Json.map("username", u.username, "hasConfirmedEmail", true));
            }
            if (s.get(3).equalsIgnoreCase("signout")) {
                int ended = 0;
                for (Session ses : sessions.values()) {
                    if (ses.userId.equals(u.id) && !ses.revoked) {
                        ses.revoked = true;
                        ended++;
                    }
                }
                return ok(Json.map("username", u.username, "endedSessions", ended));
            }
        }
        if (is(s, "_stub", "locks") && r.method.equals("POST")) {
            Map<String, Object> b = Json.object(r.bodyText());
            User owner = Json.str(b, "owner") == null ? null
                    : usersByName.get(Json.str(b, "owner").toLowerCase(Locale.ROOT));
            if (owner == null || blank(Json.str(b, "name"))) {
                throw new Fail(400, 10, "owner (a registered user name) and name are required.");
            }
            String id = Json.str(b, "id") != null ? UUID.fromString(Json.str(b, "id")).toString()
                    : UUID.randomUUID().toString();
            Lock l = enroll(id, Json.str(b, "name"), owner);
            if (Json.str(b, "firmwareVersion") != null) {
                l.firmwareVersion = Json.str(b, "firmwareVersion");
            }
            if (Json.num(b, "batteryLevel") != null) {
                l.batteryLevel = Json.num(b, "batteryLevel").intValue();
            }
            if (Json.num(b, "hardwareType") != null) {
                l.hardwareType = Json.num(b, "hardwareType").intValue();
            }
            if (Json.num(b, "thermostat") != null) {
                l.thermostats.add(Json.num(b, "thermostat").intValue());
            }
            if (Json.str(b, "boltState") != null) {
                l.boltState = Json.str(b, "boltState");
                l.boltStateTime = System.currentTimeMillis();
            }
            if (Boolean.TRUE.equals(b.get("gateway"))) {
                Gateway g = new Gateway(UUID.randomUUID().toString(), owner.id);
                g.name = "Gateway";
                g.lockIds.add(l.id);
                gateways.put(g.id, g);
                l.gatewayId = g.id;
                if (l.boltState == null) {
                    l.boltState = "Locked";
                    l.boltStateTime = System.currentTimeMillis();
                }
            }
            return created(lockJson(l, null, owner));
        }
        if (is(s, "_stub", "locks", null, "permissions") && r.method.equals("POST")) {
            // An eKey as if sent by {from} (a manager of the lock) to {to}: {from, to, type?, status?,
            // name?, message?, start?, end?}; status Pending unless given.
            Lock l = lock(s.get(2));
            Map<String, Object> b = Json.object(r.bodyText());
            User from = usersByName.get(String.valueOf(Json.str(b, "from")).toLowerCase(Locale.ROOT));
            User to = usersByName.get(String.valueOf(Json.str(b, "to")).toLowerCase(Locale.ROOT));
            if (from == null || to == null) {
                throw new Fail(400, 10, "from and to (registered user names) are required.");
            }
            Permission p = new Permission(UUID.randomUUID().toString(), l.id,
                    Json.str(b, "type") != null ? Json.str(b, "type") : "Guest",
                    Json.str(b, "status") != null ? Json.str(b, "status") : "Pending");
            p.grantorId = from.id;
            p.granteeId = to.id;
            p.name = Json.str(b, "name") != null ? Json.str(b, "name") : l.name;
            p.message = Json.str(b, "message");
            p.start = Json.str(b, "start");
            p.end = Json.str(b, "end");
            if (p.isAccepted()) {
                p.validFrom = Crypto.utcMillis(System.currentTimeMillis());
            }
            l.permissions.put(p.id, p);
            return created(permissionJson(p));
        }
        throw new Fail(404, 404, "No such stand-in control: " + r.method + " " + r.path);
    }

    private Map<String, Object> state() {
        List<Object> userList = new ArrayList<>();
        for (User u : users.values()) {
            List<Object> sessionList = new ArrayList<>();
            for (Session ses : sessions.values()) {
                if (ses.userId.equals(u.id)) {
                    sessionList.add(Json.map("id", ses.id, "deviceId", ses.deviceId, "deviceName", ses.deviceName,
                            "revoked", ses.revoked, "pushTokens", ses.pushTokens));
                }
            }
            Map<String, Object> json = userJson(u);
            json.put("securityAnswers", u.answers.size());
            json.put("attributes", u.attributes);
            json.put("sessions", sessionList);
            userList.add(json);
        }
        List<Object> lockList = new ArrayList<>();
        for (Lock l : locks.values()) {
            List<Object> perms = new ArrayList<>();
            for (Permission p : l.permissions.values()) {
                Map<String, Object> json = permissionJson(p);
                putIf(json, "deviceId", p.deviceId);
                perms.add(json);
            }
            List<Object> commands = new ArrayList<>();
            for (Command c : l.commands) {
                commands.add(commandJson(c));
            }
            lockList.add(Json.map("id", l.id, "name", l.name, "boltState", l.boltState,
                    "boltStateTime", l.boltStateTime == 0 ? null : Crypto.utc(l.boltStateTime),
                    "firmwareVersion", l.firmwareVersion, "hardwareType", l.hardwareType, "batteryLevel", l.batteryLevel,
                    "gatewayId", l.gatewayId, "away", l.away, "events", l.events.size(),
                    "sequenceNumber", l.sequenceNumber, "historySequenceNumber", l.historySequenceNumber,
                    "historyCertificates", l.historyCertificates.size(),
                    "informationCertificates", l.informationCertificates.size(),
                    "permissions", perms, "commands", commands));
        }
        List<Object> gatewayList = new ArrayList<>();
        for (Gateway g : gateways.values()) {
            gatewayList.add(gatewayJson(g));
        }
        Map<String, Object> open = new LinkedHashMap<>();
        for (Map.Entry<String, List<Http.WebSocket>> e : sockets.entrySet()) {
            open.put(e.getKey(), e.getValue().size());
        }
        return Json.map("users", userList, "locks", lockList, "gateways", gatewayList,
                "firmware", Json.map("version", firmware.version, "size", firmware.image.length),
                "websockets", open, "emails", emails.size(), "pushes", pushes.size());
    }
}
