/*
 * Turns the query parameters of such a link into Valid, with a numeric nukiId and a non-empty
 * code, or into Invalid.
 */
package io.obdavia

/** Reads an in-home-delivery deep link (…/nuki-handler/ihd?nukiId=…&code=…). */
object InHomeDeliveryParser {

    sealed class Result {
        data class Valid(val nukiId: Int, val code: String) : Result()
        data object Invalid : Result()
    }

    fun parse(queryParams: Map<String, String>): Result {
        // A missing or non-numeric nukiId, such as "12a", gives Invalid.
        val nukiId = queryParams["nukiId"]?.toIntOrNull() ?: return Result.Invalid
        val code = queryParams["code"]
        if (code.isNullOrEmpty()) return Result.Invalid
        return Result.Valid(nukiId, code)
    }
}
