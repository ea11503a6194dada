package io.obdavia;

/**
 * A screen whose members the fragment component injects through its inject(InjectableScreen).
 */
public interface InjectableScreen {
}
