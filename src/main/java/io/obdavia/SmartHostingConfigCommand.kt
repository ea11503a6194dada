/*
 * Secure command carrying smart-hosting settings: host, credentials, connection and discovery
 * flags, locking flag and security PIN.
 */
package io.obdavia

internal class SmartHostingConfigCommand(
        transactionId: Int,
        val isEnabled: Boolean,
        val hostName: String,
        val userName: String,
        val password: String,
        val isSecureConnection: Boolean,
        val isAutoDiscovery: Boolean,
        val isLockingEnabled: Boolean,
        val securityPin: Int
) : SecureCommand(transactionId)
