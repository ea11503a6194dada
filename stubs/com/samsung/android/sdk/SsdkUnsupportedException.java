// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.SsdkUnsupportedException; not served).
package com.samsung.android.sdk;

/**
 * The Samsung SDK cannot run on this device; the type says why.
 */
public class SsdkUnsupportedException extends Exception {

    public static final int VENDOR_NOT_SUPPORTED = 0;
    public static final int DEVICE_NOT_SUPPORTED = 1;
    public static final int LIBRARY_NOT_INSTALLED = 2;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
