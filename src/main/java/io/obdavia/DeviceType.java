package io.obdavia;

public enum DeviceType {
    KEYTURNER,
    OPENER,
    DOOR,
    // The battery detail screen's routes: a Gemini Pro or Ultra smart lock, and its energy mode.
    SMART_LOCK_GEMINI_PRO_OR_ULTRA,
    ENERGY_MODE;

    /**
     * Checks run in the order keyturner, opener, door, and the first match wins. Returns null when
     * none matches.
     */
    public static DeviceType fromType(int deviceType) {
        if (BridgeAuthKinds.checker.isKeyturner(deviceType)) {
            return KEYTURNER;
        }
        if (BridgeAuthKinds.checker.isOpener(deviceType)) {
            return OPENER;
        }
        if (BridgeAuthKinds.checker.isDoor(deviceType)) {
            return DOOR;
        }
        return null;
    }
}
