package io.obdavia

/**
 * Told which stored web account the user picked from the account list.
 */
fun interface AccountSelectListener {
    fun onAccountSelected(accountId: Int, email: String)
}
