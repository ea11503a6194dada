/*
 * Declares the RxJava contract for door sensor operations. Most calls take a
 * DoorSensorAuthorization and return a Completable for commands without a value, or a Single for
 * one value. updateFirmware returns an Observable that can emit several Int values. checkFirmware
 * and getFirmwareVersion are keyed by door sensor id instead. getDoorSensorAuthorization returns a
 * Single of the authorization type that the other calls take, from an id and a MAC address.
 */
package io.obdavia

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import io.obdavia.data.Firmware

interface DoorSensorService {

    fun resetDoorSensor(auth: DoorSensorAuthorization) : Completable
    fun calibrate(auth: DoorSensorAuthorization, calibrationState: Byte): Completable
    fun sendChecksum(auth:DoorSensorAuthorization, checksum: ByteArray) : Completable
    fun deleteDoorSensor(auth: DoorSensorAuthorization) : Completable
    fun fetchDoorSensors(auth: DoorSensorAuthorization):Single<DoorSensorAuthorization>
    fun getDoorSensorAuthorization(doorSensorId:Int, macAddress:String) : Single<DoorSensorAuthorization>
    fun getDoorSensorState(auth: DoorSensorAuthorization): Single<FirmwareStatus>
    fun updateFirmware(auth: DoorSensorAuthorization, firmware: Firmware):Observable<Int>

    fun checkFirmware(doorSensorId: Int, firmware: Firmware):Single<Firmware>

    fun getFirmwareVersion(doorSensorId:Int, currentFirmwareVersion: ShortArray):Single<FirmwareInfo>

    fun addAuthorization(auth: DoorSensorAuthorization, authEntry: DoorSensorAuthEntry): Completable
}
