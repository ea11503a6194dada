/*
 * Supplies a name by passing ConfigNames2.provideName through qZ2.d.
 */
package io.obdavia;


public final class NameProvider implements Provider<String> {

    public static String createName() {
        return qZ2.d(ConfigNames2.provideName());
    }
}
