/*
 * Checks a deep link for redeeming an activation code and works out which lock it targets.
 * handleDeeplink returns NotHandled for a link with no query parameters, with no activationCode or
 * deviceType, or with an unknown deviceType. The device type then picks both the command and the
 * Authorization2 class that a stored authorization must have. If no authorization fits, it returns
 * NoSuitableDeviceFound; otherwise it returns DeepLinkProcessed with the IntentData.
 */
package io.obdavia

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

internal object DeepLinkHandler {

  private val LOGGER: Logger = TaggedLogger.getLogger(DeepLinkHandler::class.java, "ui")

  /**
   * Each DeviceType needs an entry here; without one, deviceClass is null and no authorization can
   * match.
   */
  private val DEVICE_TYPE_CLASSES =
    mapOf(
      DeviceType.SMART_LOCK_GEMINI_GO to Authorization2.RegionalAuthorizationEu::class.java,
      DeviceType.SMART_LOCK_4G_BASIC to Authorization2.ModernLockAuthorization::class.java
    )

  /**
   * Validates a deep link for redeeming an RMA code and resolves the device it targets.
   */
  fun handleDeeplink(data: DeepLinkData): Result2 {
    LOGGER.info("handling deeplink for redeeming RMA code for Smart Lock Go")
    if (data.queryParams.isEmpty()) {
      LOGGER.warn("no query parameters found, invalid deeplink")
      return NotHandled
    }

    if (!data.queryParams.keys.contains("activationCode")) {
      LOGGER.warn("no activation code found, invalid deeplink")
      return NotHandled
    }
    if (!data.queryParams.keys.contains("deviceType")) {
      LOGGER.warn("no device type found, invalid deeplink")
      return NotHandled
    }

    val deviceType = data.queryParams["deviceType"]

    // This is an exact, case-sensitive match on typeName, so SMARTLOCK_4_BASIC maps to
    // SMART_LOCK_4G_BASIC.
    val mappedType = DeviceType.entries.find { it.typeName == deviceType }
    if (mappedType == null) {
      LOGGER.warn("unsupported device type $deviceType")
      return NotHandled
    }

    val command = when (mappedType) {
      DeviceType.SMART_LOCK_4G_BASIC -> DeepLinkCommand.CMD_MATTER_REMOTE_ACCESS
      DeviceType.SMART_LOCK_GEMINI_GO -> DeepLinkCommand.CMD_REMOTE_ACCESS_GEMINI_GO
    }
    val activationCode = data.queryParams["activationCode"]
    // A missing deviceId parameter leaves -1, which the code below reads as no device given.
    var deviceId = data.queryParams["deviceId"]?.let { NumberParser.parseInt(it) } ?: -1
    val deviceClass = DEVICE_TYPE_CLASSES[mappedType]

    if (deviceId != -1) {
      val auth = AuthorizationStore.getById(deviceId)
      // This compares exact runtime classes, so the stored authorization must wrap to the very
      // class mapped for the type.
      if (auth == null || Authorization2.create(auth).javaClass != deviceClass) {
        return NoSuitableDeviceFound
      }
    } else {
      val idClash = AuthorizationStore.getAll(false).filter {
        Authorization2.create(it).javaClass == deviceClass
      }
      // With two or more matches, deviceId stays -1 and the link is still processed.
      if (idClash.isEmpty()) {
        return NoSuitableDeviceFound
      } else if (idClash.size == 1) {
        // without a device id, a single authorization of the requested type is used as the target
        deviceId = idClash[0].nukiId
      }
    }

    LOGGER.info("valid deeplink, continuing")
    return DeepLinkProcessed(IntentData(command, activationCode, deviceId))
  }

  sealed class Result2

  data object NoSuitableDeviceFound : Result2()

  data object NotHandled : Result2()

  data class DeepLinkProcessed(
    val data: IntentData
  ) : Result2()

  enum class DeviceType(val typeName: String) {
    SMART_LOCK_GEMINI_GO("SMARTLOCK_GEMINI_GO"),
    SMART_LOCK_4G_BASIC("SMARTLOCK_4_BASIC")
  }
}
