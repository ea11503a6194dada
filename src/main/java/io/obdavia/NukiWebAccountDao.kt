package io.obdavia

/**
 * The web accounts the app is signed in to (table of Account rows).
 */
interface NukiWebAccountDao {
    fun deleteById(id: Int)

    fun insertAndGetId(account: Account): Long

    /** Null when no account has this email. */
    fun findByEmail(email: String?): Account?

    fun update(account: Account)

    val all: List<Account>
}
