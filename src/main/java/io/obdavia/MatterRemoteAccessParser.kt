/*
 * The checks run in a fixed order: the activation code first, then an explicit nukiId, then how
 * many locks match. Each outcome is one Result case.
 */
package io.obdavia

/**
 * Reads a Matter remote-access deep link (…/nuki-handler/remote-access?activationCode=…[&nukiId=…])
 * and finds the Smart Lock 4 Basic it is for among the given authorizations.
 */
object MatterRemoteAccessParser {

    sealed class Result {
        data object MissingActivationCode : Result()
        data object DeviceNotFound : Result()
        data class MultipleDevices(val activationCode: String) : Result()
        data class Success(val activationCode: String, val authorization: Authorization) : Result()
    }

    fun parse(queryParams: Map<String, String>, authorizations: List<Authorization>): Result {
        val activationCode = queryParams["activationCode"]
        // Both a missing and an empty activationCode give MissingActivationCode before any
        // authorization is looked at.
        if (activationCode.isNullOrEmpty()) return Result.MissingActivationCode
        val candidates = authorizations.filter { Authorization2.create(it) is Authorization2.ModernLockAuthorization }
        // A nukiId that is not an integer, such as "abc", becomes null and is treated as absent.
        // In that case a single candidate still gives Success.
        val nukiId = queryParams["nukiId"]?.toIntOrNull()
        if (nukiId != null) {
            // Once a nukiId is given, only that lock counts. A nukiId with no match gives
            // DeviceNotFound even when other candidates exist.
            val auth = candidates.firstOrNull { it.nukiId == nukiId } ?: return Result.DeviceNotFound
            return Result.Success(activationCode, auth)
        }
        return when (candidates.size) {
            0 -> Result.DeviceNotFound
            1 -> Result.Success(activationCode, candidates[0])
            else -> Result.MultipleDevices(activationCode)
        }
    }
}
