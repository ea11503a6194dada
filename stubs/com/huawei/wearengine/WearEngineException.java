// Stand-in for Huawei Wear Engine (com.huawei.wearengine.WearEngineException; not served).
package com.huawei.wearengine;

/**
 * A failed Wear Engine call and its error code.
 */
public class WearEngineException extends Exception {

    public static final int ERROR_CODE_WEAR_ENGINE_NOT_AVAILABLE = 12;

    private final int errorCode;

    public WearEngineException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    static WearEngineException notAvailable() {
        return new WearEngineException(ERROR_CODE_WEAR_ENGINE_NOT_AVAILABLE, "Wear Engine is not available: Huawei Health is not installed");
    }
}
