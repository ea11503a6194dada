package io.obdavia

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import io.obdavia.core.communication.blessed.ConnectionState
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's Bluetooth LE central: keeps one peripheral object per MAC address, connects and
 * disconnects them and reports their connection state changes to one listener.
 */
class BluetoothCentral(private val context: Context) {
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val adapter: BluetoothAdapter = bluetoothManager.adapter
    private val peripherals = ConcurrentHashMap<String, NukiBleDevice>()

    @Volatile
    private var connectionStateListener: ((NukiBleDevice, ConnectionState) -> Unit)? = null

    fun setConnectionStateListener(listener: (NukiBleDevice, ConnectionState) -> Unit) {
        connectionStateListener = listener
    }

    /** The peripheral for this MAC address, created on first use. */
    fun getPeripheral(mac: String): NukiBleDevice {
        return peripherals.getOrPut(mac) {
            NukiBleDevice(context, adapter.getRemoteDevice(mac)) { peripheral, state ->
                connectionStateListener?.invoke(peripheral, state)
            }
        }
    }

    /** Every peripheral the central has handed out. */
    fun peripheralValues(): Collection<NukiBleDevice> = peripherals.values

    /** The peripherals the system's Bluetooth stack lists as connected over GATT. */
    fun getConnectedPeripherals(): List<NukiBleDevice> {
        val connected = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).map { it.address }.toSet()
        return peripherals.values.filter { it.getNukiId() in connected }
    }

    suspend fun connectPeripheral(peripheral: NukiBleDevice) {
        peripheral.connect()
    }

    /** Disconnects the peripheral and waits until its link is closed. */
    suspend fun cancelConnection(peripheral: NukiBleDevice) {
        peripheral.disconnect().await()
    }
}
