// Stand-in for org.xms.g.utils.Utils of the generated Google/Huawei services adapter (not served).
package org.xms.g.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Conversions between adapter objects and the platform objects they wrap.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Unwraps each adapter element to its Huawei (toHms) or Google object; other elements pass as they are.
     */
    public static <R> List<R> mapCollection2GH(Collection<?> collection, boolean toHms) {
        if (collection == null) {
            return null;
        }
        List<R> result = new ArrayList<>(collection.size());
        for (Object item : collection) {
            result.add(unwrap(item, toHms));
        }
        return result;
    }

    /**
     * Wraps each platform element with the given function (G side on Google, H side on Huawei).
     */
    public static <T, R> List<R> mapList2X(List<T> list, Function<T, R> wrap) {
        if (list == null) {
            return null;
        }
        List<R> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(item == null ? null : wrap.apply(item));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T, R> R[] genericArrayCopy(T[] source, Class<R> type, Function<T, R> convert) {
        if (source == null) {
            return null;
        }
        R[] result = (R[]) Array.newInstance(type, source.length);
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i] == null ? null : convert.apply(source[i]);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <R> R unwrap(Object item, boolean toHms) {
        if (item instanceof XGettable) {
            return (R) (toHms ? ((XGettable) item).getHInstance() : ((XGettable) item).getGInstance());
        }
        return (R) item;
    }

    /**
     * The error for an adapter call that has no Huawei counterpart on this build.
     */
    public static UnsupportedOperationException hmsUnavailable(String call) {
        return new UnsupportedOperationException("Huawei Mobile Services are not available for " + call);
    }
}
