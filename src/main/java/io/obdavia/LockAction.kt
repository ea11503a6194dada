/*
 * Maps each lock action to a byte command, an icon and a label for a given nukiId. For OPEN, all
 * three methods build an Authorization2 from nukiId. ConfigurableAuthorization or
 * LockAuthorization gets the plain open variant, and any other kind gets the open-door variant, so
 * the command, icon and label agree.
 */
package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The name the widgets use for [LockAction] (a widget button's action). */
typealias WidgetAction = LockAction

/**
 * value is a numeric code for each action; none of the methods here read it.
 */
enum class LockAction(val value: Long) {
    LOCK(1), UNLOCK(2), OPEN(3), LOCK_AND_GO(4), RING_TO_OPEN(5),
    NONE(0);

    /**
     * NONE yields a null device action, which is still handed to DeviceActionEncoder.encode.
     */
    fun getAction(nukiId: Int): Byte {
        val deviceAction = when (this) {
            LOCK -> DeviceAction.LOCK
            UNLOCK -> DeviceAction.UNLOCK
            OPEN -> {
                val type = Authorization2.createFromNukiId(nukiId)
                val openAction =
                    if ((type is Authorization2.ConfigurableAuthorization ||
                                type is Authorization2.LockAuthorization)
                    ) DeviceAction.OPEN else DeviceAction.OPEN_DOOR
                openAction
            }
            LOCK_AND_GO -> DeviceAction.LOCK_AND_GO
            RING_TO_OPEN -> DeviceAction.RING_TO_OPEN
            else -> null
        }

        // encode receives the device's authorization for every action, not only for OPEN.
        return DeviceActionEncoder.encode(Authorization2.createFromNukiId(nukiId), deviceAction)
    }

    @DrawableRes
    fun getActionIconRes(nukiId: Int): Int? {
        return when (this) {
            LOCK -> {
                ResourceIds.ic_lock
            }
            UNLOCK -> {
                ResourceIds.ic_unlock
            }
            OPEN -> {
                val type = Authorization2.createFromNukiId(nukiId)
                if ((type is Authorization2.ConfigurableAuthorization ||
                            type is Authorization2.LockAuthorization)
                )
                    ResourceIds.ic_unlock
                else ResourceIds.ic_open_door
            }

            LOCK_AND_GO -> {
                ResourceIds.ic_lock_and_go
            }
            NONE -> {
                null
            }
            RING_TO_OPEN -> {
                ResourceIds.ic_unlock
            }
        }
    }

    @StringRes
    fun getActionNameRes(nukiId: Int): Int {
        return when (this) {
            LOCK -> LabelRes.action_lock
            UNLOCK -> LabelRes.action_unlock
            OPEN -> {
                val type = Authorization2.createFromNukiId(nukiId)
                val openName =
                    if ((type is Authorization2.ConfigurableAuthorization ||
                                type is Authorization2.LockAuthorization)
                    ) LabelRes.action_open
                    else LabelRes.action_open_door
                openName
            }
            LOCK_AND_GO -> LabelRes.action_lock_and_go
            NONE -> LabelRes.action_none
            RING_TO_OPEN -> LabelRes.action_ring_to_open
        }
    }
}
