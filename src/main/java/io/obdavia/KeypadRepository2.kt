/*
 * Declares the operations on a keypad device as RxJava types. Single gives one result, Maybe gives
 * one optional result, Completable covers actions with no value, and Observable covers event and
 * progress streams. Most methods identify the keypad by a DeviceInfo3. getKeypadStatus,
 * deleteKeypad and setKeypadMaintenancePin take a plain integer keypad id instead.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single



import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.data.Firmware

interface KeypadRepository2 {
    fun checkFirmware(
        keypad: DeviceInfo3,
        firmware: Firmware
    ): Single<Firmware>

    fun getKeypadInfo(
        keypad: DeviceInfo3
    ): Single<FirmwareInfo>

    fun getFirmware(
        keypad: DeviceInfo3
    ): Maybe<Firmware>

    /**
     * Completes with no value, so success is signalled only by completion and failure only by an
     * error.
     */
    fun pairKeypadWithDevice(keypad: DeviceInfo3, pairedNukiDevice: Authorization, maintenancePin: Int, pairedDevicePin: Int, masterPin: Boolean): Completable

    fun syncKeypad(
        data: DeviceInfo3
    ): Single<DeviceInfo3>

    fun refreshKeypad(
        data: DeviceInfo3
    ): Single<DeviceInfo3>

    fun setKeypadPin(
        data: DeviceInfo3,
        maintenancePin: Int
    ): Completable

    fun removeKeypad(
        keypad: DeviceInfo3
    ): Completable

    fun observeKeypadEvents(
        keypad: DeviceInfo3
    ): Observable<Event>

    fun observeFingerprintEvents(
        keypad: DeviceInfo3
    ): Observable<KeypadFingerprintIdEvent>

    fun clearKeypadData(
        keypad: DeviceInfo3
    ): Completable

    /**
     * Emits Int progress values for the given firmware install.
     */
    fun observeUpdateProgress(
        keypad: DeviceInfo3,
        firmware: Firmware
    ): Observable<Int>

    fun installFirmware(
        keypad: DeviceInfo3,
        firmware: Firmware
    ): Completable

    fun getKeypadConfig(
        keypad: DeviceInfo3
    ): Single<FirmwareStatus>

    fun setMasterMaintenancePin(
        data: DeviceInfo3,
        masterMaintenancePin: Int
    ): Single<DeviceInfo3>

    /**
     * The only method taking a FoundKeypadDevice; it yields the DeviceInfo3 type that the other
     * keypad methods accept.
     */
    fun registerKeypad(
        keypad: FoundKeypadDevice,
        maintenancePin: Int
    ): Single<DeviceInfo3>

    fun observeProcessSteps(keypad: DeviceInfo3, processStep: Byte): Observable<Event>

    fun resetKeypad(keypad: DeviceInfo3): Completable

    /**
     * Maybe lets the call complete without emitting a status value.
     */
    fun getKeypadStatus(keypadId: Int): Maybe<Int>

    fun deleteKeypad(keypadId: Int): Completable

    fun deleteFingerprint(
        keypad: DeviceInfo3,
        fingerprintId: ByteArray
    ): Completable

    fun pairKeyturner(
        keypad: DeviceInfo3,
        keyturner: Authorization
    ): Completable

    /**
     * Addressed by integer keypad id, like getKeypadStatus and deleteKeypad, rather than by
     * DeviceInfo3.
     */
    fun setKeypadMaintenancePin(keypadId: Int, maintenancePin: Int): Completable

    /**
     * Takes the KeypadPairing the device created for the keypad, whereas pairKeyturner takes an Authorization.
     */
    fun linkKeyturner(keypad: DeviceInfo3, keyturner: KeypadPairing): Completable

    /**
     * Writes the keypad's configuration, as set on the given DeviceInfo3, to the keypad.
     */
    fun updateKeypad(keypad: DeviceInfo3): Completable
}
