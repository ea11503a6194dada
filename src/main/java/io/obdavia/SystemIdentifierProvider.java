/*
 * Returns the view model class name from ViewModelNames after passing it through
 * Preconditions5.checkProvided.
 */
package io.obdavia;

public final class SystemIdentifierProvider implements InstanceFactory<String> {
    public static String getSystemIdentifier() {
        return Preconditions5.checkProvided(ViewModelNames.getViewModelClassName());
    }
}
