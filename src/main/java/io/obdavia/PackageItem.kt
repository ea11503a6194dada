package io.obdavia

/**
 * Declaration order sets the ordinals. Inserting or reordering entries changes them.
 */
public enum class PackageItem {
    PACKAGE_ITEM_MOUNTING_PLATE,

    PACKAGE_ITEM_EXTENSION_PLATE,

    PACKAGE_ITEM_MOUNTING_SCREWS,

    PACKAGE_ITEM_ADAPTERS,

    PACKAGE_ITEM_MEASUREMENT_CARD,

    PACKAGE_ITEM_ADHESIVE_STRIP,

    PACKAGE_ITEM_SCREWDRIVER
}
