/*
 * Statically returns OverviewViewModelName's name after a Preconditions5.checkNotNull check.
 */
package io.obdavia;

public final class OverviewViewModelNameProvider implements Provider<String> {
    public static String provideViewModelName() {
        return Preconditions5.checkNotNull(OverviewViewModelName.getViewModelName());
    }
}
