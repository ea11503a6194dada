package io.obdavia

/**
 * A watch's "getNukiDevices" action: asks for the devices paired with the watch. It has no payload.
 */
class GetNukiDevicesAction : NukiAction() {
    override val action: String = "getNukiDevices"

    override fun toString(): String = "GetNukiDevicesAction(version=$version)"
}
