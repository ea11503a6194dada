// Stands in for the account server's attestation CA: the authority under which the maker's server
// issues the client certificates (for keys whose attestation it verified) that its socket and
// certified endpoints take.
package io.obdavia.hosts.server;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The CA of the account server's stand-in: an EC key and a self-signed CA certificate, made once
 * per JVM (kept in the system properties, so that every Robolectric sandbox of the run issues and
 * checks under the same CA, as it shares one server). What it issues is valid for a year.
 */
public final class Attestation {

    private static final String HELD = "io.obdavia.hosts.server.attestationCa";
    private static final long VALIDITY = TimeUnit.DAYS.toMillis(365);
    private static final AtomicLong SERIALS = new AtomicLong(System.currentTimeMillis());

    private Attestation() {
    }

    /** The CA's key pair and certificate. */
    private static Object[] held() {
        synchronized (System.getProperties()) {
            Object held = System.getProperties().get(HELD);
            if (held == null) {
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                    KeyPair pair = generator.generateKeyPair();
                    X500Name name = new X500Name("CN=Account server attestation CA");
                    Date now = new Date();
                    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                            new Date(now.getTime() - TimeUnit.DAYS.toMillis(1)), new Date(now.getTime() + 10 * VALIDITY),
                            name, pair.getPublic());
                    builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
                    builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
                    held = new Object[] {pair.getPrivate(), sign(builder, pair.getPrivate())};
                } catch (GeneralSecurityException | java.io.IOException e) {
                    throw new IllegalStateException("the attestation CA could not be made", e);
                }
                System.getProperties().put(HELD, held);
            }
            return (Object[]) held;
        }
    }

    /** The CA's certificate (what trusts the issued client certificates). */
    public static X509Certificate ca() {
        return (X509Certificate) held()[1];
    }

    /** A client certificate for the key, named by the subject (a CN), signed by the CA. */
    public static X509Certificate issue(PublicKey key, String subject) {
        Object[] held = held();
        X509Certificate ca = (X509Certificate) held[1];
        Date now = new Date();
        try {
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(ca,
                    BigInteger.valueOf(SERIALS.incrementAndGet()), new Date(now.getTime() - TimeUnit.MINUTES.toMillis(5)),
                    new Date(now.getTime() + VALIDITY), new X500Name("CN=" + subject), key);
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
            return sign(builder, (PrivateKey) held[0]);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("the client certificate could not be issued", e);
        }
    }

    /** Whether this CA issued the certificate (its signature verifies under the CA's key) and it is valid now. */
    public static boolean issued(X509Certificate cert) {
        if (cert == null) return false;
        try {
            cert.verify(ca().getPublicKey());
            cert.checkValidity();
            return !cert.equals(ca());
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    private static X509Certificate sign(JcaX509v3CertificateBuilder builder, PrivateKey key) throws GeneralSecurityException {
        try {
            ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(key);
            return new JcaX509CertificateConverter().getCertificate(builder.build(signer));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
