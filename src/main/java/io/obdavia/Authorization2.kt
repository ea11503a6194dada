/*
 * Turns a loosely typed device record into one node of a sealed class hierarchy, so callers can
 * branch on the subtype instead of testing device flags again. The companion's create looks at the
 * runtime type of its argument. For an Authorization it walks an ordered chain of device-kind and
 * flag tests, where the first match picks the subclass and anything unmatched is wrapped in
 * RawAuthorization. Each Authorization-backed subclass copies what it needs into fields in its
 * constructor, with BaseAuthorization at the root and TimedAuthorization, ModernAuthorization and
 * their children overriding statusByte, label, feature flags and the Permissions object.
 * DeviceInfo3, CommunicationHelper and BridgeAuthorization inputs become ExternalAuthorization
 * subclasses that only hold the source.
 */
package io.obdavia

import io.obdavia.bridge.data.BridgeAuthorization
import androidx.annotation.StringRes
import java.util.concurrent.TimeUnit

sealed class Authorization2 {

    /**
     * Every entry point here, including from, of, forNukiId and invoke, ends in create, so the
     * dispatch rules only live in create.
     */
    companion object factory {
        @JvmStatic
        fun create(data: Any): Authorization2 {
            if (data is Authorization) {
                val auth = data
                val kinds = BridgeAuthKinds
                // The branches are tried top to bottom and the first true one wins, so order
                // matters where tests overlap. For a lock device the variant-code-0 test runs
                // before the pro tests, and a non-pro device is taken by BasicLockAuthorization
                // before LockAuthorization.matches is consulted. Example: variant code 16 with
                // isPro true reaches ProLockAuthorizationChecked, and the same code with isPro
                // false becomes BasicLockAuthorization.
                return when {
                    // This test and the next are exact complements on the hardware generation, so
                    // every modern lock device ends in one of the two: generation second gives
                    // ModernPairedAuthorization, any other gives ModernOpenAuthorization.
                    kinds.isModernLock(auth.getDeviceType()) && !HardwareGeneration.isSame(
                        auth.getHardwareGeneration(),
                        HardwareGeneration.second()
                    ) -> ModernOpenAuthorization(auth)

                    kinds.isModernLock(auth.getDeviceType()) && HardwareGeneration.isSame(
                        auth.getHardwareGeneration(),
                        HardwareGeneration.second()
                    ) -> ModernPairedAuthorization(auth)

                    // isConfigured splits configurable devices in two with no gap: configured
                    // gives PlainAuthorization, not configured gives SimpleAuthorization.
                    kinds.isConfigurable(auth.getDeviceType()) && auth.isConfigured() -> PlainAuthorization(auth)
                    kinds.isConfigurable(auth.getDeviceType()) && !auth.isConfigured() -> SimpleAuthorization(auth)
                    // The four handle-lock branches cover every combination of isTracked and
                    // hasDeadbolt: neither gives ModernHandleAuthorization, tracked only gives
                    // ModernHandleTrackedAuthorization, deadbolt only gives
                    // ModernDeadboltAuthorization, and both give ModernTrackedAuthorization.
                    kinds.isModernHandleLock(auth.getDeviceType()) && !auth.isTracked() && !auth.hasDeadbolt() -> ModernHandleAuthorization(
                        auth
                    )

                    kinds.isModernHandleLock(auth.getDeviceType()) && auth.isTracked() && !auth.hasDeadbolt() -> ModernHandleTrackedAuthorization(
                        auth
                    )

                    kinds.isModernHandleLock(auth.getDeviceType()) && !auth.isTracked() && auth.hasDeadbolt() -> ModernDeadboltAuthorization(
                        auth
                    )

                    kinds.isModernHandleLock(auth.getDeviceType()) && auth.isTracked() && auth.hasDeadbolt() -> ModernTrackedAuthorization(
                        auth
                    )

                    // Regional locks are split on getRegionalVariant values 1, 2, 3 and 0. Any
                    // other value matches none of these four and goes on to the branches below,
                    // ending in RawAuthorization if none of those match either.
                    kinds.isRegionalLock(auth.getDeviceType()) && auth.getRegionalVariant() == 1 -> ModernLockAuthorization(auth)
                    kinds.isRegionalLock(auth.getDeviceType()) && auth.getRegionalVariant() == 2 -> DoorSensorAuthorization(auth)
                    kinds.isRegionalLock(auth.getDeviceType()) && auth.getRegionalVariant() == 3 -> DoorSensorAuthorizationAlt(auth)
                    kinds.isRegionalLock(auth.getDeviceType()) && auth.getRegionalVariant() == 0 -> RegionalAuthorizationEu(auth)
                    // A lock variant code of 0 is checked first and wins over both pro tests.
                    kinds.isLockDevice(auth.getDeviceType()) && auth.getLockVariantCode() == 0 -> LegacyLockAuthorization(auth)
                    kinds.isLockDevice(auth.getDeviceType()) && !auth.isPro() -> BasicLockAuthorization(auth)
                    // Reached only by pro devices, because the branch above took the non-pro ones;
                    // variant codes 16 and 17 get the checked subclass, and any other pro device
                    // falls to ProLockAuthorization.
                    kinds.isLockDevice(auth.getDeviceType()) && LockAuthorization.matches(auth) -> ProLockAuthorizationChecked(
                        auth
                    )

                    kinds.isLockDevice(auth.getDeviceType()) && auth.isPro() -> ProLockAuthorization(auth)
                    // Timed devices are split on getModeVariant 2, 1 and 0; any other value
                    // reaches the else branch and yields RawAuthorization wrapping the
                    // Authorization.
                    kinds.isTimedDevice(auth.getDeviceType()) && auth.getModeVariant() == 2 -> TimedModeTwoAuthorization(
                        auth
                    )

                    kinds.isTimedDevice(auth.getDeviceType()) && auth.getModeVariant() == 1 -> TimedModeOneAuthorization(
                        auth
                    )

                    kinds.isTimedDevice(auth.getDeviceType()) && auth.getModeVariant() == 0 -> TimedModeZeroAuthorization(
                        auth
                    )

                    else -> RawAuthorization(data)
                }
            } else if (data is DeviceInfo3) {
                val info = data
                // Only a DeviceInfo3 that carries a device type is mapped through KeypadType; one
                // without goes straight to PassiveDeviceAuthorization below.
                if (info.hasDeviceType()) {
                    // KEYPAD_2_NFC and KEYPAD_2_PRO get their own subclasses; every other
                    // KeypadType value becomes a plain DeviceAuthorization.
                    return when (KeypadType.from(info.deviceType)) {
                        KeypadType.KEYPAD_2_NFC -> KeypadNfcAuthorization(
                            info
                        )

                        KeypadType.KEYPAD_2_PRO -> KeypadProAuthorization(
                            info
                        )

                        else -> DeviceAuthorization(
                            info
                        )
                    }
                }
                return PassiveDeviceAuthorization(
                    info
                )
            } else if (data is CommunicationHelper) {
                return CommunicationAuthorization(data)
            } else if (data is BridgeAuthorization) {
                return BridgeAuthorizationItem(data)
            } else if (data is Int) {
                // -1 is not looked up and is wrapped as a RawAuthorization of the Int itself;
                // every other Int, zero and negatives included, goes to the store lookup.
                if (data == -1) return RawAuthorization(data)
                return createFromNukiId(data)
            }
            return RawAuthorization(data)
        }

        /**
         * Looks the id up in AuthorizationStore and feeds whatever comes back into create again,
         * so the stored object's type decides the result's subtype, not the id.
         */
        @JvmStatic
        fun createFromNukiId(nukiId: Int): Authorization2 = AuthorizationStore.getById(nukiId)
            .let(::create)

        // The names other callers use for create and createFromNukiId.
        @JvmStatic
        fun from(data: Any): Authorization2 = create(data)

        @JvmStatic
        fun of(data: Any): Authorization2 = create(data)

        @JvmStatic
        fun forNukiId(nukiId: Int): Authorization2 = createFromNukiId(nukiId)

        /**
         * As an operator on the companion, invoke lets callers write Authorization2(data) even
         * though the sealed class itself cannot be instantiated.
         */
        operator fun invoke(data: Any): Authorization2 = create(data)

        // Numeric code of the smart lock variants; -1 for every other authorization
        fun typeCode(auth: Authorization): Byte = when (
            create(auth)) {
            is ModernOpenAuthorization -> 0
            is ModernPairedAuthorization -> 1
            is ModernHandleAuthorization -> 2
            is ModernHandleTrackedAuthorization -> 3
            is ModernDeadboltAuthorization -> 4
            is ModernTrackedAuthorization -> 5
            is ModernLockAuthorization -> 6
            is DoorSensorAuthorization -> 7
            is DoorSensorAuthorizationAlt -> 8
            else -> -1
        }
    }

    /**
     * Parent of the subclasses built from sources other than Authorization; they add no derived
     * fields and only hold the source object.
     */
    sealed class ExternalAuthorization : Authorization2()

    /**
     * Copies its values from data while the object is built, so these fields keep what data
     * returned at that moment; the methods further down that use source call through on each use
     * instead. Fields read by the inner Permissions class, such as lockId, must stay declared
     * above permissions, because permissions is built during this same initialization.
     */
    sealed class BaseAuthorization(data: Authorization) : Authorization2() {
        val localName: String = data.getDisplayName()
        val rssi = AuthorizationUtils.getRssi(data)
        val lockId = data.getLockId()
        val statusCode = AuthorizationUtils.getStatusCode(data)
        val admin = data.isAdmin()
        val owner = data.isOwner()
        /**
         * The charge is read as a percentage and scaled to a fraction: 10 gives 0.10 and counts as
         * low, 12 gives 0.12 and does not, and an unknown charge of -1 gives -0.01, which is
         * outside the range and so is never low.
         */
        val lowBattery = (data.getBatteryCharge() / 100f).let { it in 0f..0.11f }
        /**
         * An unknown charge of -1 is passed as null rather than as a fraction; the last argument
         * is true only for lockId 65535 or 65534.
         */
        val signal = BatteryLevel(
            data.getBatteryCharge().takeIf { it != -1 }?.let { it / 100f },
            admin,
            owner,
            lockId == 65535 || lockId == 65534
        )
        val master = data.isMaster()
        val active = data.isInitialized()
        /**
         * True only when the authorization is time limited, started before now, and its end (start
         * plus the duration in minutes) is not yet past; with a 30-minute duration the window runs
         * up to and including start plus 1,800,000 ms. It is computed once at construction and
         * does not change as the clock moves on.
         */
        val inTimeWindow =
            data.isTimeLimited() && data.getStartTime() < System.currentTimeMillis() && data.getStartTime() + TimeUnit.MINUTES.toMillis(
                data.getDurationMinutes().toLong()
            ) >= System.currentTimeMillis()
        /**
         * Stays -1 unless a subclass overrides it; the modern and regional subclasses below set
         * fixed values or read getStatusByte.
         */
        open val statusByte: Byte = -1
        /**
         * When getKeyInfo returns null, a text is formatted from the device type with 0 as the
         * second argument instead.
         */
        val keyInfo = data.getKeyInfo() ?: VersionFormatter.format(data.getDeviceType(), 0)
        /**
         * keypad needs all four isXAllowed flags true, while anyCapability below needs just one;
         * LockAuthorization replaces both with isOpenAllowed.
         */
        open val keypad =
            data.isLockAllowed() && data.isUnlockAllowed() && data.isUnlatchAllowed() && data.isLockNGoAllowed()
        open val anyCapability =
            data.isLockAllowed() || data.isUnlockAllowed() || data.isUnlatchAllowed() || data.isLockNGoAllowed()
        /**
         * Mode ids 0 to 3 map to the four mode objects; any other id, negative ones included,
         * falls back to DefaultMode as 0 does.
         */
        open var mode: AuthorizationMode = when (data.getModeId()) {
            0 -> DefaultMode
            1 -> PrimaryMode
            2 -> SecondaryMode
            3 -> TertiaryMode
            else -> DefaultMode
        }
        /**
         * Subclasses override this with their own Permissions subtype. Each level still builds its
         * own instance during its constructor, but reads through the getter return the most
         * derived one.
         */
        open val permissions: Permissions = Permissions(data)

        /**
         * An inner class so it can read the outer lockId; because it is created inside the outer
         * constructor, it may only use outer fields declared before permissions.
         */
        open inner class Permissions(data: Authorization) {
            val typeFour = data.getDoorSensorState() == 4
            val restricted = data.isRestricted()
            // pinSupported and noPinSupported are not exact opposites: a master with a lockId
            // other than 65536 has both false.
            val pinSupported = data.isMaster() && lockId == 65536
            val noPinSupported = !data.isMaster()
            val noLocalAccess = !data.isLocalAccess()
            /** The restricted flag under the name the device sheet and push settings read it by. */
            val isFromM1 = restricted
        }

        /**
         * Kept so the methods below read the Authorization on each call rather than from values
         * fixed at construction.
         */
        private val source = data

        /** The door sensor's state as the device last reported it. */
        fun getDoorSensorStatus(): Int = source.getDoorSensorState()

        /** The text of the device's lock state. */
        @androidx.annotation.StringRes
        fun getStateLabel(): Int = LockStateTexts.primaryStateStringId(source)

        /** The text of the door sensor's state. */
        @androidx.annotation.StringRes
        fun getDoorStateLabel(): Int = LockStateTexts.secondaryStateStringId(source)

        fun hasDoorSensor(): Boolean = source.hasDoorSensor()

        fun isCharging(): Boolean = source.isBatteryCharging()

        fun isDoorSensorEnabled(): Boolean = source.isDoorSensorEnabled()

        fun isPinRequired(): Boolean = source.isPinRequired()

        /** The battery charge in percent, -1 when not known (named apart from TimedAuthorization.batteryPercent's getter). */
        @JvmName("batteryPercentOrUnknown")
        fun getBatteryPercent(): Int = source.getBatteryCharge()

        /** Which of the device's state texts are shown as an alert. */
        fun getIndicators(): Indicators = Indicators(source)

        /**
         * A lock state is an alert while its battery is critical or it reports a jam (0xFE) or a
         * missing calibration (0xFD); a door state while the sensor reports tampering (-16) or a
         * jammed door (4); an opener's and a box's while their battery is critical.
         */
        class Indicators(data: Authorization) {
            // Each Indicators copies these three values when getIndicators builds it, so calling
            // getIndicators again is the way to see newer state.
            private val criticalBattery = data.criticalBattery
            private val lockState = data.getLockState()
            private val doorSensorState = data.getDoorSensorState()

            fun isLockAlert(): Boolean = criticalBattery || lockState == 0xFE || lockState == 0xFD

            fun isDoorAlert(): Boolean = doorSensorState == -16 || doorSensorState == 4

            fun isOpenerAlert(): Boolean = criticalBattery

            fun isBoxAlert(): Boolean = criticalBattery
        }

        /** The permissions' isFromM1 (the authorization's restricted flag). */
        val isFromM1: Boolean get() = permissions.isFromM1
    }

    /**
     * Open so the keypad subclasses can extend it; create uses it directly for any device type
     * that KeypadType does not map to one of them.
     */
    open class DeviceAuthorization(
        val deviceInfo: DeviceInfo3,
    ) : ExternalAuthorization()

    /**
     * Shared by the lock-device subclasses; unlike TimedAuthorization it has no remote-access
     * switches, and it replaces keypad and anyCapability with the single isOpenAllowed flag.
     */
    sealed class LockAuthorization(data: Authorization) : BaseAuthorization(data) {
        companion object LockChecker {
            /**
             * Used by create before any subclass exists, which is why it takes the raw
             * Authorization.
             */
            fun matches(data: Authorization) =
                data.getLockVariantCode() == 17 || data.getLockVariantCode() == 16
        }

        /**
         * Only the low eight bits of the open-mode value count after toByte: 2 gives RTO_ONLY, 1
         * gives OPEN_AND_RTO, and 0 or any other value gives OPEN_ONLY.
         */
        val openMode =
            when (data.getOpenModeValue().toByte()) {
                2.toByte() -> OpenMode.RTO_ONLY
                1.toByte() -> OpenMode.OPEN_AND_RTO
                0.toByte() -> OpenMode.OPEN_ONLY
                else -> OpenMode.OPEN_ONLY
            }
        val hasCounter = data.getCounterSeconds() != 0
        val rtoEnabled = data.isRtoEnabled()
        /**
         * Same end time as TimedAuthorization.expiresAt: a 90-minute duration adds 5,400,000 ms to
         * the start time.
         */
        val expiresAt = data.getStartTime() + TimeUnit.MINUTES.toMillis(data.getDurationMinutes().toLong())
        /**
         * The counter start time plus the counter seconds converted to milliseconds; a start of T
         * with 30 seconds gives T + 30000.
         */
        val startedAt = data.getCounterStartTime() + data.getCounterSeconds() * 1000
        val firmwareVersion = data.getCurrentFirmwareVersion()
        private val version: Byte = 2
        override val anyCapability = data.isOpenAllowed()
        override val keypad = data.isOpenAllowed()
        override val permissions: LockPermissions = LockPermissions(data)

        inner class LockPermissions(data: Authorization) : Permissions(data) {
            val localAccessOnly = data.isLocalAccess() && !data.isLocalAccessBlocked()
            // Any one of the four conditions marks the lock as restricted; localAccessOnly needs
            // local access granted and not blocked.
            val hasRestriction = (restricted || noLocalAccess || typeFour || localAccessOnly)
        }

        enum class OpenMode {
            OPEN_ONLY, RTO_ONLY, OPEN_AND_RTO
        }

    }

    /**
     * Builds region and chargerStandard eagerly from raw values, so constructing any regional
     * authorization depends on both values matching an enum entry.
     */
    sealed class RegionalAuthorization(data: Authorization) : ModernAuthorization(data), Tracked, Toggleable {
        override val supportsWifiAccess = true
        override val supportsExtendedFeatures = true
        /**
         * A null status byte becomes -1, the same as the BaseAuthorization default.
         */
        override val statusByte: Byte = data.getStatusByte() ?: (-1).toByte()
        val region = Region.fromValue(data.getRegionValue())
        val chargerStandard = ChargerStandard.fromValue(data.getChargerStandardValue())

        enum class Region(val value: Byte) {
            UNKNOWN(0b0000),
            EU(0b0001),
            CH(0b0010),
            AMERICAS(0b0011),
            NORDICS(0b0100);

            companion object {
                /**
                 * first throws NoSuchElementException when no entry has the value, so a region
                 * value outside 0 to 4 makes the whole authorization fail to construct.
                 */
                fun fromValue(value: Byte) = entries.first { it.value == value }
            }
        }

        enum class ChargerStandard(val value: Byte) {
            UNKNOWN(0b0000),
            A_EU_B_INT(0b0001),
            A_EU_UNIVERSAL_EU(0b0010),
            A_CA_B_INT(0b0011),
            A_EU_UNIVERSAL_CH(0b0100),
            US_C_INT(0b0101),
            NORDICS_C_INT(0b0110);

            companion object {
                /**
                 * As with Region, a charger standard value outside 0 to 6 throws here and stops
                 * construction.
                 */
                fun fromValue(value: Byte) = entries.first { it.value == value }
            }
        }
    }

    /**
     * Wraps a bridge record unchanged; create returns it for any BridgeAuthorization input.
     */
    class BridgeAuthorizationItem(val bridgeData: BridgeAuthorization) :
        ExternalAuthorization()

    /**
     * Base for the modern lock subclasses; it adds firmware-gated feature support, knob checks and
     * ModernPermissions on top of TimedAuthorization.
     */
    sealed class ModernAuthorization(data: Authorization) : TimedAuthorization(data) {
        val lockType = data.isLockType()
        private val deviceModel = data.getDeviceModel()
        open val supportsActions: Boolean = true
        val autoUnlockEnabled = data.isAutoUnlockEnabled()
        val localAccess = data.isLocalAccess()
        /**
         * firmwareVersion is set by TimedAuthorization. It is already initialized here
         * because superclass fields are set first.
         */
        open val featureSupported = FirmwareVersions.isAtLeast(
            firmwareVersion,
            FirmwareVersions.AuthMode.baseFeatureVersion()
        )
        /**
         * notUsDeadbolt rules out only the US deadbolt knob, while notDeadbolt also rules out the
         * Nordic one, so a Nordic deadbolt gives true and false respectively.
         */
        val notUsDeadbolt = data.getKnobState() != KnobState.US_DEADBOLT
        val notDeadbolt =
            data.getKnobState() != KnobState.US_DEADBOLT && data.getKnobState() != KnobState.NORDIC_DEADBOLT
        open val label = TextResource(DeviceTexts.modern)
        override val permissions: ModernPermissions = ModernPermissions(data)

        open inner class ModernPermissions(data: Authorization) : Permissions(data) {
            val localAccessOnly = data.isLocalAccess() && !data.isLocalAccessBlocked()
            // lockId values 255, 0, 254 and 262144 count as restricted here, on top of the flags
            // also checked by LockPermissions.
            open val hasRestriction =
                localAccessOnly || restricted || noLocalAccess || typeFour || lockId == 255 || lockId == 0 || lockId == 254 || lockId == 262144
            // The lock state is compared as a byte against -16 and 4; TimedPermissions repeats the
            // same test.
            open val lockStateUncertain = data.getLockState().toByte() == (-16).toByte() || data.getLockState()
                .toByte() == (0x04).toByte()
            // Needs auto unlock enabled and a lockId of 65535 or 262144.
            val autoUnlockAvailable =
                data.isAutoUnlockEnabled() && (data.getLockId() == 65535 || data.getLockId() == 262144)
        }

        /** In-home delivery opens the door remotely, so it needs remote access and the extended features. */
        fun supportsInHomeDelivery(): Boolean = supportsRemoteAccess && supportsExtendedFeatures
    }

    /**
     * Fallback for inputs create cannot classify; it keeps the input as given, whatever its type.
     */
    class RawAuthorization(val rawData: Any) : Authorization2()

    /**
     * A marker with no members, implemented by RegionalAuthorization, ModernTrackedAuthorization
     * and ModernHandleTrackedAuthorization; code tests for it with is.
     */
    interface Tracked

    /**
     * Chosen by create for modern locks of the second hardware generation. Bridge access makes
     * supportsRemoteAccess true, and extended features depend on the firmware reaching the paired
     * feature version.
     */
    class ModernPairedAuthorization(data: Authorization) : ModernAuthorization(data) {
        override val supportsBridgeAccess = true
        override val supportsExtendedFeatures = FirmwareVersions.isAtLeast(
            data.getCurrentFirmwareVersion(),
            FirmwareVersions.AuthMode.pairedFeatureVersion()
        )
        /**
         * Fixed at 2 whatever the device reports.
         */
        override val statusByte: Byte = 2
        private val alwaysTrue = true
        override val label = TextResource(DeviceTexts.modernPaired)
    }

    /**
     * Built by create for handle locks that are neither tracked nor fitted with a deadbolt.
     */
    class ModernHandleAuthorization(data: Authorization) :
        ModernHandleBaseAuthorization(data) {
        override val label = TextResource(DeviceTexts.modernHandle)
    }

    class CommunicationAuthorization(
        val communicationData: CommunicationHelper,
    ) : ExternalAuthorization()

    class KeypadNfcAuthorization(data: DeviceInfo3) : DeviceAuthorization(data)

    class SimpleAuthorization(data: Authorization) : ConfigurableAuthorization(data)

    /**
     * Parent of the two deadbolt handle variants; it turns on Wifi access and extended features,
     * and it gates featureSupported on the deadbolt firmware version instead of the base one.
     */
    sealed class ModernDeadboltBaseAuthorization(data: Authorization) : ModernAuthorization(data), Toggleable {
        override val supportsWifiAccess = true
        override val supportsExtendedFeatures = true
        override val statusByte: Byte = data.getStatusByte() ?: (-1).toByte()
        override val label = TextResource(DeviceTexts.modernDeadbolt)
        override val featureSupported = FirmwareVersions.isAtLeast(
            firmwareVersion,
            FirmwareVersions.AuthMode.deadboltFeatureVersion()
        )
    }

    class ModernDeadboltAuthorization(data: Authorization) : ModernDeadboltBaseAuthorization(data)

    class ModernLockAuthorization(data: Authorization) : RegionalAuthorization(data) {
        override val label = TextResource(DeviceTexts.regionalBasic)
    }

    /**
     * Handle lock that is both tracked and has a deadbolt, so it takes the deadbolt settings from
     * its parent and adds TrackedPermissions.
     */
    class ModernTrackedAuthorization(data: Authorization) :
        ModernDeadboltBaseAuthorization(data), Tracked {
        override val permissions: TrackedPermissions = TrackedPermissions(data)
        override val label = TextResource(DeviceTexts.modernTracked)

        inner class TrackedPermissions(data: Authorization) :
            ModernPermissions(data) {
            // True only for a master whose lockId is 65535; HandleTrackedPermissions applies the
            // same rule.
            val masterUnrestricted = data.isMaster() && lockId == 65535
        }
    }

    /**
     * Modern lock not of the second hardware generation. With neither Wifi nor bridge access,
     * supportsRemoteAccess and supportsInHomeDelivery are false, and supportsActions is switched
     * off.
     */
    class ModernOpenAuthorization(data: Authorization) : ModernAuthorization(data) {
        override val supportsActions = false
        override val statusByte: Byte = 1
        override val label = TextResource(DeviceTexts.modern)
    }

    class ModernHandleTrackedAuthorization(data: Authorization) :
        ModernHandleBaseAuthorization(data), Tracked {
        override val permissions: HandleTrackedPermissions = HandleTrackedPermissions(data)
        override val label = TextResource(DeviceTexts.modernHandleTracked)

        inner class HandleTrackedPermissions(data: Authorization) :
            ModernPermissions(data) {
            val masterUnrestricted = data.isMaster() && lockId == 65535
        }
    }

    /**
     * Chosen for regional variant 0; it is the only regional subclass marked WithoutFingerprint.
     */
    class RegionalAuthorizationEu(data: Authorization) : RegionalAuthorization(data), WithoutFingerprint

    class DoorSensorAuthorizationAlt(data: Authorization) :
        DoorSensorBaseAuthorization(data) {
        override val label = TextResource(DeviceTexts.doorSensorAlt)
    }

    /**
     * Parent of the two configurable-device subclasses; create picks between them by isConfigured.
     */
    sealed class ConfigurableAuthorization(data: Authorization) : BaseAuthorization(data)

    class KeypadProAuthorization(data: DeviceInfo3) : DeviceAuthorization(data)

    /**
     * Shared by both non-deadbolt handle variants; unlike the deadbolt and regional parents, a
     * missing status byte falls back to 2, not -1.
     */
    sealed class ModernHandleBaseAuthorization(data: Authorization) : ModernAuthorization(data) {
        override val supportsWifiAccess = true
        override val supportsExtendedFeatures = true
        override val statusByte: Byte = data.getStatusByte() ?: 2.toByte()
        private val alwaysTrueH = true
    }

    class PlainAuthorization(data: Authorization) : ConfigurableAuthorization(data)

    class DoorSensorAuthorization(data: Authorization) :
        DoorSensorBaseAuthorization(data) {
        override val label = TextResource(DeviceTexts.doorSensor)
    }

    /**
     * Adds the remote-access switches that subclasses override; batteryPercent holds the same
     * charge as getBatteryPercent, but as a field fixed at construction.
     */
    sealed class TimedAuthorization(data: Authorization) : BaseAuthorization(data) {
        open val supportsWifiAccess: Boolean = false
        open val supportsBridgeAccess: Boolean = false
        open val supportsExtendedFeatures: Boolean = false
        val batteryPercent = data.getBatteryCharge()
        private val wasUsed = data.isMaster()
        val isKnob =
            data.getKnobState() == KnobState.KNOB || data.getKnobState() == KnobState.LIFT_UP_HANDLE_KNOB
        val wasOpened = data.isDoorOpened()
        val linked = AuthorizationUtils.isLinked(data)
        val hasRemote = data.isRemoteEnabled()
        val hasAccess = data.isRtoEnabled()
        val expiresAt = data.getStartTime() + TimeUnit.MINUTES.toMillis(
            data.getDurationMinutes().toLong()
        )
        private val autoLockTimeout = data.getAutoLockDelay()
        val firmwareVersion = data.getCurrentFirmwareVersion()

        /**
         * A getter rather than a stored value, so it reads the subclass overrides after
         * construction; computed during this constructor, it would see the overriding fields
         * before they are set.
         */
        val supportsRemoteAccess: Boolean
            get() = supportsWifiAccess || supportsBridgeAccess

        /** The lift-up door handle is offered on the modern handle locks. */
        fun liftUpSupported(): Boolean = this is ModernHandleBaseAuthorization

        private val doorSensorPaired = data.isDoorSensorPaired()

        /** Remote access is on or a door sensor is paired. */
        fun hasRemoteOrDoor(): Boolean = hasRemote || doorSensorPaired
    }

    /**
     * Parent of the two door sensor subclasses, which create picks for regional variants 2 and 3;
     * featureSupported is true here whatever the firmware.
     */
    open class DoorSensorBaseAuthorization(data: Authorization) : RegionalAuthorization(data) {
        override val featureSupported = true
        /**
         * Non-owners always get NONE; for an owner, a door sensor state byte of 5 gives OFF_DOOR
         * and any other value ON_DOOR.
         */
        val doorState =
            if (owner) {
                if (data.getDoorSensorState().toByte() == 5.toByte()) DoorSensorPosition.OFF_DOOR else DoorSensorPosition.ON_DOOR
            } else DoorSensorPosition.NONE
    }

    /**
     * Lock device that is not pro and whose variant code is not 0.
     */
    class BasicLockAuthorization(data: Authorization) : LockAuthorization(data)

    /**
     * Parent of the three timed-mode subclasses; it turns on bridge access, so
     * supportsRemoteAccess is true for all of them.
     */
    sealed class TimedBaseAuthorization(data: Authorization) : TimedAuthorization(data) {
        override val supportsBridgeAccess = true
        private val modeVariant = data.getModeVariant().toByte()
        override val permissions: TimedPermissions = TimedPermissions(data)

        inner class TimedPermissions(data: Authorization) : Permissions(data) {
            val localAccessOnly = data.isLocalAccess() && !data.isLocalAccessBlocked()
            val masterRestricted = data.isMaster() && lockId == 262144
            // Unlike LockPermissions, this also counts a master whose lockId is 262144 as
            // restricted.
            val hasRestriction = restricted || noLocalAccess || typeFour || localAccessOnly || masterRestricted
            val lockStateUncertain = data.getLockState().toByte() == (-16).toByte() || data.getLockState()
                .toByte() == (0x04).toByte()
        }
    }

    /**
     * Lock device with variant code 0, whatever isPro says.
     */
    class LegacyLockAuthorization(data: Authorization) : LockAuthorization(data)

    /**
     * Open so ProLockAuthorizationChecked can extend it; create returns it for pro lock devices
     * whose variant code is neither 0, 16 nor 17.
     */
    open class ProLockAuthorization(data: Authorization) : LockAuthorization(data)

    /**
     * A marker with no members, implemented by RegionalAuthorization and
     * ModernDeadboltBaseAuthorization.
     */
    interface Toggleable

    class ProLockAuthorizationChecked(data: Authorization) : ProLockAuthorization(data)

    /**
     * Built for a DeviceInfo3 that has no device type, so it skips the KeypadType mapping.
     */
    class PassiveDeviceAuthorization(
        val deviceInfo: DeviceInfo3,
    ) : ExternalAuthorization()

    /**
     * The three timed-mode subclasses differ only by the mode variant create matched: 1 here, 2
     * and 0 below.
     */
    class TimedModeOneAuthorization(data: Authorization) : TimedBaseAuthorization(data)

    class TimedModeTwoAuthorization(data: Authorization) : TimedBaseAuthorization(data)

    class TimedModeZeroAuthorization(data: Authorization) : TimedBaseAuthorization(data)

    /** The lock models with neither a door sensor nor fingerprint support (the EU regional lock). */
    interface WithoutFingerprint
}
