/*
 * Converts between an Authorization's integer sensitivity and an RssiSelection, mapping 0 to NONE,
 * -80 to SLIGHT and -70 to HEAVY.
 */
package io.obdavia;

public class SensitivityCodec {

    public RssiSelection readSensitivity(Authorization source) {
        switch (source.getSensitivity()) {
            case 0:
                return RssiSelection.NONE;
            case -80:
                return RssiSelection.SLIGHT;
            case -70:
                return RssiSelection.HEAVY;
            // Any other stored value, such as -75, gives null, so callers must handle a missing
            // selection.
            default:
                return null;
        }
    }

    public void writeSensitivity(Authorization target, RssiSelection config) {
        // A null config throws NullPointerException when the switch runs.
        switch (config) {
            case NONE:
                target.setSensitivity(0);
                break;
            case SLIGHT:
                target.setSensitivity(-80);
                break;
            case HEAVY:
                target.setSensitivity(-70);
                break;
        }
    }
}
