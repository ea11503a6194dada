/*
 * Returns the module's FirmwareCheck after passing it through Preconditions5.checkProvided.
 */
package io.obdavia;

public final class SecurityInfoFactory implements Provider<FirmwareCheck> {
    public static FirmwareCheck create(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideFirmwareCheck());
    }
}
