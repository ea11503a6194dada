package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import io.obdavia.JsonClass

/**
 * Values: gemini_upgrade_program,   kp2nfc
 */
@JsonClass(generateAdapter = false)
enum class ProgramName(val value: kotlin.String) {

    @Json(name = "gemini_upgrade_program") gemini_upgrade_program("gemini_upgrade_program"),

    @Json(name = "kp2nfc") kp2nfc("kp2nfc");

    /**
     * Returns the wire value instead of the constant name.
     */
    override fun toString(): kotlin.String = value.toString()

    /**
     * The empty companion object gives callers a place to attach extension functions on
     * ProgramName.
     */
    companion object
}
