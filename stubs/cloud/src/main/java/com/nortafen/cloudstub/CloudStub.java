/*
 * Stand-in for the app's cloud API (issue 8): starts the stand-in on 127.0.0.1 over HTTPS (the
 * older request client casts its connection to HttpsURLConnection), with a self-signed certificate
 * made at first start, and writes a trust store the app's JVM can be pointed at.
 *
 * Start: mvn -q -f stubs/cloud/pom.xml compile exec:java [-Dexec.args=PORT]
 *    or: java -jar stubs/cloud/target/touchkey-cloud-stub-1.0.jar [PORT]
 * Settings (system properties): cloudstub.port (default 8443; 0 picks a free port),
 * cloudstub.extraPorts (more HTTPS ports serving the same API and websocket, e.g. 8301),
 * cloudstub.dir (certificate, trust store and cloudstub.properties; default target/cloudstub),
 * cloudstub.appId / cloudstub.appSecret (the application credentials requests are signed with),
 * cloudstub.firmwareVersion, cloudstub.commandDelayMs, cloudstub.tlsProtocols, cloudstub.quiet.
 */
package com.nortafen.cloudstub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.XECPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public final class CloudStub {

    static final String STORE_PASSWORD = "changeit";
    private static final String ALIAS = "cloudstub";
    private static boolean quiet = Boolean.getBoolean("cloudstub.quiet");

    private CloudStub() {
    }

    static void log(String message) {
        if (!quiet) {
            System.out.println("[cloudstub " + new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + "] " + message);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloudstub.port", 8443));
        new CountDownLatch(1).await();
    }

    /**
     * Starts the stand-in on the port (0: any free one) in this JVM, serving on background threads,
     * and returns its properties (url, truststore...), as written to cloudstub.properties.
     */
    public static Properties start(int port) throws Exception {
        Path dir = Paths.get(System.getProperty("cloudstub.dir", defaultDir().toString())).toAbsolutePath();
        Files.createDirectories(dir);

        // The first commit's callers sign as ApplicationSigner(credentials.getPath(), credentials.getHost())
        // with kevo/network/ClientCredentials: id "YOUR_CLIENT_SECRET", secret the Base64 text.
        Map<String, String> applications = new LinkedHashMap<>();
        applications.put(System.getProperty("cloudstub.appId", "YOUR_CLIENT_SECRET"),
                System.getProperty("cloudstub.appSecret", "NjQxMTkxMUItREZEMi00NTA1LTk5MkEtMjg0NzdGRTI4MTFB"));

        Cloud cloud = new Cloud(applications, serverPublicKey(),
                new Model.Firmware(System.getProperty("cloudstub.firmwareVersion", "2.1.0"), 16 * 1024),
                Long.getLong("cloudstub.commandDelayMs", 500L));
        Http http = new Http(cloud);
        SSLContext tls = tls(dir);
        String[] protocols = System.getProperty("cloudstub.tlsProtocols", "TLSv1.2").split(",");

        List<Integer> ports = new ArrayList<>();
        ports.add(port);
        for (String extra : System.getProperty("cloudstub.extraPorts", "").split(",")) {
            if (!extra.trim().isEmpty()) {
                ports.add(Integer.parseInt(extra.trim()));
            }
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        List<Integer> bound = new ArrayList<>();
        for (int p : ports) {
            SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(p, 50, loopback);
            server.setEnabledProtocols(protocols);
            http.serve(server);
            bound.add(server.getLocalPort());
        }

        String url = "https://127.0.0.1:" + bound.get(0) + "/";
        Properties info = new Properties();
        info.setProperty("url", url);
        info.setProperty("ports", bound.toString());
        info.setProperty("truststore", dir.resolve("cloudstub-truststore.p12").toString());
        info.setProperty("truststorePassword", STORE_PASSWORD);
        info.setProperty("truststoreType", "PKCS12");
        info.setProperty("certificatePem", dir.resolve("cloudstub.pem").toString());
        info.setProperty("appId", applications.keySet().iterator().next());
        try (OutputStream out = Files.newOutputStream(dir.resolve("cloudstub.properties"))) {
            info.store(out, "cloud API stand-in, written at start");
        }
        log("cloud API stand-in listening on " + url + (bound.size() > 1 ? " (also ports " + bound.subList(1, bound.size()) + ")" : ""));
        log("trust store for the app's JVM: -Djavax.net.ssl.trustStore=" + info.getProperty("truststore")
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        return info;
    }

    /** target/cloudstub beside the classes or the jar this runs from. */
    private static Path defaultDir() {
        try {
            Path code = Paths.get(CloudStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path target = Files.isDirectory(code) ? code.getParent() : code.getParent();
            return target.resolve("cloudstub");
        } catch (URISyntaxException | RuntimeException e) {
            return Paths.get("target", "cloudstub");
        }
    }

    /**
     * The key store with a self-signed certificate for 127.0.0.1 and localhost (made once with the
     * JDK's keytool and kept), and beside it a trust store holding the JDK's CAs plus that
     * certificate, and the certificate as PEM.
     */
    private static SSLContext tls(Path dir) throws Exception {
        Path keyStorePath = dir.resolve("cloudstub-keystore.p12");
        if (!Files.exists(keyStorePath)) {
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA",
                    "-keysize", "2048", "-sigalg", "SHA256withRSA", "-validity", "3650",
                    "-dname", "CN=127.0.0.1, OU=Cloud API stand-in, O=TouchKey",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-keystore", keyStorePath.toString(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
            log("made a self-signed certificate in " + keyStorePath);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStorePath)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(ALIAS);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = Files.newInputStream(cacerts)) {
                jdk.load(in, null);
                for (String alias : Collections.list(jdk.aliases())) {
                    Certificate ca = jdk.getCertificate(alias);
                    if (ca != null) {
                        trust.setCertificateEntry(alias, ca);
                    }
                }
            } catch (Exception e) {
                log("JDK CA certificates not copied: " + e);
            }
        }
        trust.setCertificateEntry(ALIAS, certificate);
        try (OutputStream out = Files.newOutputStream(dir.resolve("cloudstub-truststore.p12"))) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        Files.write(dir.resolve("cloudstub.pem"), pem.getBytes(StandardCharsets.US_ASCII));

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * The server's public key the SDK keeps (ServerKeyHolder) and uses in its lock protocol: a
     * certificate holding an X25519 public key, little-endian, in Base64.
     */
    private static String serverPublicKey() throws Exception {
        XECPublicKey key = (XECPublicKey) KeyPairGenerator.getInstance("X25519").generateKeyPair().getPublic();
        BigInteger u = key.getU();
        byte[] bigEndian = u.toByteArray();
        byte[] little = new byte[32];
        for (int i = 0; i < 32 && i < bigEndian.length; i++) {
            little[i] = bigEndian[bigEndian.length - 1 - i];
        }
        // The app reads it as a certificate: the key under tag 53 (SecretHolder.extractSecret).
        return Base64.getEncoder().encodeToString(Crypto.tlvEncode(java.util.Map.of((byte) 53, little)));
    }
}
