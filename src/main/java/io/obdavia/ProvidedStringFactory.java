/*
 * Supplies the view model class name as a String, passed through Preconditions5.checkProvided on
 * every get call.
 */
package io.obdavia;

public final class ProvidedStringFactory implements Provider<String> {
    public static String newInstance() {
        return Preconditions5.checkProvided(DigitalRingDoorbellViewModelNames.getViewModelClassName());
    }

    @Override
    public String get() {
        return newInstance();
    }
}
