/*
 * Coded item whose getMode always returns the fixed text pairing.
 */
package io.obdavia;

public class PairingMode extends AbstractCodedItem {

    public PairingMode(int code) {
        super(code);
    }

    @Override
    public String getMode() {
        return "pairing";
    }
}
