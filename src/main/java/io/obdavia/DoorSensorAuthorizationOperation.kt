/*
 * Runs a key exchange with a door sensor. The first request asks for the sensor's public key. The
 * public-key response is answered with the public half of a freshly generated key pair. On the
 * first challenge, the operation computes a shared secret and sends an authenticator built from
 * both public keys, the challenge and that secret. getNextRequest returns currentRequest, which
 * the response handlers replace, so what goes out next depends on the last response handled.
 * sharedKey decides the outcome: buildResult copies it into the result, or flags an error when it
 * is null. Error reports, status errors, cancellation and an unsuccessful finish all clear it.
 */
package io.obdavia

import io.obdavia.core.communication.operation.doorsensor.authorization.app.DoorSensorAuthorizationResult
import io.obdavia.core.communication.result.Result

class DoorSensorAuthorizationOperation(private val operationData: PairingMode):BaseBleOperation() {

    private val logger = provideLogger(javaClass, operationData)

    /**
     * The public-key request is the starting point, since it is what getNextRequest returns before
     * any response has been handled.
     */
    private var currentRequest:CommandPacket = CommandPacket(
            1,
            operationData.deviceType,
            PacketFactory.createPublicKeyRequest())

    /**
     * keyPair and doorSensorPublicKey are only assigned in handlePublicKey, so a challenge handled
     * before a public-key response would throw UninitializedPropertyAccessException when they are
     * read.
     */
    private lateinit var keyPair:CryptoKeyPair
    private lateinit var doorSensorPublicKey:ByteArray
    /**
     * Null means no usable secret. It is set by the first challenge and cleared by every failure
     * path, and buildResult treats null as an error.
     */
    private var sharedKey: ByteArray? = null

    init {
        setOperationData(operationData)
        setResult(DoorSensorAuthorizationResult())
    }

    private fun handleChallenge(challenge: ChallengeResponse2) {
        val challengeBytes = challenge.challenge
        if (logger.isTraceEnabled)
            logger.trace("challenge: ${VersionFormatter.toHex(challengeBytes)}")


        // Only the first challenge computes the secret and replaces the request; a later challenge
        // while sharedKey is set leaves currentRequest as it is.
        if (sharedKey == null) {
            if (logger.isDebugEnabled)  logger.debug("calculating shared key")

            sharedKey = AppContext.instance.cryptoOperations.computeSharedSecret(keyPair.privateKey, doorSensorPublicKey)

            if (logger.isTraceEnabled) logger.trace("shared key: ${sharedKey?.let {
                VersionFormatter.toHex(it) } }")


            if (logger.isDebugEnabled) logger.debug("sending authenticator")


            val authenticatorMessage = AuthenticatorMessage(
                    keyPair.publicKey,
                    doorSensorPublicKey,
                    challengeBytes,
                    sharedKey)


            val sessionBytes = operationData.deviceType
            currentRequest = CommandPacket(1,sessionBytes,authenticatorMessage)

        }
    }

    /**
     * The key pair is generated again on each public-key response, so a repeated response replaces
     * the pair whose public key the next request carries.
     */
    private fun handlePublicKey(response: PublicKeyResponse) {
        doorSensorPublicKey = response.publicKey
        keyPair = AppContext.instance.cryptoOperations.generateKeyPair()

        if (logger.isDebugEnabled) logger.debug("sending public key")


        currentRequest = CommandPacket(
                1,
                operationData.deviceType,
                KeyRequestCommand(PublicKey(keyPair.publicKey)))
    }



    private fun resetSharedKey() {
        sharedKey = null
    }




    /**
     * A null key sets error, which reports the whole authorization as failed rather than returning
     * an empty key.
     */
    override fun buildResult(): Result {
        result.generatedBy = 2
        if (sharedKey == null) {
            error = true
        }
        else{
            (result as DoorSensorAuthorizationResult).sharedKey = sharedKey as ByteArray
        }
        return super.buildResult()
    }

    override fun getNextRequest(): CommandPacket =
        currentRequest

    /**
     * Clearing the key first ensures a later buildResult reports an error.
     */
    override fun handleError(error: BleError): Int {
        logger.error("received error report, $error")
        resetSharedKey()
        return super.handleError(error)
    }

    /**
     * Type 10 or 11 is logged as a connection failure, 12 as a write failure and 13 as a read
     * failure; other types only clear the key.
     */
    override fun onStatusError(type: Int) {
        super.onStatusError(type)
        resetSharedKey()
        when(type) {
            10,
            11 -> logger.error("ble connection failure, aborting pairing")
            12 -> logger.error("failure when writing request")
            13 -> logger.error("failure when reading response")
        }
    }

    override fun handleResponse(bleResponse: BleResponse): Int {
        // Returns 26 for a public key, a challenge or any unrecognised response, and 25 only for
        // AuthorizationFinishedResponse. A finish reporting failure still returns 25 but clears
        // the key, so buildResult flags an error.
        var result = 26

        when {
            bleResponse is PublicKeyResponse -> {
                if (logger.isDebugEnabled) logger.debug("received public key")

                handlePublicKey(bleResponse)
            }
            bleResponse is ChallengeResponse2 -> {
                if (logger.isDebugEnabled) logger.debug("received challenge")

                // we send auth message, now waiting for auth_status

                handleChallenge(bleResponse)
            }
            bleResponse is AuthorizationFinishedResponse -> {
                if (logger.isDebugEnabled) logger.debug("door sensor authorization finished, got state = ${bleResponse.isSuccess()}")

                if (!bleResponse.isSuccess()) resetSharedKey()
                result = 25
            }
        }

        return result
    }

    override fun onCancel() {
        if (logger.isDebugEnabled) logger.debug("operation has been canceled - resetting variables")
        resetSharedKey()
    }


}
