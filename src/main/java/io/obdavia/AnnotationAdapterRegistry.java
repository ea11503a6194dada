/*
 * Maps the type that an annotated validator adapter targets to that adapter class, and answers
 * which adapter applies to a given class. Registration, through the constructor or
 * registerAdapter, fills adaptersByType; array targets are also stored in
 * adaptersByArrayComponent, keyed by component type. getAdapterFor boxes primitives and tries an
 * exact match. Failing that, it walks the superclass and interface hierarchy through
 * findAdapterForType and findAdapterInHierarchy, which call each other recursively; array lookups
 * search the component type in the array map.
 */
package io.obdavia;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnnotationAdapterRegistry<A extends Annotation> implements AdapterLookup<A> {

    /**
     * Holds both registered adapters and the lookup results that getAdapterFor stores back; a
     * later registration for the same type replaces the earlier one.
     */
    public final Map<Type, Class<? extends AnnotatedValidator<A, ?>>> adaptersByType = new ConcurrentHashMap<>();

    @SafeVarargs
    public AnnotationAdapterRegistry(final Class<? extends AnnotatedValidator<A, ?>>... adapters) {
        for (Class<? extends AnnotatedValidator<A, ?>> adapter : adapters) {
            // Adapters are registered in argument order, so when two target the same type the last
            // one wins.
            registerAdapter(adapter);
        }
    }

    // A catch-all adapter registered for Object wins; otherwise results found via supertypes are cached.
    @Override
    public Class<? extends AnnotatedValidator<A, ?>> getAdapterFor(final Class<?> forClass) {
        if (forClass == null) {
            return null;
        }
        // Boxing first means int.class and Integer.class share one entry; for example, with an
        // adapter registered for Number, int.class becomes Integer, misses the exact check, finds
        // Number as Integer's superclass and caches Integer to that adapter.
        final Class boxedClass = boxPrimitive(forClass);
        if (adaptersByType.containsKey(Object.class)) {
            return adaptersByType.get(Object.class);
        }
        if (adaptersByType.containsKey(boxedClass)) {
            return adaptersByType.get(boxedClass);
        }
        Class<? extends AnnotatedValidator<A, ?>> result;
        if (boxedClass.isArray()) {
            // For an array such as String[], the component String and its supertypes are searched
            // in the component map, and the hit is then cached under the array class itself.
            result = findAdapterForType(adaptersByArrayComponent, boxedClass.getComponentType());
        } else {
            result = findAdapterForType(adaptersByType, boxedClass);
        }
        if (result != null) {
            adaptersByType.put(boxedClass, result);
        }
        return result;
    }

    public final Map<Type, Class<? extends AnnotatedValidator<A, ?>>> adaptersByArrayComponent = new ConcurrentHashMap<>();

    public final Class<? extends AnnotatedValidator<A, ?>> findAdapterInHierarchy(final Map<Type, Class<? extends AnnotatedValidator<A, ?>>> adapterMap, final Class<?> fromClass) {
        // Search order is the exact class, then the whole generic superclass chain, then each
        // generic interface in declaration order, depth first; the first hit wins.
        if (adapterMap.containsKey(fromClass)) {
            return adapterMap.get(fromClass);
        }
        Class<? extends AnnotatedValidator<A, ?>> superclassResult;
        superclassResult = findAdapterForType(adapterMap, fromClass.getGenericSuperclass());
        if (superclassResult != null) {
            return superclassResult;
        }
        for (Type interfaceType : fromClass.getGenericInterfaces()) {
            Class<? extends AnnotatedValidator<A, ?>> result = findAdapterForType(adapterMap, interfaceType);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public final Class<? extends AnnotatedValidator<A, ?>> findAdapterForType(
            final Map<Type, Class<? extends AnnotatedValidator<A, ?>>> adapterMap, final Type fromType) {
        if (fromType == null) {
            return null;
        }
        if (fromType instanceof Class<?>) {
            final Class<? extends AnnotatedValidator<A, ?>> adapterResult = findAdapterInHierarchy(adapterMap, (Class<?>) fromType);
            if (adapterResult != null)
                return adapterResult;
        }
        // A Class with no match ends here too; type variables, wildcards and generic array types
        // never match.
        if (!(fromType instanceof ParameterizedType)) {
            return null;
        }
        final ParameterizedType clazz = (ParameterizedType) fromType;
        if (!(clazz.getRawType() instanceof Class<?>)) {
            return null;
        }
        // A parameterized type such as List<String> is matched through its raw class List.
        return findAdapterInHierarchy(adapterMap, (Class<?>) clazz.getRawType());
    }

    public final Map<Class<?>, Class<?>> primitiveToBoxed = new ConcurrentHashMap<Class<?>, Class<?>>() {
        {
            put(byte.class, Byte.class);
            put(short.class, Short.class);
            put(int.class, Integer.class);
            put(long.class, Long.class);
            put(float.class, Float.class);
            put(double.class, Double.class);
            put(char.class, Character.class);
            put(boolean.class, Boolean.class);
        }
    };
    public final Class<?> boxPrimitive(final Class<?> clazz) {
        // Non-primitive classes, and void.class, which is not in the table, come back unchanged.
        return primitiveToBoxed.containsKey(clazz) ? primitiveToBoxed.get(clazz) : clazz;
    }


    public final void registerAdapter(final Class<? extends AnnotatedValidator<A, ?>> adapterType) {
        final Type type = TypeResolver.resolveTargetType(adapterType);
        // A target type that resolves to anything other than a Class, such as a parameterized
        // type, is not registered at all.
        if (type instanceof Class<?>) {
            if (((Class<?>) type).isArray()) {
                final Class<?> component = ((Class<?>) type).getComponentType();
                adaptersByArrayComponent.put(component, adapterType);
            }
            adaptersByType.put(type, adapterType);
        }
    }
}
