package io.obdavia

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import io.obdavia.core.communication.blessed.ConnectionFailedException
import io.obdavia.core.communication.blessed.ConnectionState
import io.obdavia.core.communication.blessed.GattException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A Bluetooth LE peripheral reached over android.bluetooth. GATT operations suspend until the stack
 * reports their result and run one at a time, as Android allows only one outstanding operation.
 */
class NukiBleDevice(
    private val context: Context,
    private val device: BluetoothDevice,
    private val onStateChanged: (NukiBleDevice, ConnectionState) -> Unit
) {
    @Volatile
    private var state = ConnectionState.DISCONNECTED
    @Volatile
    private var gatt: BluetoothGatt? = null

    private val operationLock = Mutex()
    @Volatile
    private var pendingConnect: CompletableDeferred<Unit>? = null
    @Volatile
    private var pendingDisconnect: CompletableDeferred<Unit>? = null
    @Volatile
    private var pendingOperation: CompletableDeferred<Pair<Int, Any?>>? = null

    /** Receivers of indications/notifications, by service and characteristic. */
    private val observers = ConcurrentHashMap<Pair<UUID, UUID>, (ByteArray) -> Unit>()

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // connected at link level; ready once the services are known
                if (!gatt.discoverServices()) {
                    closeGatt(gatt)
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                closeGatt(gatt)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                updateState(ConnectionState.CONNECTED)
                pendingConnect?.complete(Unit)
            } else {
                gatt.disconnect()
                closeGatt(gatt)
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            pendingOperation?.complete(status to mtu)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            pendingOperation?.complete(status to null)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            pendingOperation?.complete(status to (characteristic.value ?: ByteArray(0)))
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            pendingOperation?.complete(status to null)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            val value = characteristic.value ?: return
            observers[characteristic.service.uuid to characteristic.uuid]?.invoke(value)
        }
    }

    /** The peripheral's MAC address. */
    fun getNukiId(): String = device.address

    fun getName(): String? = device.name

    fun getConnectionState(): ConnectionState = state

    /**
     * Connects over LE and discovers the services; throws ConnectionFailedException when the stack
     * drops the link first. Cancelling the caller before the link is up gives the attempt up and closes the link.
     */
    suspend fun connect() {
        if (state == ConnectionState.CONNECTED) {
            return
        }
        val connected = CompletableDeferred<Unit>()
        pendingConnect = connected
        updateState(ConnectionState.CONNECTING)
        val newGatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        if (newGatt == null) {
            pendingConnect = null
            updateState(ConnectionState.DISCONNECTED)
            throw ConnectionFailedException(ConnectionStatus.UNKNOWN_STATUS_CODE)
        }
        gatt = newGatt
        try {
            connected.await()
        } catch (e: CancellationException) {
            // a link already up is kept: an operation that found it up ends the attempt (BleDeviceConnection.prepareConnection)
            if (state != ConnectionState.CONNECTED) {
                newGatt.disconnect()
                closeGatt(newGatt)
            }
            throw e
        } finally {
            pendingConnect = null
        }
    }

    /**
     * Asks the stack to drop the link; the returned value completes once it is closed (at once when
     * there is no link).
     */
    fun disconnect(): Deferred<Unit> {
        val current = gatt ?: return CompletableDeferred(Unit)
        val disconnected = pendingDisconnect ?: CompletableDeferred<Unit>().also { pendingDisconnect = it }
        current.disconnect()
        return disconnected
    }

    /** Asks for the given ATT MTU and returns the one agreed. */
    suspend fun requestMtu(mtu: Int): Int {
        val result = runOperation { it.requestMtu(mtu) }
        return result as Int
    }

    fun setConnectionPriority(priority: ConnectionPriority): Boolean {
        return gatt?.requestConnectionPriority(priority.value) ?: false
    }

    fun getCharacteristic(service: UUID, characteristic: UUID): BluetoothGattCharacteristic? {
        return gatt?.getService(service)?.getCharacteristic(characteristic)
    }

    suspend fun writeCharacteristic(service: UUID, characteristic: UUID, value: ByteArray, writeType: WriteType) {
        val target = getCharacteristic(service, characteristic)
            ?: throw IllegalArgumentException("characteristic $characteristic not found on service $service")
        runOperation {
            target.writeType = writeType.value
            target.value = value
            it.writeCharacteristic(target)
        }
    }

    suspend fun readCharacteristic(service: UUID, characteristic: UUID): ByteArray {
        val target = getCharacteristic(service, characteristic)
            ?: throw IllegalArgumentException("characteristic $characteristic not found on service $service")
        return runOperation { it.readCharacteristic(target) } as ByteArray
    }

    /**
     * Turns on indications (or notifications, when the characteristic has no indications) and hands
     * each value the peripheral sends to [onValue].
     */
    suspend fun registerIndication(characteristic: BluetoothGattCharacteristic, onValue: (ByteArray) -> Unit) {
        val properties = characteristic.properties
        val enableValue = when {
            properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0 -> BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
            properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 -> BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            else -> throw IllegalArgumentException("characteristic ${characteristic.uuid} has neither indications nor notifications")
        }
        val descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG)
            ?: throw IllegalArgumentException("characteristic ${characteristic.uuid} has no client configuration descriptor")
        observers[characteristic.service.uuid to characteristic.uuid] = onValue
        runOperation {
            if (!it.setCharacteristicNotification(characteristic, true)) {
                false
            } else {
                descriptor.value = enableValue
                it.writeDescriptor(descriptor)
            }
        }
    }

    /**
     * Starts one GATT operation and waits for its callback; throws GattException when it cannot be
     * started or the stack reports a failure. Returns the callback's value.
     */
    private suspend fun runOperation(start: (BluetoothGatt) -> Boolean): Any? = operationLock.withLock {
        val current = gatt
        if (current == null || state != ConnectionState.CONNECTED) {
            throw GattException(GattStatus.FAILURE)
        }
        val result = CompletableDeferred<Pair<Int, Any?>>()
        pendingOperation = result
        try {
            if (!start(current)) {
                throw GattException(GattStatus.FAILURE)
            }
            val (status, value) = result.await()
            if (status != BluetoothGatt.GATT_SUCCESS) {
                throw GattException(GattStatus.fromValue(status))
            }
            value
        } finally {
            pendingOperation = null
        }
    }

    private fun closeGatt(closing: BluetoothGatt) {
        closing.close()
        if (gatt === closing) {
            gatt = null
        }
        observers.clear()
        updateState(ConnectionState.DISCONNECTED)
        pendingConnect?.completeExceptionally(ConnectionFailedException(ConnectionStatus.UNKNOWN_STATUS_CODE))
        pendingOperation?.completeExceptionally(GattException(GattStatus.FAILURE))
        pendingDisconnect?.complete(Unit)
        pendingDisconnect = null
    }

    private fun updateState(newState: ConnectionState) {
        if (state != newState) {
            state = newState
            onStateChanged(this, newState)
        }
    }

    companion object {
        /** The standard Client Characteristic Configuration descriptor. */
        private val CLIENT_CHARACTERISTIC_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
