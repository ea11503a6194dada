/*
 * Enum with the single constant DEFAULT, so a when over it has one case.
 */
package io.obdavia

enum class DefaultOnlyType {
    DEFAULT;
}
