/*
 * Keeps one account row per email in the main database's DAO, all reached through a single
 * companion instance. Every companion member locks on the companion, so reads and writes never
 * interleave, and saving updates an existing email's row instead of inserting.
 */
package io.obdavia

import io.obdavia.db.MainDb

class AccountRepository {
    private var dao: NukiWebAccountDao = MainDb.database.authorizationDao

    companion object {

        private val INSTANCE = AccountRepository()

        private val dao get() = INSTANCE.dao

        /**
         * Returns the row id in both branches; the nested lock taken by updateAccount succeeds
         * because JVM monitors are reentrant.
         */
        fun saveAccount(authState: String?, email: String, origin: String) = Account(authState = authState, email = email, origin = origin).let {
            synchronized(this) {
                if (dao.findByEmail(email) != null) {
                    updateAccount(it)
                } else dao.insertAndGetId(it).toInt()
            }
        }

        /**
         * Retrieve all the accounts
         */
        val allAccounts: List<Account>
            get() = synchronized(this) {
                dao.all
            }

        /**
         * Builds a new list on each read, keeping only accounts whose authState is neither null
         * nor empty.
         */
        val accountsWithAuthState: ArrayList<Account>
            get() = ArrayList<Account>().also {
                synchronized(this) {
                    dao.all.forEach { i ->
                        if (!i.authState.isNullOrEmpty())
                            it.add(i)
                    }
                }
            }

        /**
         * Scans every stored account; if several share the id the last one wins, and null means no
         * match.
         */
        fun findAccountById(accountId: Int): Account? {
            var acc: Account? = null
            synchronized(this) {
                dao.all.forEach {
                    if (it.id == accountId)
                        acc = it
                }
            }
            return acc
        }

        fun deleteAccount(accountId: Int): List<Account> {
            synchronized(this) {
                dao.deleteById(accountId)
                return dao.all
            }
        }

        /** Clears the stored OAuth state of the account with this email (it has to sign in again). */
        fun deleteAuthState(email: String?) {
            synchronized(this) {
                dao.findByEmail(email)?.let {
                    it.authState = null
                    dao.update(it)
                }
            }
        }

        fun updateAccount(accountInfo: Account): Int {
            synchronized(this) {
                // Precondition: a row with this email must exist, otherwise the !! throws.
                accountInfo.id = dao.findByEmail(accountInfo.email)!!.id
                dao.update(accountInfo)
                return accountInfo.id
            }
        }
    }
}
