package io.obdavia;

import android.content.Context;

import io.obdavia.notifications.battery_warning.BatteryWarningNotification;

/**
 * The battery warning shown for one of a device's accessories (given by its accessory info type:
 * 4 the door sensor, 5 the keypad); cancel takes the warning down once the user answered it.
 */
public class WarningReminder {

    private final Context context;
    private final int accessoryType;

    public WarningReminder(Context context, int accessoryType) {
        this.context = context;
        this.accessoryType = accessoryType;
    }

    public void cancel(Authorization device) {
        BatteryWarningNotifier.dismiss(context, device.getNukiId(), warningType());
    }

    private BatteryWarningNotification.WarningType warningType() {
        switch (accessoryType) {
            case 4:
                return BatteryWarningNotification.WarningType.DOOR_SENSOR;
            case 5:
                return BatteryWarningNotification.WarningType.KEYPAD;
            default:
                return BatteryWarningNotification.WarningType.NUKI_DEVICE;
        }
    }
}
