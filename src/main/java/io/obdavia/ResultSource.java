/*
 * Exposes a primary result and a secondary result through two getters.
 */
package io.obdavia;

public interface ResultSource {
    PrimaryResult getPrimary();

    SecondaryResult getSecondary();
}
