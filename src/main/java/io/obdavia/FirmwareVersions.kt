package io.obdavia

/**
 * Firmware versions as the devices report them: parts {major, minor, patch}, compared part by part.
 * The companion holds the minimum version of each feature that callers compare a device's firmware against;
 * an instance is one door's technical info (id, name, firmware version name) for a support ticket.
 *
 * Where the code names no version for a feature, its minimum is [LOWEST] (0.0.0): every current device
 * firmware supports the feature.
 */
class FirmwareVersions {
    var id: Int = 0
    var name: String? = null
    var firmwareVersion: String? = null

    /** A named minimum firmware version. */
    class Minimum(val version: ShortArray) {
        companion object {
            /** Minimum fob firmware for reading the pairing config; none named in the code: [LOWEST]. */
            @JvmStatic
            fun config(): ShortArray = LOWEST
        }
    }

    /** Minimums of the smart lock's authorization modes and modern-lock features; none named in the code: [LOWEST]. */
    object AuthMode {
        @get:JvmStatic
        @get:JvmName("getDefault")
        val DEFAULT: ShortArray = LOWEST

        @JvmStatic
        fun minimumVersion(): ShortArray = LOWEST

        @JvmStatic
        fun optimizedLockingVersion(): ShortArray = LOWEST

        @JvmStatic
        fun baseFeatureVersion(): ShortArray = LOWEST

        @JvmStatic
        fun pairedFeatureVersion(): ShortArray = LOWEST

        @JvmStatic
        fun deadboltFeatureVersion(): ShortArray = LOWEST
    }

    /** Fob firmware needed to pair a fob with other devices. */
    object Requirement {
        /** None named in the code: [LOWEST]. */
        @JvmStatic
        fun openerPairing(): ShortArray = LOWEST

        /** None named in the code: [LOWEST]. */
        @JvmStatic
        fun doorPairing(): ShortArray = LOWEST

        /** None named in the code: [LOWEST]. */
        @JvmStatic
        fun maintenanceCommands(): ShortArray = LOWEST

        /** Boxes are listed from fob firmware 1.2.0 on (FobSelectDevicePairingListFragment). */
        @JvmStatic
        fun boxes(): ShortArray = shortArrayOf(1, 2, 0)

        /** Smart lock firmware for the tuning guide; none named in the code: [LOWEST]. */
        fun tuningGuide(): ShortArray = LOWEST
    }

    /** Minimums of the smart lock's firmware to pair a keypad with it; none named in the code: [LOWEST]. */
    object Keypad {
        @JvmStatic
        fun openerPairingMinimum(): ShortArray = LOWEST

        @JvmStatic
        fun doorPairingMinimum(): ShortArray = LOWEST

        @JvmStatic
        fun advancedFeaturesMinimum(): ShortArray = LOWEST

        @JvmStatic
        fun matterFlagMinimum(): ShortArray = LOWEST
    }

    /** None named in the code: [LOWEST]. */
    object Keyturner {
        @JvmStatic
        fun keypadSupportMinimum(): ShortArray = LOWEST
    }

    /** Fob firmware that takes the current transfer; none named in the code: [LOWEST]. */
    object Fob {
        @JvmStatic
        fun minimumVersion(): ShortArray = LOWEST
    }

    /** Fob features; none named in the code: [LOWEST]. */
    object Feature {
        @JvmStatic
        val nameChangeFeature: ShortArray = LOWEST

        @JvmStatic
        val aesFeature: ShortArray = LOWEST
    }

    /** Bridge firmware checks. */
    object Checker {
        /** The V1 pairing flow uses the new authorization requests from bridge firmware 1.12.1 on (its log). */
        @JvmStatic
        fun minNewAuthorizationRequestsVersion(): ShortArray = shortArrayOf(1, 12, 1)

        /** The V1 pairing flow reads the bridge's authorizations from firmware 1.9.0 on (its log). */
        @JvmStatic
        fun minAuthorizationReadVersion(): ShortArray = shortArrayOf(1, 9, 0)

        /** The V2 pairing flow is for bridge firmware 2.x (the V1 flow handles 1.x). */
        @JvmStatic
        fun requiredVersion(): ShortArray = shortArrayOf(2, 0, 0)

        /** Oldest 2.x bridge firmware that may be paired; none named in the code: 2.0.0, the first of 2.x. */
        @JvmStatic
        fun minBridgeV2Version(): ShortArray = shortArrayOf(2, 0, 0)

        @JvmStatic
        fun isSupported(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, requiredVersion())

        /** The V2 pairing flow uses the new authorization requests from bridge firmware 2.2.1 on (its log). */
        @JvmStatic
        fun supportsNewAuthorizationRequests(firmwareVersion: ShortArray?): Boolean =
            isAtLeast(firmwareVersion, shortArrayOf(2, 2, 1))

        /** The bridge features below name no version in the code: [LOWEST]. */
        @JvmStatic
        fun isSl3(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun isSl3Compatible(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun isOpenerPairingSupported(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun isSupportedOpenerFirmware(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun supportsDoorPairing(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun supportsTypedAuthorizations(firmwareVersion: ShortArray?): Boolean = isAtLeast(firmwareVersion, LOWEST)
    }

    companion object {
        /** The lowest version, 0.0.0: the minimum of a feature for which the code names no version. */
        @JvmField
        val LOWEST: ShortArray = shortArrayOf(0, 0, 0)

        /** None named in the code: [LOWEST]. */
        @JvmField
        val MINIMUM = Minimum(LOWEST)

        /** None named in the code: [LOWEST]. */
        @JvmField
        val ACTIVITY_LOG = Minimum(LOWEST)

        /** None named in the code: [LOWEST]. */
        @JvmField
        val FOB_CONFIG = Minimum(LOWEST)

        @JvmField
        val CHECKER = Checker

        @JvmField
        val requirements = Requirement

        /** None named in the code: [LOWEST]. */
        @JvmStatic
        fun pinChangeMinimum(): ShortArray = LOWEST

        /** None named in the code: [LOWEST]. */
        @JvmStatic
        fun nameChangeVersion(): ShortArray = LOWEST

        /** Compares part by part (major, then minor, then patch); a missing part counts as 0. */
        @JvmStatic
        fun compare(a: ShortArray, b: ShortArray): Int {
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = if (i < a.size) a[i].toInt() and 0xFFFF else 0
                val y = if (i < b.size) b[i].toInt() and 0xFFFF else 0
                if (x != y) return x.compareTo(y)
            }
            return 0
        }

        /** False for an unknown (null) version. */
        @JvmStatic
        fun isAtLeast(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean =
            firmwareVersion != null && compare(firmwareVersion, minimum) >= 0

        @JvmStatic
        fun isIn(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean = isAtLeast(firmwareVersion, minimum)

        @JvmStatic
        fun isSupported(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean = isAtLeast(firmwareVersion, minimum)

        @JvmStatic
        fun supports(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean = isAtLeast(firmwareVersion, minimum)

        @JvmStatic
        fun isCompatible(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean = isAtLeast(firmwareVersion, minimum)

        @JvmStatic
        fun isOutdated(firmwareVersion: ShortArray?, minimum: ShortArray): Boolean = !isAtLeast(firmwareVersion, minimum)

        /** Timezone 46 needs firmware that knows it; none named in the code: [LOWEST] for every device type. */
        @JvmStatic
        fun hasExtendedTimezoneSupport(firmwareVersion: ShortArray?, deviceType: Int): Boolean =
            isAtLeast(firmwareVersion, LOWEST)

        @JvmStatic
        fun matches(firmwareVersion: ShortArray?, deviceType: Int): Boolean =
            hasExtendedTimezoneSupport(firmwareVersion, deviceType)

        /** A known version: three parts, not 0.0.0 (the value of an unread version). */
        @JvmStatic
        fun isValid(firmwareVersion: ShortArray?): Boolean =
            firmwareVersion != null && firmwareVersion.size == 3 && compare(firmwareVersion, LOWEST) > 0

        /** "major.minor.patch", e.g. {2, 3, 1} gives "2.3.1"; "" for null. */
        @JvmStatic
        fun format(firmwareVersion: ShortArray?): String =
            firmwareVersion?.joinToString(".") { (it.toInt() and 0xFFFF).toString() } ?: ""

        @JvmStatic
        fun formatVersion(firmwareVersion: ShortArray?): String = format(firmwareVersion)

        @JvmStatic
        fun toVersionString(firmwareVersion: ShortArray?): String = format(firmwareVersion)

        @JvmStatic
        fun toHumanReadable(firmwareVersion: ShortArray?): String = format(firmwareVersion)

        @JvmStatic
        fun versionName(firmwareVersion: ShortArray?): String = format(firmwareVersion)

        @JvmStatic
        fun toString(firmwareVersion: ShortArray?): String = format(firmwareVersion)

        /** An id held as 16-bit parts, as upper-case hex, four digits a part. */
        @JvmStatic
        fun fromShortArray(parts: ShortArray): String =
            parts.joinToString("") { String.format("%04X", it.toInt() and 0xFFFF) }

        /** Parses "major.minor.patch" (the form of a firmware's version name); throws NumberFormatException otherwise. */
        @JvmStatic
        fun parse(versionName: String): ShortArray = versionName.trim().split(".").map { it.toShort() }.toShortArray()

        @JvmStatic
        fun parseVersion(versionName: String): ShortArray = parse(versionName)

        @JvmStatic
        fun of(versionName: String): ShortArray = parse(versionName)

        /** A version held as one value, one byte a part (0x020C03 is 2.12.3); 0 is a version not read yet. */
        @JvmStatic
        fun isKnown(firmwareVersion: Int): Boolean = firmwareVersion != 0

        /** The one-value form compared part by part; false for an unknown (0) version. */
        @JvmStatic
        fun isAtLeast(firmwareVersion: Int, minimum: ShortArray): Boolean =
            isKnown(firmwareVersion) && isAtLeast(
                shortArrayOf(
                    ((firmwareVersion shr 16) and 0xFF).toShort(),
                    ((firmwareVersion shr 8) and 0xFF).toShort(),
                    (firmwareVersion and 0xFF).toShort()
                ), minimum
            )

        /** The one-value form as "major.minor.patch", e.g. 0x020C03 gives "2.12.3". */
        @JvmStatic
        fun format(firmwareVersion: Int): String = VersionFormatter.format(firmwareVersion)
    }

    /**
     * Smart lock firmware that answers the report commands a service ticket collects (statistics,
     * internal log); none named in the code: [LOWEST].
     */
    object Report {
        @JvmStatic
        fun commandsMinimum(): ShortArray = LOWEST
    }

    /** Smart lock admin settings shown by firmware; none named in the code: [LOWEST]. */
    object Features {
        @JvmStatic
        fun extendedDurations(): ShortArray = LOWEST

        @JvmStatic
        fun lockPathOptimization(): ShortArray = LOWEST
    }
}
