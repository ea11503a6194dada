package io.obdavia

import android.content.Context
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationSelectWifiFragment

/**
 * The Wi-Fi networks a smart lock found while scanning, one row per SSID, plus a last row for a
 * network that is not in the list. The network the smart lock already uses is marked. Picking an
 * open network connects to it at once; a secured one goes on to the credentials screen.
 */
class SmartlockWifiScanListAdapter(
    private val context: Context?,
    private val fragment: SmartlockWifiConfigurationSelectWifiFragment,
    private val currentNetworkName: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val networks = ArrayList<SmartLockScanWifiEvent>()

    /** Adds a scanned network; a network seen again replaces its earlier row. */
    fun addScanWifiEvent(event: SmartLockScanWifiEvent) {
        val index = networks.indexOfFirst { it.ssid == event.ssid }
        if (index >= 0) {
            networks[index] = event
            notifyItemChanged(index)
        } else {
            networks.add(event)
            notifyItemInserted(networks.size - 1)
        }
    }

    override fun getItemCount() = networks.size + 1

    override fun getItemViewType(position: Int) = if (position == networks.size) FOOTER else NETWORK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FOOTER) {
            FooterViewHolder(inflater.inflate(R.layout.smartlock_wifi_other_network_row, parent, false))
        } else {
            NetworkViewHolder(inflater.inflate(R.layout.smartlock_wifi_network_row, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is NetworkViewHolder) return
        val network = networks[position]
        holder.ssidText.text = network.ssid
        holder.currentIcon.visibility = if (network.ssid == currentNetworkName) View.VISIBLE else View.INVISIBLE
        // Security type 0 is an open network.
        holder.protectedIcon.visibility = if (network.type.toInt() != 0) View.VISIBLE else View.INVISIBLE
        val icon = when (WifiManager.calculateSignalLevel(network.signal, 4)) {
            3 -> ResourceIds3.S2
            2 -> ResourceIds3.R2
            1 -> ResourceIds3.P2
            else -> ResourceIds3.N2
        }
        (context ?: holder.itemView.context).let { holder.signalIcon.setImageDrawable(it.getDrawable(icon)) }
    }

    private fun onNetworkClicked(position: Int) {
        if (position == RecyclerView.NO_POSITION || position >= networks.size) return
        val scanned = networks[position]
        val network = SmartlockWifiNetwork(scanned.ssid, scanned.type)
        if (scanned.type.toInt() == 0) {
            fragment.connectToNetwork(network)
        } else {
            fragment.selectNetwork(network)
        }
    }

    inner class NetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val currentIcon: ImageView = itemView.findViewById(ResourceIds9.wv)
        val ssidText: TextView = itemView.findViewById(ResourceIds9.zk)
        val protectedIcon: ImageView = itemView.findViewById(ResourceIds9.Qn)
        val signalIcon: ImageView = itemView.findViewById(ResourceIds9.Dr)

        init {
            itemView.setOnClickListener { onNetworkClicked(bindingAdapterPosition) }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The last row leads to entering a network that the scan did not find.
            itemView.setOnClickListener { fragment.navigateToNextScreen() }
        }
    }

    private companion object {
        const val NETWORK = 1
        const val FOOTER = 2
    }
}
