/*
 * Exposes, as static fields outside R, the string resource ids of the package-content texts: the
 * parts in the box, such as screws, plates, rods, cylinders and cards, plus their descriptions, a
 * disclaimer and a list button.
 */
package io.obdavia;

public final class TextResources {
    /**
     * Each field copies its id once, when the class is initialised; it is an id and not text, so
     * it still has to be resolved through a Context, for example with getString.
     */
    public static int package_adapters = R.string.package_adapters;
    public static int package_adapters_universal_cylinder = R.string.package_adapters_universal_cylinder;
    public static int package_allen_key = R.string.package_allen_key;
    public static int package_extension_rods = R.string.package_extension_rods;
    public static int package_list_button = R.string.package_list_button;
    public static int package_measurement_card = R.string.package_measurement_card;
    public static int package_modular_extensions = R.string.package_modular_extensions;
    public static int package_mounting_plate = R.string.package_mounting_plate;
    public static int package_mounting_plate_disclaimer = R.string.package_mounting_plate_disclaimer;
    public static int package_mounting_screws = R.string.package_mounting_screws;
    public static int package_retaining_screw = R.string.package_retaining_screw;
    public static int package_screwdriver = R.string.package_screwdriver;
    public static int package_screwdriver_description = R.string.package_screwdriver_description;
    public static int package_security_card = R.string.package_security_card;
    public static int package_universal_cylinder = R.string.package_universal_cylinder;
    public static int package_universal_cylinder_description = R.string.package_universal_cylinder_description;
}
