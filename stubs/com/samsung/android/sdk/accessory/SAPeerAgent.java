// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAPeerAgent; not served).
package com.samsung.android.sdk.accessory;

/**
 * An agent of this service on a connected accessory.
 */
public class SAPeerAgent {

    private final String agentId;
    private final SAPeerAccessory accessory;

    public SAPeerAgent(String agentId, SAPeerAccessory accessory) {
        this.agentId = agentId;
        this.accessory = accessory;
    }

    public String getAgentId() {
        return agentId;
    }

    public SAPeerAccessory getAccessory() {
        return accessory;
    }
}
