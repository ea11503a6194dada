/*
 * Passes the view model class name from Resources2 through Preconditions5.checkProvided and
 * returns the result.
 */
package io.obdavia;

public final class TextProvider implements Provider<String> {
    public static String getText() {
        return Preconditions5.checkProvided(Resources2.getViewModelClassName());
    }
}
