package io.obdavia;

/**
 * Creates a localized request for the given locale code.
 */
public interface RequestFactory {
    LocalizedRequest create(LocaleCode localeCode);
}
