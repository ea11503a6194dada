/*
 * Closed set of hardware models exchanged as JSON strings. For each constant, the @Json name, the
 * constructor value and the toString output are the same text, so a constant is written, read and
 * printed under one spelling. A new model needs a constant whose identifier and both strings are
 * kept equal.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import io.obdavia.JsonClass

/**
 * Values: SMARTLOCK_1,   SMARTLOCK_2,   SMARTLOCK_3_BASIC,   SMARTLOCK_3_PRO,   SMARTLOCK_4_BASIC,   SMARTLOCK_4_PRO,   SMARTLOCK_5_GO,   SMARTLOCK_5_PRO,   SMARTLOCK_5_ULTRA,   OPENER_1,   SMARTDOOR_1,   BOX_1,   KEYPAD_1,   KEYPAD_2,   KEYPAD_2_PRO,   KEYPAD_2_NFC,   DOORSENSOR_1,   FOB_1,   BRIDGE_1,   BRIDGE_2
 */
@JsonClass(generateAdapter = false)
enum class HardwareType(val value: kotlin.String) {

    @Json(name = "SMARTLOCK_1") SMARTLOCK_1("SMARTLOCK_1"),

    @Json(name = "SMARTLOCK_2") SMARTLOCK_2("SMARTLOCK_2"),

    @Json(name = "SMARTLOCK_3_BASIC") SMARTLOCK_3_BASIC("SMARTLOCK_3_BASIC"),

    @Json(name = "SMARTLOCK_3_PRO") SMARTLOCK_3_PRO("SMARTLOCK_3_PRO"),

    @Json(name = "SMARTLOCK_4_BASIC") SMARTLOCK_4_BASIC("SMARTLOCK_4_BASIC"),

    @Json(name = "SMARTLOCK_4_PRO") SMARTLOCK_4_PRO("SMARTLOCK_4_PRO"),

    @Json(name = "SMARTLOCK_5_GO") SMARTLOCK_5_GO("SMARTLOCK_5_GO"),

    @Json(name = "SMARTLOCK_5_PRO") SMARTLOCK_5_PRO("SMARTLOCK_5_PRO"),

    @Json(name = "SMARTLOCK_5_ULTRA") SMARTLOCK_5_ULTRA("SMARTLOCK_5_ULTRA"),

    @Json(name = "OPENER_1") OPENER_1("OPENER_1"),

    @Json(name = "SMARTDOOR_1") SMARTDOOR_1("SMARTDOOR_1"),

    @Json(name = "BOX_1") BOX_1("BOX_1"),

    @Json(name = "KEYPAD_1") KEYPAD_1("KEYPAD_1"),

    @Json(name = "KEYPAD_2") KEYPAD_2("KEYPAD_2"),

    @Json(name = "KEYPAD_2_PRO") KEYPAD_2_PRO("KEYPAD_2_PRO"),

    @Json(name = "KEYPAD_2_NFC") KEYPAD_2_NFC("KEYPAD_2_NFC"),

    @Json(name = "DOORSENSOR_1") DOORSENSOR_1("DOORSENSOR_1"),

    @Json(name = "FOB_1") FOB_1("FOB_1"),

    @Json(name = "BRIDGE_1") BRIDGE_1("BRIDGE_1"),

    /**
     * The semicolon closes the constant list so that the members declared after it belong to the
     * enum body.
     */
    @Json(name = "BRIDGE_2") BRIDGE_2("BRIDGE_2");

    /**
     * Returns the wire value instead of the constant name.
     */
    override fun toString(): kotlin.String = value.toString()

    /**
     * The empty companion object gives HardwareType a receiver for extension functions declared
     * elsewhere.
     */
    companion object
}
