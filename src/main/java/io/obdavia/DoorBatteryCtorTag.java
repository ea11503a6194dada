/*
 * Final class with only an empty public constructor and no state.
 */
package io.obdavia;

public final class DoorBatteryCtorTag {
    public DoorBatteryCtorTag() {
    }
}
