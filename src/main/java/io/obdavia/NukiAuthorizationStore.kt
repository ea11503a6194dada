/*
 * Links lock ids to accounts through mapping rows in the device DAO, while AccountRepository
 * stores the accounts. Each companion method locks on the companion object, so these calls do not
 * interleave.
 */
package io.obdavia

import io.obdavia.db.MainDb

class NukiAuthorizationStore {
	private val dao: NukiWebMappingDao = MainDb.database.deviceDao

	companion object {
		val instance = NukiAuthorizationStore()

		fun addAuthorization(nukiId: Int, authState: String, email: String, origin: String): Int = synchronized(this) {
			val create = AccountRepository.saveAccount(authState, email, origin)
			instance.dao.insert(NukiWebAccountMapping(nukiId = nukiId, accountId = create))
			create
		}

		fun getAuthorizations(nukiId: Int): ArrayList<Account> = synchronized(this) {
			val storedAuthorizations: List<NukiWebAccountMapping> = instance.dao.all
			val mappings = storedAuthorizations.filterTo(ArrayList<NukiWebAccountMapping>()) { it.nukiId == nukiId }
			val accounts = ArrayList<Account>()
			for (mapping in mappings) {
				// Accounts that can no longer be found are skipped, so the list can be shorter
				// than the mappings.
				val account: Account? = AccountRepository.findAccountById(mapping.accountId)
				if (account != null) {
					accounts.add(account)
				}
			}
			accounts
		}

		fun removeAuthorizations(nukiId: Int) = synchronized(this) {
			// The snapshot is taken before deleting so the affected account ids are still known
			// afterwards.
			val storedAuthorizations: MutableList<NukiWebAccountMapping> = instance.dao.all.filter { it.nukiId == nukiId }.toMutableList()
			instance.dao.deleteByNukiId(nukiId)
			// An account is dropped once no remaining mapping refers to it.
			storedAuthorizations.forEach {
				if (instance.dao.all.none { e -> e.accountId == it.accountId }) {
					AccountRepository.deleteAccount(it.accountId)
				}
			}
		}

		fun removeOtherAuthorizations(nukiId: Int, accountId: Int) = synchronized(this) {
			// Example: lock 5 mapped to accounts 1, 2 and 3 with accountId 2 removes the rows for
			// 1 and 3, deleting each of those accounts unless another lock still maps it.
			val otherAuths = instance.dao.all.filter {
				it.nukiId == nukiId && it.accountId != accountId
			}.toMutableList()
			otherAuths.forEach { mapping ->
				instance.dao.removeById(mapping.id)
				if (instance.dao.all.none { it.accountId == mapping.accountId }) {
					AccountRepository.deleteAccount(mapping.accountId)
				}
			}
		}
	}
}
