package io.obdavia

/**
 * The attestation server's error codes for a Huawei verify request that mean the Huawei result
 * could not be judged (not that the device failed the check): for these the app tries the
 * fallback (key) attestation instead.
 */
object FallbackErrorCodes {
    /** The server could not verify the signature or certificate chain of the Huawei result. */
    const val HUAWEI_RESULT_NOT_VERIFIABLE = 2

    /** The server could not reach Huawei's services to check the result. */
    const val HUAWEI_SERVICE_UNAVAILABLE = 3

    private val CODES = setOf(HUAWEI_RESULT_NOT_VERIFIABLE, HUAWEI_SERVICE_UNAVAILABLE)

    fun codes(): Set<Int> = CODES
}
