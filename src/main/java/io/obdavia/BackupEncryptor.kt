/*
 * Encrypts and decrypts backup strings with AES/CBC/PKCS7 under a key held in the Android
 * Keystore. encrypt puts the IV the cipher generates in front of the ciphertext, and decrypt
 * splits it off again. Both go through getOrCreateKey, so the first call creates the key and later
 * calls reuse it. Bytes travel as ISO-8859-1 strings because that charset maps each byte 0–255 to
 * one char and back unchanged.
 */
package io.obdavia

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

open class BackupEncryptor(private val context: Context) {

    companion object {
        private val CHARSET = Charsets.ISO_8859_1
    }

    open fun decrypt(encryptedString: String): String {
        val data = encryptedString.toByteArray(CHARSET)
        val secretKey = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // the IV is stored in front of the ciphertext
        val iv = data.slice(0 until cipher.blockSize).toByteArray()
        // Everything after the first block (16 bytes for AES) is ciphertext. Input shorter than
        // one block fails in the slicing, and a wrong key or altered data makes doFinal throw.
        val encryptedData = data.slice(cipher.blockSize until data.size).toByteArray()
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
        val cipherText = cipher.doFinal(encryptedData)
        return String(cipherText, CHARSET)
    }

    open fun encrypt(plainText: String): String {
        val secretKey = getOrCreateKey()
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // No IV is passed, so the cipher makes a fresh one on each call, and it is read back from
        // cipher.iv below.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // Characters past ISO-8859-1 would turn into '?'; they go in as JSON \u escapes, which the
        // backup's JSON reads back as the same characters, so stored backups keep their encoding.
        val latin1Text = buildString { plainText.forEach { c -> if (c.code > 0xFF) append("\\u%04x".format(c.code)) else append(c) } }
        val ciphertext = cipher.doFinal(latin1Text.toByteArray(CHARSET))
        // The layout is the IV followed by the ciphertext, which is what decrypt expects. For
        // example, a 5-char text gives 16 + 16 = 32 bytes.
        val backupData = cipher.iv + ciphertext

        return String(backupData, CHARSET)
    }

    private fun getOrCreateKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded, here with null, before its aliases can be queried.
        keyStore.load(null)
        val keyAlias = "nuki_backup_encryption_key2"
        // If the alias is missing, a new key is generated, and backups made under an earlier key
        // can then no longer be decrypted.
        if (!keyStore.containsAlias(keyAlias)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            val parameterSpec = KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build()
            keyGenerator.init(parameterSpec)
            keyGenerator.generateKey()
        }
        return keyStore.getKey(keyAlias, null) as SecretKey
    }
}
