/*
 * Holds a fixed table from chipset platform names to product names, built once when the class
 * loads.
 */
package io.obdavia;

import java.util.HashMap;
import java.util.Map;

public class ChipsetNameMap {
    /** The chipset's platform name to its product name, filled by the static block. */
    public static final Map<String, String> CHIPSET_NAMES;

    /**
     * Has no body; calling it only makes the class load, which runs the static block that fills
     * the map.
     */
    public static void init() {}

    static {
        // Double-brace initialization creates an anonymous HashMap subclass. Lookups of names not
        // listed return null.
        CHIPSET_NAMES = new HashMap<String, String>() {{
                put("", "");
                put("msmnile", "snapdragon855");
                put("lito", "snapdragon765");
                put("kona", "snapdragon865");
                put("lahaina", "snapdragon888");

                put("kirin970", "kirin970");
                put("kirin980", "kirin980");
                put("kirin990", "kirin990");

                put("erd9815_r", "exynos1080");

                put("mt6853", "tj720");
                put("mt6873", "tj800");
                put("mt6885", "tj1000");
            }
        };
    }
}
