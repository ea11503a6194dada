/*
 * Turns an Operation into an MQTT request by starting it and choosing a message form from the
 * command it returns. Only StatefulResultBase operations produce a request. A command with a BLE
 * request becomes an encrypted KeyedMessage built from the operation's authorization. A firmware
 * update request becomes a FirmwareUpdateMessage. Every other case yields null.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.websocket.message.SmartLockMqttFirmwareUpdateRequest

object OperationConverter {
    private val encoder = SecureEncryptor()
    
    fun toMessage(operation: Operation): MqttRequest? {
        // start() runs before any type check, so it is invoked even for operations that end up
        // mapped to null.
        val command = operation.start() ?: return null
        
        return when (operation) {
            is StatefulResultBase -> {
                // The BLE request wins: a command carrying both a BLE request and a firmware
                // message becomes a KeyedMessage.
                if (command.bleRequest != null) {
                    val encryptedData = encoder.encryptCommand(command, operation.authorization)
                    KeyedMessage(
                        appUuid = operation.authorization.nukiDeviceUuid,
                        payloadTokenVersion = operation.authorization.appDeviceToken,
                        authId = operation.authorization.authId,
                        nonceCounter = operation.authorization.nukiId,
                        payload = encryptedData,
                        sharedKey = operation.authorization.sharedKey,
                        keypadIndex = operation.authorization.keypadIndex
                    )
                } else if (command.message != null && command.message is SmartLockMqttFirmwareUpdateRequest) {
                    val request = command.message as SmartLockMqttFirmwareUpdateRequest
                    FirmwareUpdateMessage(
                        clientId = request.clientId,
                        hardwareType = request.hardwareType,
                        variant = request.variant,
                        version = request.currentVersion,
                        nukiId = request.nukiId
                    )
                } else null
            }
            else -> {
                when (val message = command.message) {
                    else -> null
                }
            }
        }
    }
}
