/*
 * Looks up a Target2 by library name through a subclass hook. When the lookup yields null, it
 * falls back to Target2.create.
 */
package io.obdavia;

public abstract class ModuleResolver {

    public static ModuleResolver createDefault() {
        return new ModuleResolver() {
            @Override
            public Target2 lookup(String libraryName) {
                // The default lookup always returns null, so resolve always creates a new target.
                return null;
            }
        };
    }

    public abstract Target2 lookup(String libraryName);

    public final Target2 resolve(String libraryName) {
        Target2 ref = lookup(libraryName);
        return ref != null ? ref : Target2.create(libraryName);
    }
}
