package io.obdavia

/**
 * Told by the device list what the user did with it: a reordered list (the nuki ids in their new
 * order), a tapped device, and a changed item count.
 */
interface NukiListCallback {
    fun onOrderChanged(nukiIds: List<Int>)

    fun onNukiClicked(nukiId: Int)

    fun onItemCountChanged(itemCount: Int)
}
