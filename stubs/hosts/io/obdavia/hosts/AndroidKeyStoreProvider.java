// Stands in for Android's "AndroidKeyStore" security provider, which Robolectric lacks (robolectric#1518): the
// keystore of the phone, holding the keys the app generates in it under an alias (KeyGenParameterSpec), for this
// process, with the phone's key attestation. Keys are plain JVM keys: AES secret keys, and EC key pairs whose
// certificate chain is the key's attestation (a leaf for the key carrying the key attestation extension with the
// spec's challenge, signed by the phone's stand-in attestation root) when the spec asks for one, else a self-signed
// certificate, as Android gives. Only what the app calls: loading the keystore, looking an alias up, reading its key
// and certificate chain, putting a key back with a new chain (the client certificate), deleting, and the AES and EC
// generators.
package io.obdavia.hosts;

import android.security.keystore.KeyGenParameterSpec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class AndroidKeyStoreProvider extends Provider {

    /** The key attestation extension's OID, holding the KeyDescription. */
    public static final String KEY_ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";

    /** An entry of the keystore: its key and, for a private key, its certificate chain (leaf first). */
    static final class Entry {
        final Key key;
        final Certificate[] chain;
        final Date created = new Date();

        Entry(Key key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    /** The keys the keystore holds, by alias. */
    static final Map<String, Entry> KEYS = new ConcurrentHashMap<>();

    /** The phone's attestation root (its key and self-signed certificate), made once for the process. */
    private static KeyPair rootKey;
    private static X509Certificate root;

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "the phone's keystore (stand-in)");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
    }

    /** Adds the provider, once per process, as Android has it. */
    public static void install() {
        // one left by another Robolectric sandbox names that sandbox's classes
        Provider present = Security.getProvider("AndroidKeyStore");
        if (present != null && present.getClass() != AndroidKeyStoreProvider.class) {
            Security.removeProvider("AndroidKeyStore");
        }
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    /** The keystore: the keys generated into it, by alias. */
    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = KEYS.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = KEYS.get(alias);
            return entry == null || entry.chain == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = KEYS.get(alias);
            return entry == null || entry.chain == null || entry.chain.length == 0 ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = KEYS.get(alias);
            return entry == null ? null : entry.created;
        }

        /** A private key with its chain (a keystore key put back with the certificate issued for it). */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            if (!(key instanceof PrivateKey) || chain == null || chain.length == 0) {
                throw new UnsupportedOperationException("only a private key with its certificate chain is put in");
            }
            KEYS.put(alias, new Entry(key, chain.clone()));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are generated in the keystore");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are generated in the keystore");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : KEYS.entrySet()) {
                Certificate[] chain = entry.getValue().chain;
                if (chain != null && chain.length > 0 && chain[0].equals(cert)) return entry.getKey();
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** The AES key generator: the key it makes is stored in the keystore under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {

        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("the keystore's generator takes a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("the keystore's generator takes a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                // Android's keystore makes 128-bit AES keys when the spec names no size
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                SecretKey key = generator.generateKey();
                KEYS.put(spec.getKeystoreAlias(), new Entry(key, null));
                return key;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The EC key pair generator: the pair is stored under the spec's alias with its certificate chain,
     * the key's attestation (leaf, then the phone's attestation root) when the spec sets a challenge.
     */
    public static final class EcGenerator extends KeyPairGeneratorSpi {

        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("the keystore's generator takes a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) throw new IllegalStateException("the keystore's generator takes a KeyGenParameterSpec");
            try {
                KeyPair pair = ecPair(spec.getAlgorithmParameterSpec() instanceof ECGenParameterSpec
                        ? ((ECGenParameterSpec) spec.getAlgorithmParameterSpec()).getName() : "secp256r1");
                byte[] challenge = spec.getAttestationChallenge();
                Certificate[] chain;
                if (challenge == null) {
                    // Android's certificate for a key without attestation: self-signed
                    chain = new Certificate[] {certificate(new X500Name("CN=fake"), pair.getPublic(), new X500Name("CN=fake"),
                            pair.getPrivate(), false, null)};
                } else {
                    X509Certificate root = root();
                    chain = new Certificate[] {certificate(new X500Name("CN=Android Keystore Key"), pair.getPublic(),
                            X500Name.getInstance(root.getSubjectX500Principal().getEncoded()), rootKey.getPrivate(), false,
                            keyDescription(challenge)), root};
                }
                KEYS.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), chain));
                return pair;
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static KeyPair ecPair(String curve) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec(curve));
        return generator.generateKeyPair();
    }

    /** The phone's attestation root, made at its first use. */
    private static synchronized X509Certificate root() throws GeneralSecurityException, IOException {
        if (root == null) {
            rootKey = ecPair("secp256r1");
            X500Name name = new X500Name("CN=Phone attestation root (stand-in)");
            root = certificate(name, rootKey.getPublic(), name, rootKey.getPrivate(), true, null);
        }
        return root;
    }

    /**
     * The attestation extension's KeyDescription: attestation version 3 in the trusted environment, keymaster 4,
     * the challenge, no unique id, and empty authorization lists.
     */
    private static ASN1Encodable keyDescription(byte[] challenge) {
        return new DERSequence(new ASN1Encodable[] {
            new ASN1Integer(3), new ASN1Enumerated(1), new ASN1Integer(4), new ASN1Enumerated(1),
            new DEROctetString(challenge), new DEROctetString(new byte[0]), new DERSequence(), new DERSequence()});
    }

    private static X509Certificate certificate(X500Name subject, PublicKey key, X500Name issuer, PrivateKey signer,
            boolean ca, ASN1Encodable keyDescription) throws GeneralSecurityException, IOException {
        Date now = new Date();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, BigInteger.valueOf(now.getTime()),
                new Date(now.getTime() - TimeUnit.DAYS.toMillis(1)), new Date(now.getTime() + TimeUnit.DAYS.toMillis(3650)),
                subject, key);
        if (ca) builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        if (keyDescription != null) builder.addExtension(new ASN1ObjectIdentifier(KEY_ATTESTATION_OID), false, keyDescription);
        try {
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer)));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
