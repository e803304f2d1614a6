/*
 * Part of the "AndroidKeyStore" provider stand-in (see AndroidKeyStoreProvider): the self-signed
 * X.509 certificate Android's key store keeps beside a generated private key. The certificate
 * (version 1, SHA256withRSA) is DER-encoded here, signed with the pair's private key, and read
 * back through the JDK's X.509 CertificateFactory.
 */
package com.nortafen.stubs.keystore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;

final class SelfSignedCertificate {

    /** AlgorithmIdentifier of sha256WithRSAEncryption (1.2.840.113549.1.1.11) with NULL params. */
    private static final byte[] SHA256_WITH_RSA = sequence(
            new byte[]{0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01,
                    0x01, 0x0B},
            new byte[]{0x05, 0x00});

    private SelfSignedCertificate() {
    }

    static X509Certificate create(KeyPair pair, X500Principal subject, BigInteger serial,
            Date notBefore, Date notAfter) throws GeneralSecurityException {
        byte[] name = subject.getEncoded();
        // This has no version field, so it is a version 1 certificate; Android's key store makes
        // version 3.
        byte[] tbs = sequence(
                tlv(0x02, serial.toByteArray()),
                SHA256_WITH_RSA,
                name,
                sequence(time(notBefore), time(notAfter)),
                name,
                pair.getPublic().getEncoded());

        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();

        byte[] bitString = new byte[signed.length + 1]; // leading 0: no unused bits
        System.arraycopy(signed, 0, bitString, 1, signed.length);
        byte[] certificate = sequence(tbs, SHA256_WITH_RSA, tlv(0x03, bitString));

        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate));
    }

    /** UTCTime up to 2049, GeneralizedTime from 2050 on, as X.509 asks. */
    private static byte[] time(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.setTime(date);
        boolean utcTime = calendar.get(Calendar.YEAR) < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utcTime ? "yyMMddHHmmss'Z'"
                : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(utcTime ? 0x17 : 0x18, format.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] sequence(byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        return tlv(0x30, content.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }
}
