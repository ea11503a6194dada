/*
 * Turns a device model's wiring into the flat list of rows the cable-mapping screen draws, one
 * CableData for each connection, carrying the terminal it sits under. Each known connection name
 * gets its own label and cable colour. Any other name falls back to a generic label and colour,
 * and only that fallback gets white text; every other row gets black.
 */
package io.obdavia

import androidx.compose.ui.graphics.Color
import io.obdavia.opener.data.DeviceModel

/**
 * Builds the cable rows of a device model's wiring (DeviceWiringMap), each connection with the
 * label and colour the view-based cable-mapping step gives it.
 */
object CableMapping {

    fun create(model: DeviceModel): List<CableData> {
        val context = AppContext.getContext()
        val black = Color(context.getColor(android.R.color.black))
        // Rows follow the order buildWiring yields its terminals and their connections. A terminal
        // with no connections adds no rows, and a connection listed under two terminals yields two
        // rows.
        return DeviceWiringMap(model).buildWiring().flatMap { (terminal, connections) ->
            connections.map { connection ->
                val (label, colorRes) = when (connection) {
                    "conBusAudio" -> ResourceIds14.labelBusAudio to ResourceIds13.cableBusAudio
                    "conOpendoor" -> ResourceIds14.labelOpendoor to ResourceIds13.cableOpendoor
                    "conAudioout" -> ResourceIds14.labelAudioout to ResourceIds13.cableAudioout
                    "conDoorbellMinus" -> ResourceIds14.labelDoorbellMinus to ResourceIds13.cableDoorbellMinus
                    "conGndAnalogue" -> ResourceIds14.labelGndAnalogue to ResourceIds13.cableGndAnalogue
                    else -> ResourceIds14.labelOtherConnection to ResourceIds13.cableOther
                }
                val textColor = if (colorRes == ResourceIds13.cableOther) Color(context.getColor(android.R.color.white)) else black
                CableData(TextResource(label), Color(context.getColor(colorRes)), textColor, terminal)
            }
        }
    }
}
