/*
 * Part of the "AndroidKeyStore" provider stand-in (see AndroidKeyStoreProvider): the key store
 * itself. Entries live in one process-wide map that the key pair generator fills; like Android's
 * key store, it needs no stream and no password.
 */
package com.nortafen.stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InMemoryKeyStoreSpi extends KeyStoreSpi {

    static final class Entry {
        final PrivateKey privateKey;
        final Certificate certificate;
        final Date created = new Date();

        Entry(PrivateKey privateKey, Certificate certificate) {
            this.privateKey = privateKey;
            this.certificate = certificate;
        }
    }

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    static void store(String alias, PrivateKey privateKey, Certificate certificate) {
        synchronized (ENTRIES) {
            ENTRIES.put(alias, new Entry(privateKey, certificate));
        }
    }

    private static Entry entry(String alias) {
        synchronized (ENTRIES) {
            return ENTRIES.get(alias);
        }
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        Entry entry = entry(alias);
        // This stub gives back the JDK's own RSA key, whose encoded bytes can be read. Android's
        // key store hands out a key whose getEncoded gives null.
        return entry != null ? entry.privateKey : null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Entry entry = entry(alias);
        return entry != null ? new Certificate[]{entry.certificate} : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Entry entry = entry(alias);
        return entry != null ? entry.certificate : null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Entry entry = entry(alias);
        return entry != null ? new Date(entry.created.getTime()) : null;
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
            throws KeyStoreException {
        if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
            throw new KeyStoreException("Only a private key with its certificate can be stored");
        }
        store(alias, (PrivateKey) key, chain[0]);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
            throws KeyStoreException {
        throw new KeyStoreException("Encoded keys are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        // Android's key store does keep trusted certificate entries. This stub refuses them, so
        // engineIsCertificateEntry is always false.
        throw new KeyStoreException("Certificate-only entries are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        synchronized (ENTRIES) {
            ENTRIES.remove(alias);
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        synchronized (ENTRIES) {
            return Collections.enumeration(new java.util.ArrayList<>(ENTRIES.keySet()));
        }
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return entry(alias) != null;
    }

    @Override
    public int engineSize() {
        synchronized (ENTRIES) {
            return ENTRIES.size();
        }
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return entry(alias) != null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        synchronized (ENTRIES) {
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                if (e.getValue().certificate.equals(cert)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("The key store lives in memory only");
    }

    /**
     * This stub ignores any stream it is given, whereas Android's key store throws
     * IllegalArgumentException unless the stream is null.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password) {
        // Nothing to read: the entries are already in memory.
    }
}
