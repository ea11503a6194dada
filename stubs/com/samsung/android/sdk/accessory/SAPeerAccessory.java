// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAPeerAccessory; not served).
package com.samsung.android.sdk.accessory;

/**
 * The accessory (watch) a peer agent runs on.
 */
public class SAPeerAccessory {

    private final String accessoryId;
    private final String name;

    public SAPeerAccessory(String accessoryId, String name) {
        this.accessoryId = accessoryId;
        this.name = name;
    }

    public String getAccessoryId() {
        return accessoryId;
    }

    public String getName() {
        return name;
    }
}
