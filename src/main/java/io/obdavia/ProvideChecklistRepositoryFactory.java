package io.obdavia;

/**
 * Builds the ChecklistRepository binding through the module; a null result is refused.
 */
public final class ProvideChecklistRepositoryFactory {
    public static ChecklistRepository provide(ApplicationModuleHolder module, ChecklistDao checklistDao) {
        return Preconditions5.checkProvided(module.provideChecklistRepository(checklistDao));
    }
}
