package io.obdavia

import io.obdavia.db.MainDb

/**
 * The devices paired with a watch, one row of the WearableDeviceMapping table per watch and
 * device. A row is synced once the watch confirmed the device list that holds it; its token is the
 * watch's key (API key, auth id or accessory id, by watch family) that its lock requests carry.
 */
object PairingStore {

    private val dao: WarningDao
        get() = MainDb.database.profileDao

    fun getPairings(wearableId: String?): List<PairedNuki> =
        dao.getAll().filter { it.wearableId == wearableId }

    fun getPairedNukis(wearableId: String): List<PairedNuki> = getPairings(wearableId).filter { it.syncedOnWatch }

    fun getUnpairedNukis(wearableId: String): List<PairedNuki> = getPairings(wearableId).filter { !it.syncedOnWatch }

    fun getPairedNuki(wearableId: String, nukiId: Int): PairedNuki? = dao.findByIds(wearableId, nukiId)

    /** Pairs the device with the watch, keeping an existing pairing as it is. */
    fun addPairing(wearableId: String, nukiId: Int, token: String?) {
        if (dao.findByIds(wearableId, nukiId) == null) {
            dao.insert(PairedNuki(wearableId = wearableId, nukiId = nukiId, token = token))
        }
    }

    /** Pairs the device with the watch without a token; the watch sends it later. */
    fun addNode(wearableId: String, nukiId: Int) = addPairing(wearableId, nukiId, null)

    /** Marks the device as confirmed by the watch, pairing it first when it was not. */
    fun setPaired(wearableId: String, nukiId: Int, paired: Boolean) {
        if (dao.findByIds(wearableId, nukiId) == null) {
            dao.insert(PairedNuki(wearableId = wearableId, nukiId = nukiId, syncedOnWatch = paired))
        } else if (paired) {
            dao.update(wearableId, nukiId)
        }
    }

    /** Gives every pairing of the watch the token the watch sent. */
    fun setToken(wearableId: String, token: String?) {
        val pairings = getPairings(wearableId)
        dao.deleteByWearableId(wearableId)
        pairings.forEach { dao.insert(it.copy(id = 0, token = token)) }
    }

    fun removePairing(nukiId: Int, wearableId: String?) {
        if (wearableId == null) return
        val kept = getPairings(wearableId).filter { it.nukiId != nukiId }
        dao.deleteByWearableId(wearableId)
        kept.forEach { dao.insert(it.copy(id = 0)) }
    }

    fun removeAllPairings(wearableId: String?) {
        if (wearableId != null) dao.deleteByWearableId(wearableId)
    }

    /** Removes the device from every watch, as when the device itself is removed. */
    fun remove(nukiId: Int) = dao.deleteByNukiId(nukiId)
}

/** The token under the names each watch family gives it. */
val PairedNuki.pairingToken: String? get() = token
val PairedNuki.apiKey: String get() = token.orEmpty()
val PairedNuki.authId: String get() = token.orEmpty()
val PairedNuki.accessoryId: String get() = token.orEmpty()
