package io.obdavia

/** The help-center search that finds the release notes article of a firmware version. */
object ReleaseNoteQuery {

    /** Null when there is nothing to look for: no version, or no device behind the authorization. */
    fun build(authorization: Authorization2, version: String): String? {
        if (version.isBlank()) return null
        if (authorization is Authorization2.RawAuthorization || authorization is Authorization2.ExternalAuthorization) return null
        return "release notes $version"
    }
}
