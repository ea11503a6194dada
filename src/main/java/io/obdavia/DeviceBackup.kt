/*
 * Immutable value holding one device backup: identity, name, type, region and payload.
 */
package io.obdavia

public data class DeviceBackup(
  public val nukiId: Int,
  public val deviceName: String,
  public val creationDate: Long,
  public val deviceType: Int,
  public val region: Byte,
  public val backupData: String,
)
