/*
 * Runs the phone side of a Tizen watch link as an Accessory SDK agent. A service connection
 * request is authenticated by comparing the peer's token key byte for byte with the public key of
 * this app's first signing certificate. Only on a match is the connection accepted and the watch's
 * accessory id stored as the paired device. The accepted socket is kept in serviceConnection,
 * which sending and receiving both check and which is cleared when the link drops. Incoming bytes
 * are parsed into a NukiAction and passed to WearMessageHandler, and each reply it emits is
 * serialized and sent back through sendMessage.
 */
package io.obdavia.wearable.service

import android.content.Context
import android.content.pm.PackageManager

import com.samsung.android.sdk.SsdkUnsupportedException
import com.samsung.android.sdk.accessory.SA
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAAuthenticationToken
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket

import io.obdavia.AckMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AuthorizationStore
import io.obdavia.AppContext
import io.obdavia.BoxService
import io.obdavia.DoorService
import dagger.hilt.android.EntryPointAccessors
import io.obdavia.KeyturnerService
import io.obdavia.NukiAction
import io.obdavia.NukiDeviceApi
import io.obdavia.OutgoingMessage
import io.obdavia.PairingStore
import io.obdavia.accessoryId
import io.obdavia.Preferences
import io.reactivex.schedulers.Schedulers
import io.obdavia.SetNukiDevicesMessage
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.obdavia.SetTokenAction
import io.obdavia.WearMessageHandler
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.CommunicationServiceEndpoint

import java.io.ByteArrayInputStream
import java.io.IOException

import javax.security.cert.X509Certificate

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The agent is registered with the inner socket class, and onServiceConnectionResponse casts the
 * socket it receives to that class.
 */
class TizenService(var context: Context) : SAAgentV2(TizenService::class.qualifiedName, context, SamsungServiceConnection::class.java) {
    private val customHiltEntryPoint: CustomHiltEntryPoint = EntryPointAccessors.fromApplication(context, CustomHiltEntryPoint::class.java)
    /**
     * Built once per agent from the Hilt entry point; every parsed watch message goes through this
     * handler.
     */
    private val commonWearableService: WearMessageHandler = WearMessageHandler(context, customHiltEntryPoint.getCommunicationEndpoint(), customHiltEntryPoint.getKeyturnerService(), customHiltEntryPoint.getDeviceService(), customHiltEntryPoint.getDoorService(), customHiltEntryPoint.getLockService())
    val logger: Logger = TaggedLogger.getLogger(TizenService::class.java, "tizen")
    /**
     * Set by a successful connection response and cleared when the connection is lost; while it is
     * null, sendData throws and onReceive drops incoming data.
     */
    private var serviceConnection: SamsungServiceConnection? = null

    var isSupported = false

    init {
        val mAccessory = SA()
        try {
            mAccessory.initialize(context)
            isSupported = true
        } catch (e: SsdkUnsupportedException) {
            logger.error("Samsung Accessory SDK could not be initialized")
            isSupported = false
        } catch (e: Exception) {
            logger.error("Samsung Accessory SDK not supported")
            shutdown()
            isSupported = false
        }
    }

    /**
     * Returns the encoded public key of the first signing certificate, or null when there is no
     * signature or any step throws; onAuthenticationResponse compares the peer's key against these
     * bytes.
     */
    private fun getApplicationCertificate(context: Context): ByteArray? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            if (signatures != null && signatures.isNotEmpty()) {
                val certificate = X509Certificate.getInstance(ByteArrayInputStream(signatures[0].toByteArray()))
                return certificate.publicKey.encoded
            }
            logger.error("no signatures found")
        } catch (e: Exception) {
            logger.error("failed to get application certificate")
        }
        return null
    }

    /**
     * Accepts the connection first, then records the watch's accessory id, which later keys every
     * PairingStore lookup in this class.
     */
    private fun onPeerAgentAuthenticationSuccessful(peerAgent: SAPeerAgent) {
        acceptServiceConnectionRequest(peerAgent)
        Preferences(context).setPairedTizenDeviceId(peerAgent.accessory.accessoryId)
    }

    /**
     * Encodes the message as UTF-8 and passes it to secureSend on the first service channel; with
     * no connection it throws IOException, which sendMessage passes on as an error.
     */
    @Throws(IOException::class)
    private fun sendData(message: String) {
        if (serviceConnection != null) {
            val channelId = getServiceChannelId(0)
            val data: ByteArray = message.toByteArray(Charsets.UTF_8)
            serviceConnection!!.secureSend(channelId, data)
        } else {
            throw IOException()
        }
    }

    private fun shutdown() {
        releaseAgent()
    }

    override fun onAuthenticationResponse(peerAgent: SAPeerAgent, authToken: SAAuthenticationToken, error: Int) {
        // the peer's key must match the public key of this app's signing certificate
        if (authToken.authenticationType == 1548) {
            val certificate = getApplicationCertificate(context)
            if (certificate != null && authToken.key != null) {
                var accessoryCheck = true
                // A length mismatch fails at once; otherwise every byte is compared, and a single
                // differing byte clears accessoryCheck, so a 294-byte key passes only if all 294
                // bytes are equal.
                if (authToken.key.size == certificate.size) {
                    for (i in authToken.key.indices) {
                        if (authToken.key[i] != certificate[i]) {
                            accessoryCheck = false
                        }
                    }
                } else {
                    accessoryCheck = false
                }
                if (accessoryCheck) {
                    if (logger.isDebugEnabled) logger.debug("authentication successful")
                    onPeerAgentAuthenticationSuccessful(peerAgent)
                } else {
                    logger.error("connection rejected")
                }
            }
        } else if (authToken.authenticationType == 1547) {
            logger.error("authentication failed, no cert provided")
        }
    }

    override fun onFindPeerAgentsResponse(peerAgents: Array<SAPeerAgent>, result: Int) {
        if (logger.isDebugEnabled) logger.debug("onFindPeerAgentResponse : result =$result")
    }

    /**
     * Acceptance does not happen here; it follows later in onAuthenticationResponse once the key
     * check passes.
     */
    override fun onServiceConnectionRequested(peerAgent: SAPeerAgent?) {
        if (logger.isInfoEnabled) logger.info("service connection requested")
        if (peerAgent != null) authenticatePeerAgent(peerAgent)
    }

    /**
     * Result 0 with a socket stores it as the active connection; result 1029 is only logged, and
     * other results are ignored, leaving any earlier connection in place.
     */
    override fun onServiceConnectionResponse(peerAgent: SAPeerAgent?, socket: SASocket?, result: Int) {
        if (result == 0) {
            if (socket != null) {
                serviceConnection = socket as SamsungServiceConnection
            }
        } else if (result == 1029) {
            if (logger.isInfoEnabled) logger.info("connection already exists")
        }
    }

    inner class SamsungServiceConnection : SASocket(SamsungServiceConnection::class.java.name) {

        override fun onError(channelId: Int, errorMessage: String, errorCode: Int) {
            logger.error("SASocket error: $errorCode - $errorMessage")
        }

        /**
         * Ack messages are acknowledged and token actions persist their token before the message
         * reaches the handler, together with the paired watch id.
         */
        override fun onReceive(channelId: Int, data: ByteArray) {
            if (serviceConnection != null) {
                NukiAction.fromJson(String(data, Charsets.UTF_8))?.let { message ->

                    if (message is AckMessage)
                        message.acknowledge(false)
                    else if (message is SetTokenAction)
                        Preferences(context).setToken(message.token)

                    val outgoingMessages = commonWearableService.handleIncomingMessage(message, Preferences(context).getPairedTizenDeviceId())

                    // Replies are produced on the IO scheduler and observed on the main thread; a
                    // null result from the handler is logged as a parse failure.
                    if (outgoingMessages != null) {
                        outgoingMessages
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { reply ->
                                if (logger.isInfoEnabled) logger.info("Sending response " + reply.action)
                                // Each reply is sent through sendMessage; a failing send errors
                                // the whole stream, so replies not yet emitted are not sent.
                                sendMessage(reply).toObservable()
                            }
                            .subscribeBy(onError = {
                                logger.error("Could not deliver response message to Tizen device")
                            }, onNext = { success ->
                                if (success) {
                                    if (logger.isInfoEnabled) logger.info("Successfully sent response")
                                } else {
                                    logger.error("Could not deliver response message to Tizen device")
                                }
                            })
                    } else {
                        logger.error("Could not parse message")
                    }
                } ?: logger.error("Could not parse message")
            }
        }

        /**
         * After this, isConnected returns false and sendData throws until a new connection
         * response stores a socket.
         */
        override fun onServiceConnectionLost(reason: Int) {
            logger.error("lost service connection, reason=$reason")
            serviceConnection = null
        }
    }

    /**
     * Looks up pairings stored under the paired watch id and returns their Nuki ids.
     */
    fun getPairedNukiDeviceIds(): List<Int> = PairingStore.getPairings(Preferences(context).getPairedTizenDeviceId()).map { it.nukiId }

    fun isConnected(): Boolean = if (serviceConnection != null) serviceConnection!!.isConnected else false

    fun isPairedWithNukiDevice(): Boolean = PairingStore.getPairings(Preferences(context).getPairedTizenDeviceId()).isNotEmpty()

    /**
     * Appends the already paired ids to the caller's list in place, so the watch receives new and
     * existing devices in one message; repeated ids do not matter because the list is only used
     * for a membership test.
     */
    fun pairNukiDevices(nukiIds: MutableList<Int>): Single<Boolean> {
        nukiIds += getPairedNukiDeviceIds()

        return sendMessage(SetNukiDevicesMessage(AuthorizationStore.getAll(false).filter { it.nukiId in nukiIds }, 3))
    }

    /**
     * Pairings are stored only when a watch id is known. The local id is taken from the first
     * existing pairing, or from the default Tizen id when there is none, so all pairings for one
     * watch share one local id.
     */
    fun saveNukiDevicePairings(nukiIds: List<Int>) {
        val tizenDeviceId = Preferences(context).getPairedTizenDeviceId()
        var localDeviceId = Preferences(context).getDefaultTizenDeviceId()

        if (tizenDeviceId.isNotEmpty()) {
            val pairings = PairingStore.getPairings(tizenDeviceId)

            if (pairings.isNotEmpty())
                localDeviceId = pairings[0].accessoryId

            for (nukiId in nukiIds)
                PairingStore.addPairing(tizenDeviceId, nukiId, localDeviceId)
        }
    }

    /**
     * Nothing is sent until subscription; an IOException from sendData reaches the subscriber as
     * an error, otherwise true is emitted.
     */
    fun sendMessage(outgoingWearableMessage: OutgoingMessage): Single<Boolean> = Single.create { emitter ->
        sendData(outgoingWearableMessage.serialize())
        emitter.onSuccess(true)
    }

    /**
     * Removes the pairing locally, then sends the remaining paired authorizations; it emits true
     * whether that send succeeds or fails, so the result reflects only the local removal.
     */
    fun unpairNukiDevice(nukiId: Int) = Single.create<Boolean> { emitter: SingleEmitter<Boolean> ->
        PairingStore.removePairing(nukiId, Preferences(context).getPairedTizenDeviceId())

        sendMessage(SetNukiDevicesMessage(
            AuthorizationStore.getAll(false).filter { it.nukiId in getPairedNukiDeviceIds() },
            3
        )).subscribeBy({
            emitter.onSuccess(true)
        }, {
            emitter.onSuccess(true)
        })
    }

    /**
     * Hilt entry point from which the constructor pulls the handler's dependencies.
     */
    interface CustomHiltEntryPoint {
        fun getCommunicationEndpoint(): CommunicationServiceEndpoint
        fun getKeyturnerService(): KeyturnerService
        fun getDoorService(): DoorService
        fun getDeviceService(): NukiDeviceApi
        fun getLockService(): BoxService
    }

    companion object {

        /**
         * Uses the application context, so the agent can be requested without an existing
         * instance; the agent arrives through the callback.
         */
        fun requestAgent(callback: SAAgentV2.RequestAgentCallback) {
            SAAgentV2.requestAgent(AppContext.get(), TizenService::class.qualifiedName, callback)
        }
    }
}
