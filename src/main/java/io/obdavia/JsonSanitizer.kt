package io.obdavia

import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Prepares values of a device config before it goes into a report: coordinates lose their exact
 * position, version arrays become their dotted form. A key that is missing, or holds a value of
 * another kind, is left as it is.
 */
object JsonSanitizer {

    /** Rounds the coordinate under [key] to two decimals (about a kilometre). */
    fun stripCoordinate(json: JSONObject, key: String) {
        val value = json.opt(key) as? Number ?: return
        json.put(key, BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toDouble())
    }

    /** Replaces the version array under [key] (e.g. [1, 2, 3]) by its dotted form ("1.2.3"). */
    fun stripVersion(json: JSONObject, key: String) {
        val value = json.opt(key) as? JSONArray ?: return
        json.put(key, (0 until value.length()).joinToString(".") { value.optInt(it).toString() })
    }
}
