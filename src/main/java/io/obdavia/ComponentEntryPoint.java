package io.obdavia;

/**
 * Marks the application component as a generated component, so that Hilt's EntryPoints and
 * EntryPointAccessors hand it out as the entry point of any interface it implements.
 */
public interface ComponentEntryPoint extends dagger.hilt.internal.GeneratedComponent {
}
