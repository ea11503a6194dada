package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

/**
 * Checks a validator's configuration before its bounds are copied.
 */
public final class ValidationHelper {

    private ValidationHelper() {
    }

    public static void checkNotNull(Object config) throws KfsValidationException {
        if (config == null) {
            throw new KfsValidationException("validator configuration is missing");
        }
    }

    /** Rejects a missing configuration and length bounds that no value can meet. */
    public static void checkConfig(ValidatorConfig2 config) throws KfsValidationException {
        checkNotNull(config);
        if (config.min() < 0 || config.max() < config.min()) {
            throw new KfsValidationException("invalid length bounds [" + config.min() + ", " + config.max() + "]");
        }
    }

    public static void checkArguments(ValidatorConfig2 config) throws KfsValidationException {
        checkConfig(config);
    }

    public static void checkAnnotation(ValidatorConfig2 config) throws KfsValidationException {
        checkConfig(config);
    }
}
