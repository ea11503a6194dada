package io.obdavia

/**
 * The kind of battery a lock runs on, read from its authorization: a power pack when the lock
 * reports one, else the stored type code (0x00 alkaline, 0x01 rechargeable, 0x02 lithium).
 */
sealed class BatteryType {
    object Alkaline : BatteryType()
    object Rechargeable : BatteryType()
    object Lithium : BatteryType()
    object PowerPack : BatteryType()

    companion object {
        @JvmStatic
        fun fromAuth(auth: Authorization): BatteryType = when {
            auth.hasBatteryPack() -> PowerPack
            auth.batteryType == 0x01 -> Rechargeable
            auth.batteryType == 0x02 -> Lithium
            else -> Alkaline
        }
    }
}
