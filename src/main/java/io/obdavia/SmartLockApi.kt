package io.obdavia

/**
 * Retrofit service of the smart lock's own web API, which BootstrapHost.createApi builds per device
 * with its authentication; the communication layer declares the calls it makes on it.
 */
interface SmartLockApi : NukiApi
