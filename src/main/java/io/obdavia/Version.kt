/*
 * Holds a major.minor.patch version with an optional description. Versions are ordered by packing
 * the three numbers into one BigInteger. Equality, hashing and ordering ignore the description, so
 * 1.2.3-beta equals 1.2.3. parse accepts only the forms "1.2.3" and "1.2.3-text" and returns null
 * for anything else.
 */
package io.obdavia

import java.math.BigInteger
import java.util.regex.Pattern

class Version : Comparable<Version> {
    val major: Int
    val minor: Int
    val patch: Int
    val description: String

    /**
     * major ends up shifted 64 bits and minor 32 bits, so comparison goes by major, then minor,
     * then patch. For example, 1.2.3 becomes (1<<64) | (2<<32) | 3.
     */
    private val lazyBigInteger: Lazy<BigInteger> = lazy {
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32).or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32).or(BigInteger.valueOf(patch.toLong()))
    }

    /**
     * The description is kept only for toString.
     */
    constructor(major: Int, minor: Int, patch: Int, description: String) {
        this.major = major
        this.minor = minor
        this.patch = patch
        this.description = description
    }

    fun getBigInteger(): BigInteger {
        return lazyBigInteger.value
    }

    override fun compareTo(other: Version): Int {
        return getBigInteger().compareTo(other.getBigInteger())
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Version) {
            return false
        }
        return major == other.major &&
                minor == other.minor &&
                patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    /**
     * A blank description is left out: 1.2.3 with "" prints as "1.2.3", and with "rc" prints as
     * "1.2.3-rc".
     */
    override fun toString(): String {
        val isEmptyDescription = description.isBlank()
        return "$major.$minor.$patch${if (isEmptyDescription) "" else "-$description"}"
    }

    companion object {
        @JvmField
        val ZERO: Version = Version(0, 0, 0, "")

        val minorOne: Version = Version(0, 1, 0, "")

        @JvmField
        val ONE: Version = Version(1, 0, 0, "")

        @JvmField
        val FIRST: Version = ONE

        fun parse(versionString: String?): Version? {
            if (versionString != null && versionString.isNotBlank()) {
                // The minor and patch groups are required, so "1.2" does not match and yields
                // null. Everything after the first "-" becomes the description, so "1.2.3-a-b" has
                // the description "a-b".
                val pattern = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
                val matcher = pattern.matcher(versionString)
                if (matcher.matches()) {
                    val major = matcher.group(1)?.toInt() ?: return null
                    val minor = matcher.group(2)?.toInt() ?: return null
                    val patch = matcher.group(3)?.toInt() ?: return null
                    val description = matcher.group(4) ?: ""
                    return Version(major, minor, patch, description)
                }
            }
            return null
        }
    }
}
