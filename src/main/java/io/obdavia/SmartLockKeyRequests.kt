package io.obdavia

import io.obdavia.core.communication.operation.keyturner.dac.verify_install.SmartLockMultiPurposeTransferVerifyInstallResult
import io.obdavia.core.communication.result.keyturner.RequestReadKeyResult

// The smart lock's read key and the install of the data its multi-purpose transfer sent (the ids stand in
// CommandTable's smart lock section).

/** Reading the smart lock's read key (the key its state messages are read with) and its count. */
class ReadKeyData(transactionId: Int) : SecureCommand(transactionId)

/** Verifying and installing what the multi-purpose transfer sent: its checksum as the server gave it, and the security PIN. */
class TransferInstallData(transactionId: Int, val checksum: ByteArray) : SecurityPinRequestData(transactionId)

/**
 * Reads the smart lock's read key: request data asking for message 0x128 (ReadKeyResponse: the key and its
 * count), answered by a RequestReadKeyResult, which ReadKeyResultHandler stores.
 */
class ReadKeyOperation(private val data: ReadKeyData) : BaseBleOperation(data) {

    private val logger = provideLogger(ReadKeyOperation::class.java, data)
    private val keyResult = RequestReadKeyResult()

    init {
        setResult(keyResult)
    }

    override fun getNextRequest(): CommandPacket {
        if (logger.isInfoEnabled) logger.info("reading read key")
        return CommandPacket(3, data.deviceType, PacketFactory.requestData(CommandTable.READ_KEY))
    }

    override fun handleResponse(response: BleResponse): Int {
        if (response !is ReadKeyResponse) return 29
        keyResult.readKey = response.readKey
        keyResult.count = response.count
        keyResult.applyGeneratedBy(response)
        return 25
    }
}

/**
 * Has the smart lock verify the data its multi-purpose transfer sent against the checksum and install it
 * (CommandTable.VERIFY_TRANSFER_INSTALL): verified once the lock completes it.
 */
class TransferInstallOperation(private val data: TransferInstallData) :
    SmartLockPinOperation(data, SmartLockMultiPurposeTransferVerifyInstallResult()) {

    override fun createCommand(challenge: ByteArray): BaseCommand =
        ChallengePinCommand(CommandTable.VERIFY_TRANSFER_INSTALL, data.checksum, challenge, securityPin(data.securityPin))

    override fun buildResult(): io.obdavia.core.communication.result.Result {
        (result as SmartLockMultiPurposeTransferVerifyInstallResult).verified = !error
        return super.buildResult()
    }
}
