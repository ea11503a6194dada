/*
 * Turns an operation's input data into the operation object that will carry it out.
 * createOperation tests the data's runtime type against a long chain of `is` checks and, at the
 * first match, constructs a new operation around that same instance. Only the StatusFrame branch
 * also reads a value inside the data, and it asks usesAlternativeOperation which of two operations
 * to build. Data that matches no branch is logged at error level through the companion's logger
 * and then rejected with an IllegalArgumentException. The mapper has no instance fields, so when
 * an instance matches more than one tested type, the order of the checks alone decides which
 * operation it gets.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingData
import io.obdavia.core.communication.operation.keyturner.secure_paring.GeminiSecurePairingOperation
import org.apache.log4j.Logger

/**
 * The mapper uses the [OperationData] to instantiate the [Operation]
 * that handles the data.
 */
class OperationDataMapper : OperationFactory {

    /**
     * Each call returns a freshly constructed operation and nothing is cached, so two calls with
     * the same data give two distinct operations that share one data instance. Checks run top to
     * bottom and the first `is` test that holds returns at once. An instance whose class extends
     * or implements several of the tested types therefore always reaches the earliest of them. A
     * new branch placed below a test for one of its supertypes would be unreachable, and one
     * placed above it would take those instances away from the later branch.
     */
    override fun createOperation(operationData: OperationData): Operation {

        // Each branch hands the same instance to the constructor unchanged. The smart cast from
        // the `is` test is what lets the constructor receive the narrower type without an explicit
        // cast.
        // The operations of the tree, each under the data class its constructor takes.
        if (operationData is OpenerUpdateTimeParams) {
            // Because the first match wins, an OpenerUpdateTimeParams instance never reaches any
            // later test, even one it would also satisfy. DoorUpdateTimeParams and
            // TimestampMessage further down reach DoorTimeUpdate and UpdateTimeCommand instead.
            return OpenerTimeUpdate(operationData)
        // the opener's and the door's requests (and the invite and debug settings they share with the smart lock)
        } else if (operationData is OpenerRemoveAuthorizationParams) {
            return OpenerRemoveAuthorizationTask(operationData)
        } else if (operationData is AuthorizationInviteParams) {
            // AuthorizationInviteTask is built only from AuthorizationInviteParams.
            // BoxAuthorizationData, tested lower, reaches BoxAuthorizationInviteTask, so the two
            // invite paths are chosen by data type and never by any value inside the data.
            return AuthorizationInviteTask(operationData)
        } else if (operationData is OpenerUpdateAuthorizationParams) {
            // OpenerUpdateAuthorizationTask is one of several update operations.
            // AuthorizationSource, AuthUpdateRequest and AuthorizationUpdateData reach
            // UpdateAuthorizationTask, DoorAuthUpdateTask and UpdateAuthorizationEntryOperation
            // lower in the chain.
            return OpenerUpdateAuthorizationTask(operationData)
        } else if (operationData is OpenerUpdateKeypadCodeParams) {
            return OpenerUpdateKeypadCodeTask(operationData)
        } else if (operationData is OpenerCheckKeypadCodeParams) {
            return OpenerCheckKeypadCodeTask(operationData)
        } else if (operationData is OpenerRemoveFingerprintParams) {
            // OpenerRemoveFingerprintParams has its own operation. FingerprintCommand,
            // FingerprintPayload and SmartLockFingerprintRemoveData reach
            // RemoveFingerprintIdOperation, RemoveFingerprintIdOperation2 and
            // SmartLockRemoveFingerprintIdOperation, so renaming or merging one of these types
            // changes only its own branch.
            return OpenerRemoveFingerprintTask(operationData)
        } else if (operationData is OpenerRebootParams) {
            return OpenerRebootTask(operationData)
        } else if (operationData is OpenerCalibrationParams) {
            return OpenerCalibrationTask(operationData)
        } else if (operationData is OpenerContinuousModeParams) {
            return OpenerContinuousModeTask(operationData)
        } else if (operationData is OpenerStoreConfigStructureParams) {
            return OpenerStoreConfigStructureTask(operationData)
        } else if (operationData is OpenerVerifySecurityPinParams) {
            // OpenerVerifySecurityPinTask is reached only from this type.
            // DoorVerifySecurityPinParams, Session2 and VerifySecurityPinParams are tested later
            // and reach DoorVerifySecurityPinTask, VerifySecurityPinCommand and
            // VerifySecurityPinTask.
            return OpenerVerifySecurityPinTask(operationData)
        } else if (operationData is OpenerFirmwareUpdateParams) {
            return OpenerFirmwareUpdateTask(operationData)
        } else if (operationData is OpenerFirmwareVerificationParams) {
            return OpenerFirmwareVerificationTask(operationData)
        } else if (operationData is OpenerDeleteAllKeypadCodesParams) {
            // OpenerDeleteAllKeypadCodesParams reaches DeleteAllKeypadCodesOperation2. The later
            // KeypadCodesDeletion and DeleteAllKeypadCodesOperationData branches reach
            // SmartLockDeleteAllKeypadCodesOperation and DeleteAllKeypadCodesOperation. The three
            // pairings are independent, so changing one leaves the others as they are.
            return DeleteAllKeypadCodesOperation2(operationData)
        } else if (operationData is OpenerSetSecurityPinParams) {
            // SetSecurityPinCommand is reached only from OpenerSetSecurityPinParams.
            // DoorSetSecurityPinParams and SetSecurityPinParams have their own branches further
            // down, each with a different operation.
            return SetSecurityPinCommand(operationData)
        } else if (operationData is OpenerConfigParams) {
            // Three opener configuration types reach three different operations.
            // OpenerConfigParams gets OpenerSetConfigCommand, OpenerReadConfigParams gets
            // OpenerConfigReader, and OpenerConfig, tested later, gets
            // OpenerConfigStructureReader. OpenerParameters, near the middle of the chain, gets
            // OpenerConfigWriteCommand.
            return OpenerSetConfigCommand(operationData)
        } else if (operationData is OpenerReadConfigParams) {
            return OpenerConfigReader(operationData)
        } else if (operationData is OpenerReadAdvancedConfigParams) {
            return OpenerAdvancedConfigReader(operationData)
        } else if (operationData is OpenerFirmwareStateParams) {
            // OpenerFirmwareStateParams is tested before OpenerStateParams. If one of these types
            // derived from the other, only the earlier test would ever match instances of both.
            return OpenerFirmwareStateReader(operationData)
        } else if (operationData is OpenerStateParams) {
            return OpenerStateReader(operationData)
        } else if (operationData is OpenerAuthorizationEntriesParams) {
            return OpenerAuthorizationEntriesTask(operationData)
        } else if (operationData is OpenerKeypadCodesParams) {
            return OpenerKeypadCodesTask(operationData)
        } else if (operationData is OpenerLogEntriesParams) {
            return OpenerLogEntriesTask(operationData)
        } else if (operationData is OpenerConfig) {
            return OpenerConfigStructureReader(operationData)
        } else if (operationData is OpenerAccessoryInfoParams) {
            return OpenerAccessoryInfoTask(operationData)
        } else if (operationData is PinMessage) {
            return FingerprintEntriesOperation(operationData)
        } else if (operationData is OpenerFirmwareCheckParams) {
            return OpenerFirmwareCheckHandler(operationData)
        } else if (operationData is OpenerFirmwareDownloadParams) {
            // OpenerFirmwareDownloadStep is built only for OpenerFirmwareDownloadParams.
            // KeyturnerFirmwareDownloadStep, DoorSensorFirmwareDownloadOperation,
            // KeypadFirmwareDownloadOperation, FobFirmwareDownloadOperation and
            // SmartLockFirmwareDownloadOperation each hang off their own data type lower in the
            // chain.
            return OpenerFirmwareDownloadStep(operationData)
        } else if (operationData is OpenerFactoryResetParams) {
            // OpenerFactoryResetTask is one of several reset operations, each tied to one type.
            // FactoryResetData, IndexedCommand, IntParamBase, KeypadFactoryResetData,
            // DoorSensorFactoryResetData and BridgeFactoryResetData have their own branches below.
            return OpenerFactoryResetTask(operationData)
        } else if (operationData is DebugSettingsRequest) {
            // DebugSettingsRequest is tested before DebugSettingsParams, and
            // OpenerDebugSettingsParams much later reaches OpenerSetDebugSettingsTask. An instance
            // of more than one of these types gets the reader here.
            return DebugSettingsReader(operationData)
        } else if (operationData is DebugSettingsParams) {
            return DebugSettingsWriter(operationData)
        } else if (operationData is DoorLockActionParams) {
            return DoorLockActionOperation(operationData)
        } else if (operationData is DoorDeactivationParams) {
            return DoorDeactivationRequest(operationData)
        } else if (operationData is DoorUpdateTimeParams) {
            return DoorTimeUpdate(operationData)
        } else if (operationData is DoorSetSecurityPinParams) {
            return DoorSetSecurityPinTask(operationData)
        } else if (operationData is DoorFirmwareTransferParams) {
            return DoorFirmwareTransferOperation(operationData)
        // the door's requests that the smart lock and the opener share (DoorRequestOperations.kt)
        } else if (operationData is DoorRemoveAuthorizationParams) {
            // From here down to DoorVerifySecurityPinParams, each Door...Params type reaches the
            // Door...Task with the same stem. The compiler checks only that each constructor
            // accepts the smart-cast type, so a crossed pairing would still build.
            return DoorRemoveAuthorizationTask(operationData)
        } else if (operationData is DoorCheckAuthorizationParams) {
            return DoorCheckAuthorizationTask(operationData)
        } else if (operationData is DoorAddTimeControlEntryParams) {
            // Time-control entries are split by type. These door branches,
            // UpdateTimeControlEntryRequest, and the later TimeControlEntryAddition,
            // TimeControlEntryChange, TimeControlEntryRemoval and TimeControlEntriesQuery branches
            // each reach a different operation.
            return DoorAddTimeControlEntryTask(operationData)
        } else if (operationData is DoorUpdateTimeControlEntryParams) {
            return DoorUpdateTimeControlEntryTask(operationData)
        } else if (operationData is DoorRemoveTimeControlEntryParams) {
            return DoorRemoveTimeControlEntryTask(operationData)
        } else if (operationData is DoorTimeControlEntriesParams) {
            return DoorTimeControlEntriesTask(operationData)
        } else if (operationData is DoorKeypadCodesParams) {
            // DoorKeypadCodesParams reaches DoorKeypadCodesTask. OpenerKeypadCodesParams above and
            // KeypadCodesQuery near the end reach OpenerKeypadCodesTask and
            // RequestKeypadCodesOperation.
            return DoorKeypadCodesTask(operationData)
        } else if (operationData is DoorAddKeypadCodeParams) {
            return DoorAddKeypadCodeTask(operationData)
        } else if (operationData is DoorUpdateKeypadCodeParams) {
            return DoorUpdateKeypadCodeTask(operationData)
        } else if (operationData is DoorCheckKeypadCodeParams) {
            return DoorCheckKeypadCodeTask(operationData)
        } else if (operationData is DoorLogEntriesParams) {
            return DoorLogEntriesTask(operationData)
        } else if (operationData is DoorEnableLoggingParams) {
            return DoorEnableLoggingTask(operationData)
        } else if (operationData is DoorRebootParams) {
            return DoorRebootTask(operationData)
        } else if (operationData is DoorAccessoryInfoParams) {
            return DoorAccessoryInfoTask(operationData)
        } else if (operationData is DoorBatteryReportParams) {
            // DoorBatteryReportParams has its own task. SizedWarningBase and FixedSizeBuffer,
            // tested later, reach BatteryReportCommand and BatteryReportCommand2.
            return DoorBatteryReportTask(operationData)
        } else if (operationData is DoorFirmwareVerificationParams) {
            return DoorFirmwareVerificationTask(operationData)
        } else if (operationData is DoorVerifySecurityPinParams) {
            return DoorVerifySecurityPinTask(operationData)
        } else if (operationData is DoorSession) {
            return DoorDeviceInfoListTask(operationData)
        } else if (operationData is DoorAdvancedConfigParams) {
            return DoorSetAdvancedConfigTask(operationData)
        } else if (operationData is SetSecurityPinParams) {
            return SetSecurityPinStep(operationData)
        } else if (operationData is KeyturnerState) {
            // KeyturnerState reaches KeyturnerStateSender, while IdentifiedBase, tested much
            // later, reaches ReadKeyturnerStateCommand. An instance of both always gets the
            // sender.
            return KeyturnerStateSender(operationData)
        } else if (operationData is ReadWifiConfigData) {
            return ReadWifiConfigOperation(operationData)
        } else if (operationData is WifiMigrationOperationData) {
            return ReadWifiConfigMigrationOperation(operationData)
        } else if (operationData is Keypad2ConfigRequestData) {
            // Keypad2ConfigRequestData is the first of four Keypad2 configuration types.
            // Keypad2GetConfigData, SmartLockKeypad2ConfigData and Keypad2ConfigData follow,
            // reaching Keypad2GetConfigOperation, SmartLockKeypad2ConfigOperation and
            // SetKeypad2ConfigOperation.
            return Keypad2ConfigOperation(operationData)
        } else if (operationData is PairingInfoData) {
            return PairingInfoOperation(operationData)
        } else if (operationData is OpenerPairingConfig) {
            return OpenerPairingOperation(operationData)
        } else if (operationData is GeminiSecurePairingData) {
            return GeminiSecurePairingOperation(operationData)
        } else if (operationData is BridgePairingConfig) {
            return PairingOperation(operationData)
        } else if (operationData is OpenerLockActionConfig) {
            // OpenerLockActionConfig is tested before StatusFrame. An instance of both therefore
            // gets OpenerLockActionOperation, and usesAlternativeOperation is never consulted for
            // it.
            return OpenerLockActionOperation(operationData)
        } else if (operationData is StatusFrame) {
            // A lock action over the web API (types 2 and 4) is the box's; any other goes to the device.
            return if (usesAlternativeOperation(operationData)) BoxLockAction(operationData) else LockActionOperation(operationData)
        } else if (operationData is Session2) {
            return VerifySecurityPinCommand(operationData)
        } else if (operationData is VerifySecurityPinParams) {
            return VerifySecurityPinTask(operationData)
        } else if (operationData is BinaryPacket) {
            // BinaryPacket reaches AcquireBridgeActivationCodeHandler. RedeemActivationCodeParams,
            // a few branches down, reaches RedeemBridgeActivationCodeTask, and RedeemParams
            // reaches RedeemAccessCodeTask.
            return AcquireBridgeActivationCodeHandler(operationData)
        } else if (operationData is SizedWarningBase) {
            return BatteryReportCommand(operationData)
        } else if (operationData is SizedRequest) {
            return BoxConnectionResult(operationData)
        } else if (operationData is NukiDeviceState) {
            return CreateInvitationHandler(operationData)
        } else if (operationData is CounterBase) {
            // CounterBase reaches DoorActivationRequest, while DoorDeactivationParams, tested
            // earlier, reaches DoorDeactivationRequest.
            return DoorActivationRequest(operationData)
        } else if (operationData is SampleBuffer) {
            return DoorSensorFirmwareCheck(operationData)
        } else if (operationData is FactoryResetData) {
            return FactoryResetOperation(operationData)
        } else if (operationData is TransferParams) {
            // TransferParams reaches FirmwareTransferOperation2, and FirmwareUpdateRequest, much
            // later, reaches FirmwareTransferOperation. The numbered operation belongs to the
            // earlier type.
            return FirmwareTransferOperation2(operationData)
        } else if (operationData is RedeemParams) {
            return RedeemAccessCodeTask(operationData)
        } else if (operationData is RedeemActivationCodeParams) {
            return RedeemBridgeActivationCodeTask(operationData)
        } else if (operationData is DataTransferRequest) {
            return SmartLockFirmwareCheckOperation(operationData)
        } else if (operationData is FirmwareDownloadParams) {
            return KeyturnerFirmwareDownloadStep(operationData)
        } else if (operationData is AuthorizationSource) {
            return UpdateAuthorizationTask(operationData)
        // the box's requests over the web API
        } else if (operationData is BoxAuthorizationData) {
            return BoxAuthorizationInviteTask(operationData)
        } else if (operationData is BoxAuthorizationRemoval) {
            return BoxRemoveAuthorizationTask(operationData)
        } else if (operationData is BoxConfigData) {
            return BoxSetConfigTask(operationData)
        } else if (operationData is BoxConfigRequest) {
            return BoxReadConfigTask(operationData)
        } else if (operationData is BoxLogEntriesData) {
            return BoxLogEntriesTask(operationData)
        } else if (operationData is KeyTurnerDevice) {
            // KeyTurnerDevice reaches AuthorizationEntriesTask. OpenerAuthorizationEntriesParams,
            // DoorAuthEntriesParams, OpenerRequestData and AuthorizationEntriesPage each reach
            // their own entries operation.
            return AuthorizationEntriesTask(operationData)
        // the device information of a device known by its address
        } else if (operationData is DeviceInfoFirmware || operationData is DeviceInfoId) {
            // This is the only branch that accepts two types. The explicit cast is needed because
            // the `||` test gives no single narrower type to smart-cast to. The cast succeeds only
            // if both DeviceInfoFirmware and DeviceInfoId are FixedTypeItem subtypes. Otherwise a
            // ClassCastException leaves here instead of the unknown-data path below.
            return DeviceInfoReader(operationData as FixedTypeItem)
        } else if (operationData is DoorSignatureParams) {
            return DoorSignatureRequest(operationData)
        } else if (operationData is ReadKeyData) {
            return ReadKeyOperation(operationData)
        } else if (operationData is TransferInstallData) {
            return TransferInstallOperation(operationData)
        } else if (operationData is IndexedCommand) {
            // IndexedCommand reaches FactoryResetCommand, while FactoryResetData above reaches
            // FactoryResetOperation. The two resets are chosen by type, not by content.
            return FactoryResetCommand(operationData)
        } else if (operationData is AuthorizationData) {
            return FobFirmwareTransferStep(operationData)
        } else if (operationData is DataRecord) {
            return KeyturnerFirmwareTransfer(operationData)
        } else if (operationData is PairingCommand) {
            return PairingOperation2(operationData)
        } else if (operationData is PushAuthorizationList) {
            return PushNukisCommand(operationData)
        } else if (operationData is IdentifiedBase) {
            return ReadKeyturnerStateCommand(operationData)
        } else if (operationData is TimestampMessage) {
            return UpdateTimeCommand(operationData)
        } else if (operationData is TransactionCommand) {
            return ReadMultiPurposeTransferStatusOperation(operationData)
        } else if (operationData is UpdateFingerprintCommand) {
            return AddFingerprintOperation(operationData)
        } else if (operationData is KeypadAuthMessage) {
            // KeypadAuthMessage, KeypadAuthRequest and KeypadAuth are tested in that order. They
            // reach AddKeypadCodeCommand, AddKeypadCodeCommand2 and CheckKeypadCodeOperation, and
            // an instance matching more than one goes to the earliest.
            return AddKeypadCodeCommand(operationData)
        } else if (operationData is UpdateTimeControlEntryRequest) {
            return UpdateTimeControlEntryCommand(operationData)
        } else if (operationData is OpenerParameters) {
            return OpenerConfigWriteCommand(operationData)
        } else if (operationData is OpenerRequestData) {
            return OpenerAuthEntriesRequest(operationData)
        } else if (operationData is SlotItem) {
            return RemoveKeypadCodeTask(operationData)
        } else if (operationData is KeypadCodeUpdateData) {
            return UpdateKeypadCodeHandler(operationData)
        } else if (operationData is RecordingParams) {
            return OpenerBusSignalRecordingTask(operationData)
        } else if (operationData is OpenerDebugSettingsParams) {
            return OpenerSetDebugSettingsTask(operationData)
        } else if (operationData is KeypadAuthRequest) {
            return AddKeypadCodeCommand2(operationData)
        } else if (operationData is FixedSizeBuffer) {
            return BatteryReportCommand2(operationData)
        } else if (operationData is KeypadAuth) {
            return CheckKeypadCodeOperation(operationData)
        } else if (operationData is TransactionMessage) {
            return ConnectionStatusOperation(operationData)
        } else if (operationData is IntBasedRequest) {
            return DoorFirmwareStateHandler(operationData)
        } else if (operationData is SecureChannelOption) {
            return DoorFirmwareUpdateTask(operationData)
        } else if (operationData is TransactionRequest) {
            return DoorSensorFirmwareStatusOperation(operationData)
        } else if (operationData is FirmwareInfoResponse) {
            return DoorSensorFirmwareTransferOperation(operationData)
        } else if (operationData is DoorSensorFirmwareUpdateData) {
            return DoorSensorFirmwareUpdateOperation(operationData)
        } else if (operationData is SessionContext) {
            return DoorConfigReader(operationData)
        } else if (operationData is DoorAuthEntriesParams) {
            return DoorAuthEntriesRequest(operationData)
        } else if (operationData is AuthUpdateRequest) {
            return DoorAuthUpdateTask(operationData)
        } else if (operationData is FobCommandConfig) {
            return FobFirmwareStatusCommand(operationData)
        } else if (operationData is SecureCategory) {
            return BridgeAuthorizationsHandler(operationData)
        } else if (operationData is LockDeviceInfo) {
            return DoorFirmwareCheckHandler(operationData)
        } else if (operationData is PairingMode) {
            return DoorSensorAuthorizationOperation(operationData)
        } else if (operationData is FingerprintAddRequest) {
            return DoorAddFingerprintIdOperation(operationData)
        } else if (operationData is DoorSensorFirmwareDownloadData) {
            return DoorSensorFirmwareDownloadOperation(operationData)
        } else if (operationData is DoorFetchParameters) {
            return DoorFetchCombinedDataHandler(operationData)
        } else if (operationData is SecureCommand2) {
            return DoorSensorMagnetCalibrationOperation(operationData)
        } else if (operationData is DeviceStatus) {
            return DoorSetConfigCommand(operationData)
        } else if (operationData is StatusHolder2) {
            return FirmwareStatusHandler(operationData)
        } else if (operationData is FirmwareUpdateRequest) {
            return FirmwareTransferOperation(operationData)
        } else if (operationData is IntParamBase) {
            return FobFactoryResetCommand(operationData)
        } else if (operationData is FingerprintEntriesOperationData) {
            return SmartLockFingerprintEntriesOperation(operationData)
        } else if (operationData is MqttConfigMigrationData) {
            return SmartLockMqttConfigMigrationOperation(operationData)
        } else if (operationData is MatterCommissioningData) {
            return MatterCommissioningOperation(operationData)
        } else if (operationData is KeypadFirmwareCheckConfig) {
            return KeypadFirmwareCheckOperation(operationData)
        } else if (operationData is DefaultCommand) {
            return FobZAuthorizationHandler(operationData)
        } else if (operationData is TransactionRequest3) {
            return GeneralStatisticsOperation(operationData)
        } else if (operationData is FlagCodeHolder) {
            return LogEnableOperation(operationData)
        } else if (operationData is DataTransferRequest2) {
            return MultiPurposeTransferOperation(operationData)
        } else if (operationData is PositionHolder) {
            return OpenerRemoveKeypadCodeCommand(operationData)
        } else if (operationData is FingerprintCommand) {
            return RemoveFingerprintIdOperation(operationData)
        } else if (operationData is ByteReader) {
            return RemoveAuthorizationHandler(operationData)
        } else if (operationData is Environment) {
            return ActiveSubscriptionRequest(operationData)
        } else if (operationData is CounterHolder) {
            return PaymentUrlRequest(operationData)
        } else if (operationData is KeypadGetAuthorizationData) {
            return KeypadGetAuthorizationOperation(operationData)
        } else if (operationData is KeypadGetConfigData) {
            return KeypadGetConfigOperation(operationData)
        } else if (operationData is Keypad2GetConfigData) {
            return Keypad2GetConfigOperation(operationData)
        } else if (operationData is KeypadSetConfigData) {
            // KeypadSetConfigData reaches KeypadSetConfigCommand, and the next type,
            // KeypadConfigOperationData, reaches KeypadSetConfigOperation. The pairing is by the
            // order of these two tests and their types.
            return KeypadSetConfigCommand(operationData)
        } else if (operationData is KeypadConfigOperationData) {
            return KeypadSetConfigOperation(operationData)
        } else if (operationData is KeypadFirmwareStatusData) {
            return KeypadFirmwareStatusOperation(operationData)
        } else if (operationData is KeypadLeaveMaintenanceData) {
            return KeypadLeaveMaintenanceOperation(operationData)
        } else if (operationData is KeypadFactoryResetData) {
            return KeypadFactoryResetOperation(operationData)
        } else if (operationData is KeypadSetMaintenancePinData) {
            return KeypadSetMaintenancePinOperation(operationData)
        } else if (operationData is KeypadVerifyMaintenancePinData) {
            return KeypadVerifyMaintenancePinOperation(operationData)
        } else if (operationData is KeypadAbortEnrollmentData) {
            return KeypadAbortFingerprintEnrollmentOperation(operationData)
        } else if (operationData is DeviceFingerprintMgr) {
            // DeviceFingerprintMgr reaches FingerprintEnrollOperation. The abort and check
            // operations next to it belong to KeypadAbortEnrollmentData and
            // KeypadFingerprintCheckData.
            return FingerprintEnrollOperation(operationData)
        } else if (operationData is KeypadFingerprintCheckData) {
            return KeypadCheckFingerprintOperation(operationData)
        } else if (operationData is KeypadReadFingerprintIdsData) {
            return KeypadReadFingerprintIdsOperation(operationData)
        } else if (operationData is FingerprintPayload) {
            return RemoveFingerprintIdOperation2(operationData)
        } else if (operationData is KeypadSetAuthorizationData) {
            return KeypadSetAuthorizationCommand(operationData)
        } else if (operationData is KeypadFirmwareRequest) {
            return KeypadFirmwareTransferCommand(operationData)
        } else if (operationData is KeypadFirmwareUpdateParams) {
            return KeypadFirmwareUpdateCommand(operationData)
        } else if (operationData is KeypadFirmwareDownloadData) {
            return KeypadFirmwareDownloadOperation(operationData)
        } else if (operationData is FobConfig) {
            return FobRemoveAuthEntryHandler(operationData)
        } else if (operationData is FobAuthEntriesData) {
            return FobAuthEntriesOperation(operationData)
        } else if (operationData is FobGetConfigData) {
            return FobGetConfigOperation(operationData)
        } else if (operationData is FobSetConfigData) {
            return FobSetConfigOperation(operationData)
        } else if (operationData is FobLeaveMaintenanceData) {
            return FobLeaveMaintenanceOperation(operationData)
        } else if (operationData is FobFirmwareUpdateData) {
            return FobFirmwareUpdateOperation(operationData)
        } else if (operationData is FobAuthorizationData) {
            return FobAddAuthorizationOperation(operationData)
        } else if (operationData is FobFirmwareCheckData) {
            return FobFirmwareCheckOperation(operationData)
        } else if (operationData is FobFirmwareDownloadData) {
            return FobFirmwareDownloadOperation(operationData)
        } else if (operationData is DoorSensorAuthorizationData) {
            return DoorSensorAuthorizationOperation2(operationData)
        } else if (operationData is DoorSensorGetConfigData) {
            return DoorSensorGetConfigOperation(operationData)
        } else if (operationData is DoorSensorFactoryResetData) {
            return DoorSensorFactoryResetOperation(operationData)
        } else if (operationData is DoorSensorLeaveMaintenanceData) {
            return DoorSensorLeaveMaintenanceOperation(operationData)
        } else if (operationData is SmartLockFingerprintAddData) {
            return SmartLockAddFingerprintIdOperation(operationData)
        } else if (operationData is FingerprintEntryUpdateData) {
            return FingerprintEntryUpdateOperation(operationData)
        } else if (operationData is SmartLockFingerprintRemoveData) {
            return SmartLockRemoveFingerprintIdOperation(operationData)
        } else if (operationData is DoorFingerprintEntriesData) {
            return DoorFingerprintEntriesOperation(operationData)
        } else if (operationData is SmartLockKeypad2ConfigData) {
            return SmartLockKeypad2ConfigOperation(operationData)
        } else if (operationData is Keypad2ConfigData) {
            return SetKeypad2ConfigOperation(operationData)
        } else if (operationData is DoorSensorConfigReadData) {
            return DoorSensorConfigReadOperation(operationData)
        } else if (operationData is DoorSensorConfigWriteData) {
            return DoorSensorConfigWriteOperation(operationData)
        } else if (operationData is DoorSensorLoggingData) {
            return DoorSensorLoggingOperation(operationData)
        } else if (operationData is DoorSensorCalibrationData) {
            return DoorSensorCalibrationStateOperation(operationData)
        } else if (operationData is HomekitStatusConfig) {
            return SetHomekitStatusCommand(operationData)
        } else if (operationData is ScanWifiData) {
            return ScanWifiOperation(operationData)
        } else if (operationData is MqttConfigData) {
            return GetMqttConfigOperation(operationData)
        } else if (operationData is MqttConfigWriteData) {
            return SetMqttConfigOperation(operationData)
        } else if (operationData is MatterPairingsData) {
            return MatterPairingsOperation(operationData)
        } else if (operationData is MatterStateData) {
            return SetMatterStateOperation(operationData)
        } else if (operationData is MatterCertificateData) {
            return MatterCertificateOperation(operationData)
        } else if (operationData is BridgeReadConfigData) {
            // From here to BridgeFactoryResetData, each Bridge...Data type reaches the
            // Bridge...Operation with the same stem.
            return BridgeReadConfigOperation(operationData)
        } else if (operationData is BridgeSetConfigData) {
            return BridgeSetConfigOperation(operationData)
        } else if (operationData is BridgeConnectionStateData) {
            return BridgeConnectionStateOperation(operationData)
        } else if (operationData is BridgeScanWifiData) {
            return BridgeScanWifiOperation(operationData)
        } else if (operationData is BridgeConnectWifiData) {
            return BridgeConnectWifiOperation(operationData)
        } else if (operationData is BridgeTypedAuthorizationsData) {
            return BridgeTypedAuthorizationsOperation(operationData)
        } else if (operationData is BridgeAddAuthorizationData) {
            return BridgeAddAuthorizationOperation(operationData)
        } else if (operationData is BridgeRebootData) {
            return BridgeRebootOperation(operationData)
        } else if (operationData is BridgeFactoryResetData) {
            return BridgeFactoryResetOperation(operationData)
        } else if (operationData is PairingRequest2) {
            return DoorPairingProcess(operationData)
        } else if (operationData is TransactionPacket) {
            return RequestInternalLogEntriesOperation(operationData)
        } else if (operationData is ExtendedTransaction) {
            return SetWifiConfigOperation(operationData)
        } else if (operationData is ConfigTransaction) {
            return SmartLockConnectWifiOperation(operationData)
        } else if (operationData is FingerprintTransaction) {
            return UpdateFingerprintOperation(operationData)
        } else if (operationData is IntConstructedBase) {
            return ReadDoorAdvancedConfigOperation(operationData)
        } else if (operationData is ErrorCodeException) {
            return ReadDoorStateTask(operationData)
        } else if (operationData is UnregisterOperationData) {
            // UnregisterOperationData reaches UnregisterKeyturnerOperation. Its counterpart,
            // RegisterKeyturnerData, is tested near the end and reaches
            // RegisterKeyturnerOperation.
            return UnregisterKeyturnerOperation(operationData)
        } else if (operationData is AddAuthorizationData) {
            return AddAuthorizationOperation(operationData)
        } else if (operationData is AuthorizationRemovalRequest) {
            return RemoveAuthorizationCommand(operationData)
        } else if (operationData is AuthorizationUpdateData) {
            return UpdateAuthorizationEntryOperation(operationData)
        } else if (operationData is AuthorizationEntriesPage) {
            return RequestAuthorizationEntriesOperation(operationData)
        } else if (operationData is AuthorizationCheckData) {
            return CheckAuthorizationEntryOperation(operationData)
        } else if (operationData is LogEntriesRequestConfig) {
            return RequestLogEntriesCommand(operationData)
        } else if (operationData is LoggingEnableData) {
            return EnableLoggingOperation(operationData)
        } else if (operationData is TimeControlEntryAddition) {
            return AddTimeControlEntryOperation(operationData)
        } else if (operationData is TimeControlEntryChange) {
            return UpdateKeyturnerTimeControlEntryOperation(operationData)
        } else if (operationData is TimeControlEntryRemoval) {
            return RemoveTimeControlEntryOperation(operationData)
        } else if (operationData is TimeControlEntriesQuery) {
            return RequestTimeControlEntriesOperation(operationData)
        } else if (operationData is KeypadCodesDeletion) {
            // KeypadCodesDeletion is tested immediately before DeleteAllKeypadCodesOperationData.
            // An instance of both gets SmartLockDeleteAllKeypadCodesOperation.
            return SmartLockDeleteAllKeypadCodesOperation(operationData)
        } else if (operationData is DeleteAllKeypadCodesOperationData) {
            return DeleteAllKeypadCodesOperation(operationData)
        } else if (operationData is KeypadCodeRemoval) {
            return SmartLockRemoveKeypadCodeOperation(operationData)
        } else if (operationData is RebootData) {
            return RebootOperation(operationData)
        } else if (operationData is EndBleConnectionData) {
            return EndBleConnectionOperation(operationData)
        } else if (operationData is GeminiRedeemInvitationOperationData) {
            return GeminiRedeemInvitationOperation(operationData)
        } else if (operationData is CalibrationStart) {
            return CalibrateOperation(operationData)
        } else if (operationData is RestoreConfigData) {
            return RestoreConfigOperation(operationData)
        } else if (operationData is DailyStatisticsQuery) {
            return DailyStatisticsOperation(operationData)
        } else if (operationData is AdvancedConfigParameters) {
            return SetAdvancedConfigHandler(operationData)
        } else if (operationData is SmartLockConfig) {
            return SetConfigOperation(operationData)
        } else if (operationData is ConfigReadRequest) {
            return ReadConfigOperation(operationData)
        } else if (operationData is AdvancedConfigReadRequest) {
            return ReadAdvancedConfigOperation(operationData)
        } else if (operationData is ListLayoutOptions) {
            return KeyturnerDataFetchCommand(operationData)
        } else if (operationData is KeypadCodesQuery) {
            return RequestKeypadCodesOperation(operationData)        } else if (operationData is RegisterKeyturnerData) {
            // RegisterKeyturnerData shares its line with the end of the previous branch. It is
            // still a separate `else if` tested after KeypadCodesQuery.
            return RegisterKeyturnerOperation(operationData)
        } else if (operationData is PaymentStateQuery) {
            return PaymentStateOperation(operationData)
        } else if (operationData is InvitationRedemption) {
            // InvitationRedemption, AccessoryInfoQuery and FirmwareVerificationData are three
            // separate branches that share lines. They are tested in that order, like every other
            // branch.
            return RedeemInvitationOperation(operationData)        } else if (operationData is AccessoryInfoQuery) {
            return RequestAccessoryInfoOperation(operationData)        } else if (operationData is FirmwareVerificationData) {
            return VerifyFirmwareOperation(operationData)        } else if (operationData is SmartLockFirmwareDownloadData) {
            return SmartLockFirmwareDownloadOperation(operationData)
        } else if (operationData is SmartLockFirmwareUpdateData) {
            // This is the last branch. An instance that fails every test above, this one included,
            // leaves the chain and reaches the reporting code below. A new data type needs its own
            // branch above this point, or it ends in the exception.
            return SmartLockFirmwareUpdateOperation(operationData)
        }

        // operation data that is not mapped here is reported before failing
        val unknownDataException = IllegalArgumentException("unknown data: " + operationData.javaClass.name)

        // logger is the companion's field, which log4j names after this class. These lines
        // therefore show up under that class name and follow its level settings.
        val log = logger

        // The dashed lines frame the error so it stands out. They are three separate logging
        // calls, so output from other threads may land between them.
        log.error("--------------------------------------------------------------")
        // The exception goes in as the throwable argument, so log4j writes its stack trace, which
        // shows who called createOperation. The message uses the data's toString, while the
        // exception message uses only its class name.
        log.error("CRITICAL: you have supplied an unknown data instance: $operationData", unknownDataException)
        log.error("--------------------------------------------------------------")

        // The exception is thrown after logging, so the caller receives the same
        // IllegalArgumentException that was written to the log. No operation is ever returned for
        // unmapped data.
        throw unknownDataException
    }

    // data of types 2 and 4 is handled by a dedicated operation
    fun usesAlternativeOperation(data: OperationData): Boolean {
        // Worked example: an operationType of 2 or 4 returns true, so the StatusFrame branch
        // builds BoxLockAction. Any other value, such as 0, 1 or 3, returns false and builds
        // LockActionOperation. The method reads only operationType and is public, so code outside
        // createOperation can make the same choice.
        return data.operationType == 4 || data.operationType == 2
    }

    /**
     * Holds the one logger shared by every instance of the mapper.
     */
    companion object {

        @JvmField
        val logger: Logger = Logger.getLogger(OperationDataMapper::class.java)
    }
}
