package io.obdavia;

/**
 * Builds the ChecklistDao binding through the module; a null result is refused.
 */
public final class ProvideChecklistDaoFactory {
    public static ChecklistDao provide(ApplicationModuleHolder module) {
        return Preconditions5.checkProvided(module.provideChecklistDao());
    }
}
