package io.obdavia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The numeric part of the app's version name, e.g. "2024.3.1" from "2024.3.1-beta (512)".
 */
public final class VersionInfo {
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    private VersionInfo() {}

    /**
     * The leading dotted number of the version name; the name itself when it has none, "" for null.
     */
    public static String extractVersion(String versionName) {
        if (versionName == null) {
            return "";
        }
        Matcher matcher = VERSION.matcher(versionName);
        return matcher.find() ? matcher.group() : versionName;
    }

    /**
     * The version as shown to the user.
     */
    public static String format(String versionName) {
        return extractVersion(versionName);
    }
}
