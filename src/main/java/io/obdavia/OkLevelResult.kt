/*
 * Successful level result; equality and hash use only level, and a null level hashes to 0.
 */
package io.obdavia

data class OkLevelResult(
    override val level: Float?
) : LevelResult(level) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OkLevelResult) return false
        if (level != other.level) return false
        return true
    }

    override fun hashCode(): Int {
        return level?.hashCode() ?: 0
    }

    public override fun toString(): String {
        return "Ok(level=$level)"
    }
}
