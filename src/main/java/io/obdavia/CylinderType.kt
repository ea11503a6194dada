/*
 * Lists the cylinder kinds, with NONE when there is none.
 */
package io.obdavia

enum class CylinderType {
    EURO_CYLINDER,
    NORDIC_CYLINDER,
    US_CYLINDER,
    CH_CYLINDER,
    NONE;
}
