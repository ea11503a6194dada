package io.obdavia;

/**
 * Detects the major Java version from the {@code java.version} system property.
 */
public final class JavaVersion {
    /**
     * Computed once at class load, so later changes to java.version are not seen.
     */
    public static final int JAVA_MAJOR_VERSION = detectMajorVersion();
    
    public static int detectMajorVersion() {
        String version = System.getProperty("java.version");
        return parseJavaVersion(version);
    }
    
    /**
     * Takes digits up to the first non-digit, e.g. "11-ea" gives 11. No leading digit leaves an
     * empty string, which parseInt rejects, so -1.
     */
    public static int parseLeadingDigits(String javaVersion) {
        try {
            StringBuilder leadingDigits = new StringBuilder();
            int index = 0;
            while (index < javaVersion.length()) {
                final char digit = javaVersion.charAt(index);
                if (Character.isDigit(digit)) {
                    leadingDigits.append(digit);
                    index++;
                } else {
                    break;
                }
            }
            return Integer.parseInt(leadingDigits.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    
    /**
     * Returns {@code true} when running on a Java 9 or later version.
     *
     * @see #JAVA_MAJOR_VERSION
     */
    public static boolean isJava9OrLater() {
        return JAVA_MAJOR_VERSION >= 9;
    }
    
    public static int parseMajorVersion(String javaVersion) {
        try {
            // For versions like 1.8.0_x the part after the first dot is the major version.
            String[] parts = javaVersion.split("[._]", 3);
            int firstVer = Integer.parseInt(parts[0]);
            return firstVer == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : firstVer;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    
    /**
     * Falls back to 6 when no version number can be parsed.
     */
    public static int parseJavaVersion(String javaVersion) {
        int version = parseMajorVersion(javaVersion);
        
        // Otherwise take the leading digits
        if (version == -1) {
            version = parseLeadingDigits(javaVersion);
        }
        
        // -1 from both parsers becomes 6, so "abc" gives 6.
        return version == -1 ? 6 : version;
    }
}
