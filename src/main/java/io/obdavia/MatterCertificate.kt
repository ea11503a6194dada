package io.obdavia

/**
 * A Matter device attestation certificate fetched for a lock: the certificate to transfer to it and
 * the data its install is verified with. Empty until fetched.
 */
class MatterCertificate(
    val certificateData: ByteArray = ByteArray(0),
    val verificationData: ByteArray = ByteArray(0),
)
