/*
 * Holds a JSON error body: a free-form status string and a message limited to one known text. Both
 * are nullable, so either key may be missing.
 */
package io.obdavia.sdk.upgradeprogram.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.google.gson.annotations.SerializedName

data class UpgradeMultipleDevices400Response(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val message: Message? = null
) {
    @JsonClass(generateAdapter = false)
    enum class Message(val value: String) {
        @Json(name = "Invalid upgrade program name")
        @SerializedName("Invalid upgrade program name")
        Invalid_upgrade_program_name("Invalid upgrade program name")
    }
}
