// Stands in for the account server's attestation service: its challenge, key attestation and
// certificate refresh endpoints (AttestationApi2, AttestationApi), and the CA under which the
// maker's server issues the client certificates (for keys whose attestation it verified) that its
// socket and certified endpoints take.
package io.obdavia.hosts.server;

import static io.obdavia.hosts.server.AccountServer.json;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.util.io.pem.PemReader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CA of the account server's stand-in: an EC key and a self-signed CA certificate, made once
 * per JVM (kept in the system properties, so that every Robolectric sandbox of the run issues and
 * checks under the same CA, as it shares one server). What it issues is valid for a year.
 *
 * <p>The endpoints under /v1/attestation: a challenge is issued to anyone and remembered; a key
 * attestation (google/key-verify) passes only with the verdict a test's own call gave
 * ({@link AccountServer#acceptAttestations}), when its chain verifies, the challenge in its leaf's
 * key attestation extension is one issued here and not used before, and the CSR is signed by the
 * leaf's key and names it; it then gets a certificate for that key. A refresh renews only a
 * certificate issued here (else errorCode 10, the current certificate is invalid). Every other
 * attestation (Play Integrity, Huawei's) is refused.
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

    /** The key attestation extension (its KeyDescription's fifth field is the attestation challenge). */
    static final String KEY_ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";
    /** The error codes of the answers: refused (no verdict), not verifiable, the current certificate invalid. */
    static final int REFUSED = 1;
    static final int INVALID = 2;
    static final int CERTIFICATE_INVALID = 10;

    /** The attestation endpoints: rest is the path under /v1 (attestation/...). */
    static MockResponse answer(AccountState state, RecordedRequest request, List<String> rest) throws JSONException {
        String endpoint = String.join("/", rest.subList(1, rest.size()));
        if (endpoint.equals("challenge") && request.getMethod().equals("GET")) {
            String challenge = AccountServer.token();
            state.challenges.add(challenge);
            return json(200, new JSONObject().put("id", challenge).put("challenge", challenge));
        }
        if (endpoint.equals("google/key-verify") && request.getMethod().equals("POST")) {
            if (!state.acceptAttestations) return error(403, REFUSED, "attestation refused");
            JSONObject body = AccountServer.json(request);
            try {
                List<X509Certificate> chain = chain(body.getString("localCert"));
                for (int i = 0; i < chain.size(); i++) {
                    chain.get(i).checkValidity();
                    chain.get(i).verify(chain.get(Math.min(i + 1, chain.size() - 1)).getPublicKey());
                }
                X509Certificate leaf = chain.get(0);
                byte[] extension = leaf.getExtensionValue(KEY_ATTESTATION_OID);
                if (extension == null) return error(400, INVALID, "no key attestation");
                ASN1Sequence description = ASN1Sequence.getInstance(ASN1OctetString.getInstance(extension).getOctets());
                String challenge = new String(ASN1OctetString.getInstance(description.getObjectAt(4)).getOctets(),
                        StandardCharsets.UTF_8);
                if (!state.challenges.remove(challenge)) return error(400, INVALID, "unknown or used challenge");
                PKCS10CertificationRequest csr = csr(body.getString("csr"));
                if (!Arrays.equals(csr.getSubjectPublicKeyInfo().getEncoded(), leaf.getPublicKey().getEncoded())) {
                    return error(400, INVALID, "the CSR names another key than the attested one");
                }
                return json(200, new JSONObject().put("certificate", pem(issue(leaf.getPublicKey(), commonName(csr)))));
            } catch (GeneralSecurityException | IOException | PKCSException | RuntimeException e) {
                return error(400, INVALID, "attestation not verifiable: " + e.getMessage());
            }
        }
        if (endpoint.equals("certificate/refresh") && request.getMethod().equals("POST")) {
            JSONObject body = AccountServer.json(request);
            X509Certificate current;
            try {
                current = certificate(body.getString("currentCertificate"));
            } catch (GeneralSecurityException | RuntimeException e) {
                current = null;
            }
            if (!issued(current)) return error(400, CERTIFICATE_INVALID, "current certificate invalid");
            try {
                PKCS10CertificationRequest csr = csr(body.getString("csr"));
                if (!Arrays.equals(csr.getSubjectPublicKeyInfo().getEncoded(), current.getPublicKey().getEncoded())) {
                    return error(400, INVALID, "the CSR names another key than the certificate's");
                }
                return json(200, new JSONObject().put("certificate", pem(issue(current.getPublicKey(), commonName(csr)))));
            } catch (GeneralSecurityException | IOException | PKCSException | RuntimeException e) {
                return error(400, INVALID, "CSR not verifiable: " + e.getMessage());
            }
        }
        // Play Integrity and Huawei's attestations are not checked here: refused
        return error(403, REFUSED, "attestation refused");
    }

    private static MockResponse error(int status, int code, String message) throws JSONException {
        return json(status, new JSONObject().put("errorCode", code).put("errorMessage", message));
    }

    /**
     * The chain sent as its certificates' Base64 joined without separator: each DER certificate is
     * a SEQUENCE whose length its first bytes give, so each one's Base64 length is known.
     */
    private static List<X509Certificate> chain(String joined) throws GeneralSecurityException {
        List<X509Certificate> chain = new ArrayList<>();
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        int at = 0;
        while (at < joined.length()) {
            byte[] head = Base64.getDecoder().decode(joined.substring(at, Math.min(at + 8, joined.length())));
            int length;
            if ((head[1] & 0x80) == 0) {
                length = 2 + head[1];
            } else {
                int bytes = head[1] & 0x7f;
                length = 0;
                for (int i = 0; i < bytes; i++) length = length << 8 | head[2 + i] & 0xff;
                length += 2 + bytes;
            }
            int chars = (length + 2) / 3 * 4;
            byte[] der = Base64.getDecoder().decode(joined.substring(at, at + chars));
            chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
            at += chars;
        }
        if (chain.isEmpty()) throw new GeneralSecurityException("no certificate");
        return chain;
    }

    /** A PEM CSR whose signature verifies under the key it names. */
    private static PKCS10CertificationRequest csr(String pem) throws IOException, PKCSException, GeneralSecurityException {
        try (PemReader reader = new PemReader(new java.io.StringReader(pem))) {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest(reader.readPemObject().getContent());
            try {
                PublicKey key = KeyFactory.getInstance("EC").generatePublic(
                        new X509EncodedKeySpec(csr.getSubjectPublicKeyInfo().getEncoded()));
                if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(key))) {
                    throw new GeneralSecurityException("the CSR's signature does not verify");
                }
            } catch (OperatorCreationException e) {
                throw new GeneralSecurityException(e);
            }
            return csr;
        }
    }

    private static String commonName(PKCS10CertificationRequest csr) {
        RDN[] names = csr.getSubject().getRDNs(BCStyle.CN);
        return names.length == 0 ? "client" : IETFUtils.valueToString(names[0].getFirst().getValue());
    }

    /** A certificate sent as PEM or as Base64 DER. */
    static X509Certificate certificate(String text) throws GeneralSecurityException {
        String body = text.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(body)));
    }

    static String pem(X509Certificate certificate) {
        try {
            return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[] {'\n'})
                    .encodeToString(certificate.getEncoded()) + "\n-----END CERTIFICATE-----\n";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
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
