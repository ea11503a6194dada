package io.obdavia

/** A plain monitor to synchronize on; it holds no state of its own. */
internal class SyncLock
