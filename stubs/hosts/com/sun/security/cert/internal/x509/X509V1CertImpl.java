// Stand-in for the implementation behind Android's javax.security.cert.X509Certificate.getInstance, which Android
// reads with java.security.cert's X.509 factory. Robolectric runs the JDK's javax.security.cert, which loads this class
// by name from the boot class path: JDK 17 no longer has it, so the tests' JVM finds this one there (pom: boot-classes).
package com.sun.security.cert.internal.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.Date;
import javax.security.cert.CertificateEncodingException;
import javax.security.cert.CertificateException;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;
import javax.security.cert.X509Certificate;

/** A certificate read by java.security.cert, seen through the older javax.security.cert type. */
public class X509V1CertImpl extends X509Certificate {

    private final java.security.cert.X509Certificate certificate;

    public X509V1CertImpl(InputStream in) throws CertificateException {
        try {
            certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e.toString());
        }
    }

    public X509V1CertImpl(byte[] encoded) throws CertificateException {
        this(new ByteArrayInputStream(encoded));
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        try {
            return certificate.getEncoded();
        } catch (GeneralSecurityException e) {
            throw new CertificateEncodingException(e.toString());
        }
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, java.security.NoSuchAlgorithmException,
            java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException {
        try {
            certificate.verify(key);
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateException(e.toString());
        }
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException, java.security.NoSuchAlgorithmException,
            java.security.InvalidKeyException, java.security.NoSuchProviderException, java.security.SignatureException {
        try {
            certificate.verify(key, sigProvider);
        } catch (java.security.cert.CertificateException e) {
            throw new CertificateException(e.toString());
        }
    }

    @Override
    public String toString() {
        return certificate.toString();
    }

    @Override
    public PublicKey getPublicKey() {
        return certificate.getPublicKey();
    }

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        checkValidity(new Date());
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        try {
            certificate.checkValidity(date);
        } catch (java.security.cert.CertificateExpiredException e) {
            throw new CertificateExpiredException(e.toString());
        } catch (java.security.cert.CertificateNotYetValidException e) {
            throw new CertificateNotYetValidException(e.toString());
        }
    }

    @Override
    public int getVersion() {
        return certificate.getVersion() - 1;
    }

    @Override
    public BigInteger getSerialNumber() {
        return certificate.getSerialNumber();
    }

    @Override
    public Principal getIssuerDN() {
        // Returns the wrapped certificate's X500Principal, whereas the JDK's class returns its
        // getIssuerDN, so code that expects that Principal's concrete type can behave differently.
        return certificate.getIssuerX500Principal();
    }

    @Override
    public Principal getSubjectDN() {
        // As with the issuer, this gives an X500Principal rather than the wrapped certificate's
        // getSubjectDN.
        return certificate.getSubjectX500Principal();
    }

    @Override
    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    @Override
    public String getSigAlgName() {
        return certificate.getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        return certificate.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        return certificate.getSigAlgParams();
    }
}
