package io.obdavia;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converts objects from one representation to another.
 *
 * @param <F> Original type.
 * @param <T> Target type.
 */
public interface ValueConverter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Creates {@link ValueConverter} instances based on a type and target usage.
     */
    abstract class Factory {
        /**
         * Returns a {@link ValueConverter} from {@link ResponseBody} to {@code type} or {@code null}
         * if {@code type} cannot be handled by this factory.
         */
        public ValueConverter<ResponseBody, ?> responseBodyConverter(
                Type type, Annotation[] annotations, RetrofitFactory retrofit) {
            // Every factory method defaults to null, meaning this factory declines the type.
            // Subclasses override only the conversions they support, and callers must check for
            // null.
            return null;
        }

        /**
         * Returns a {@link ValueConverter} for {@code type} to {@link RequestBody} or {@code null} if {@code
         * type} cannot be handled by this factory.
         */
        public ValueConverter<?, RequestBody> requestBodyConverter(Type type,
                                                                   Annotation[] parameterAnnotations,
                                                                   Annotation[] methodAnnotations,
                                                                   RetrofitFactory retrofit) {
            return null;
        }

        /**
         * Returns a {@link ValueConverter} for {@code type} to {@link String} or {@code null} if
         * {@code type} cannot be handled by this factory.
         */
        public ValueConverter<?, String> stringConverter(
                Type type, Annotation[] annotations, RetrofitFactory retrofit) {
            return null;
        }

        /**
         * Both helpers only delegate to TypeUtils, so subclasses can reach it through Factory.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.getParameterUpperBound(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }
    }
}
