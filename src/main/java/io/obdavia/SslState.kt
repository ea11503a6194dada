package io.obdavia

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import okhttp3.OkHttpClient
import org.apache.log4j.Logger
import org.bouncycastle.jce.PKCS10CertificationRequest
import java.io.ByteArrayInputStream
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import javax.security.auth.x500.X500Principal

/**
 * The app's client certificate for the certified (mutual TLS) connections: its key lives in the
 * Android key store, the certificate that the server issues for it in the preferences. Builds the
 * key and trust managers and the certificate signing requests for the integrity check.
 */
object SslState {
    private val logger = Logger.getLogger(SslState::class.java)

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "client_certificate"
    private const val OLD_KEY_ALIAS = "client_certificate_old"
    private const val PREFERENCES = "client_certificate"
    private const val KEY_CERTIFICATE = "certificate"
    private const val REFRESH_BEFORE_EXPIRY_MS = 30L * 24 * 60 * 60 * 1000

    @Volatile
    private var cachedKeyStore: KeyStore? = null

    /**
     * Starts (true) or ends a round of use: either way the cached key store is dropped, so the next
     * use reads the certificate as it is stored now (it may have been renewed or deleted).
     */
    fun setInitialized(value: Boolean) {
        cachedKeyStore = null
    }

    /** The key store holding the client key with its issued certificate, or null when none is stored. */
    @Synchronized
    fun getCachedKeyStore(): KeyStore? {
        if (cachedKeyStore == null) {
            val certificate = certificate() ?: return null
            try {
                val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
                val key = keyStore.getKey(KEY_ALIAS, null) as? PrivateKey ?: return null
                keyStore.setKeyEntry(KEY_ALIAS, key, null, arrayOf(toX509(certificate)))
                cachedKeyStore = keyStore
            } catch (e: Exception) {
                logger.error("could not load the client certificate", e)
            }
        }
        return cachedKeyStore
    }

    fun getKeyManagerFactory(): KeyManagerFactory? {
        val keyStore = getCachedKeyStore() ?: return null
        return KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, null) }
    }

    /** Trusts the server certificates held in the given raw resource. */
    fun createTrustManagerFactory(context: Context, rawResId: Int): TrustManagerFactory {
        val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null) }
        context.resources.openRawResource(rawResId).use { input ->
            CertificateFactory.getInstance("X.509").generateCertificates(input).forEachIndexed { i, cert ->
                trusted.setCertificateEntry("ca$i", cert)
            }
        }
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
    }

    /** True when the stored certificate expires within the refresh window. */
    fun needsRefresh(): Boolean {
        val certificate = certificate() ?: return false
        return try {
            toX509(certificate).notAfter.time - System.currentTimeMillis() < REFRESH_BEFORE_EXPIRY_MS
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Sets up the builder's TLS with the client certificate and the given trusted certificates;
     * false when that fails, or when no client certificate is stored and one is required.
     */
    fun configureBuilder(builder: OkHttpClient.Builder, context: Context, rawResId: Int, clientCertificateOptional: Boolean): Boolean {
        return try {
            val keyManagerFactory = getKeyManagerFactory()
            if (keyManagerFactory == null && !clientCertificateOptional) {
                return false
            }
            val trustManagerFactory = createTrustManagerFactory(context, rawResId)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(keyManagerFactory?.keyManagers, trustManagerFactory.trustManagers, null)
            builder.sslSocketFactory(sslContext.socketFactory, trustManagerFactory.trustManagers[0] as X509TrustManager)
            true
        } catch (e: Exception) {
            logger.error("could not configure the certified client", e)
            false
        }
    }

    /**
     * Makes a fresh client key, attested with the server's challenge, and gives its attestation
     * certificate chain, each certificate Base64-encoded.
     */
    fun getAttestationCertChain(challenge: String): List<String> {
        createKey(challenge.toByteArray(Charsets.UTF_8))
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        return keyStore.getCertificateChain(KEY_ALIAS).map { Base64.encodeToString(it.encoded, Base64.NO_WRAP) }
    }

    /** A PEM certificate signing request for the client key (made first if there is none); null on failure. */
    fun generateCsr(): String? {
        return try {
            val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                createKey(null)
            }
            val privateKey = keyStore.getKey(KEY_ALIAS, null) as PrivateKey
            val publicKey = keyStore.getCertificate(KEY_ALIAS).publicKey
            val request = PKCS10CertificationRequest("SHA256withECDSA", X500Principal("CN=" + AppContext.get().packageName), publicKey, null, privateKey)
            pem("CERTIFICATE REQUEST", request.encoded)
        } catch (e: Exception) {
            logger.error("could not create a certificate signing request", e)
            null
        }
    }

    /** The issued certificate in PEM form, whether the server sent it as PEM or as Base64 DER. */
    fun parseCertificate(certificate: String): String {
        return pem("CERTIFICATE", toX509(certificate).encoded)
    }

    fun save(certificate: String) {
        preferences().edit().putString(KEY_CERTIFICATE, certificate).apply()
        cachedKeyStore = null
    }

    fun certificate(): String? = preferences().getString(KEY_CERTIFICATE, null)

    /** Deletes the client key of the given alias; for the current one also its certificate. */
    fun deleteCertificate(oldAlias: Boolean) {
        try {
            KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }.deleteEntry(if (oldAlias) OLD_KEY_ALIAS else KEY_ALIAS)
        } catch (e: Exception) {
            logger.warn("could not delete the client key", e)
        }
        if (!oldAlias) {
            preferences().edit().remove(KEY_CERTIFICATE).apply()
            cachedKeyStore = null
        }
    }

    private fun createKey(challenge: ByteArray?) {
        val spec = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
        if (challenge != null) {
            spec.setAttestationChallenge(challenge)
        }
        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEY_STORE).apply { initialize(spec.build()) }.generateKeyPair()
    }

    private fun toX509(certificate: String): X509Certificate {
        val body = certificate.replace(Regex("-----(BEGIN|END) CERTIFICATE-----"), "").replace(Regex("\\s"), "")
        val der = Base64.decode(body, Base64.DEFAULT)
        return CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(der)) as X509Certificate
    }

    private fun pem(type: String, der: ByteArray): String =
        "-----BEGIN $type-----\n" + Base64.encodeToString(der, Base64.DEFAULT) + "-----END $type-----\n"

    private fun preferences() = AppContext.get().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
