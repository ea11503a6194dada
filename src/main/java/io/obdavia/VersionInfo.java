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

    /**
     * The dotted version of the installed app ("" when the package manager does not know it).
     */
    public static String installedVersion(android.content.Context context) {
        try {
            return extractVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the dotted version candidate is higher than installed, compared number by number
     * (a missing part counts as 0).
     */
    public static boolean isNewer(String installed, String candidate) {
        String[] a = extractVersion(installed).split("\\.");
        String[] b = extractVersion(candidate).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return false;
    }
}
