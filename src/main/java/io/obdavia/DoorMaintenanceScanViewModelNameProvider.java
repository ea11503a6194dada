/*
 * Provides the class name of the door maintenance scan view model, checked through Preconditions5.
 */
package io.obdavia;

public final class DoorMaintenanceScanViewModelNameProvider implements Provider<String> {
    public static String provide() {
        return Preconditions5.checkProvided(DoorMaintenanceScanViewModelName.getClassName());
    }
}
