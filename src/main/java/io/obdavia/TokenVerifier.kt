/*
 * Checks a token by hashing the timestamp, the random number and the token with SHA-256 and
 * comparing the result with an expected hex digest. The token can first be scrambled by
 * transformToken.
 */
package io.obdavia

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class TokenVerifier {
    companion object {
        @Throws(NoSuchAlgorithmException::class)
        fun verify(sha256Hash: String, timestamp: String, randomNumber: Int, token: String, tokenTransformationRequired: Boolean): Boolean {
            // Inputs are joined with no separator, e.g. "17", 5 and "ab" hash "175ab". The
            // comparison is case-sensitive, so the expected hash must be lower-case hex.
            return sha256(
                "$timestamp$randomNumber${if (tokenTransformationRequired) transformToken(token) else token}"
            ) == sha256Hash
        }

        /** Lower-case hex of the SHA-256 digest of [text] in UTF-8. */
        @Throws(NoSuchAlgorithmException::class)
        private fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * Increments each digit, with 9 wrapping to 0, and swaps other characters with the
         * character at the mirrored end. Later iterations read the already swapped array, so "19"
         * gives "20" and "abc" gives "cba". Null gives an empty string.
         */
        fun transformToken(token: String?): String = token?.let { t ->
            val chars = t.toCharArray()
            var transformedToken = ""

            var reverseIndex = 0
            chars.forEachIndexed { index, it ->
                if(it.isDigit()) {
                    transformedToken += if (it.toString().toInt() == 9) {
                        0
                    } else {
                        it.toString().toInt() + 1
                    }

                } else if(index < t.length - 1 - reverseIndex) {
                    transformedToken += chars[t.length - 1 - reverseIndex]
                    chars[t.length - 1 - reverseIndex] = it
                    reverseIndex++
                } else {
                    transformedToken += it
                }
            }

            transformedToken
        } ?: ""
    }
}
