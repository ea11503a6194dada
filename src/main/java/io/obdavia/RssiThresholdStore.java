package io.obdavia;

/**
 * A device's auto unlock minimum signal strength as one of three levels: the level is stored as the
 * device's auto unlock minimum RSSI, 0 for none and the device's slight or heavy threshold else.
 */
public class RssiThresholdStore {
    public final int slightThreshold;
    public final int heavyThreshold;

    public RssiThresholdStore(int slightThreshold, int heavyThreshold) {
        this.slightThreshold = slightThreshold;
        this.heavyThreshold = heavyThreshold;
    }

    /** The stored level; a threshold that is neither of the device's two counts as none. */
    public RssiSelection getRssiLevel(Authorization authorization) {
        int minRssi = authorization.getAutoUnlockMinRssi();
        if (minRssi == slightThreshold) {
            return RssiSelection.SLIGHT;
        } else if (minRssi == heavyThreshold) {
            return RssiSelection.HEAVY;
        }
        return RssiSelection.NONE;
    }

    public void setRssiLevel(Authorization authorization, RssiSelection level) {
        switch (level) {
            case SLIGHT:
                authorization.autoUnlockMinRssi = slightThreshold;
                break;
            case HEAVY:
                authorization.autoUnlockMinRssi = heavyThreshold;
                break;
            default:
                authorization.autoUnlockMinRssi = 0;
                break;
        }
    }

    public String getNoneDescription() {
        return AppContext.getContext().getString(R.string.auto_unlock_expert_settings_rssi_subtext_none);
    }

    public String getSlightDescription() {
        return AppContext.getContext().getString(R.string.auto_unlock_expert_settings_rssi_subtext, slightThreshold);
    }

    public String getHeavyDescription() {
        return AppContext.getContext().getString(R.string.auto_unlock_expert_settings_rssi_subtext, heavyThreshold);
    }
}
