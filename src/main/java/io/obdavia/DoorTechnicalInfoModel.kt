package io.obdavia

import com.google.gson.Gson

/** The firmware versions of a door's components (id, name, version) for a service ticket. */
class DoorTechnicalInfoModel(val components: List<FirmwareVersions>) {

    /** The components as a JSON array, or null when there are none. */
    fun toJson(): String? = if (components.isEmpty()) null else Gson().toJson(components)
}
