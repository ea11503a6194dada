/*
 * Validates a bean by looking up, or building and caching, an ObjectValidator for its runtime
 * class, then running it unless that validator reports nothing to check. A null bean fails with
 * KfsValidationException.
 */
package io.obdavia;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanValidator {

    /**
     * Holds one validator per class, shared across threads and kept for the life of the process.
     */
    public static final Map<Class<?>, ObjectValidator<?>> VALIDATOR_CACHE = new ConcurrentHashMap<>();

    public static ObjectValidator<?> getValidator(Class<?> cls) throws KfsValidationException {
        if (VALIDATOR_CACHE.containsKey(cls)) {
            return VALIDATOR_CACHE.get(cls);
        }
        ObjectValidator<?> validator = new ObjectValidator<>(cls);
        VALIDATOR_CACHE.put(cls, validator);
        return validator;
    }

    public static <T> void validate(T t) throws KfsValidationException {
        if (t == null) {
            throw new KfsValidationException("validate bean is null");
        }
        // Keyed by the runtime class, so each subclass gets its own validator.
        ObjectValidator objectValidator = getValidator(t.getClass());
        if (!objectValidator.needsValidation()) {
            return;
        }
        objectValidator.validate(t);
    }
}
