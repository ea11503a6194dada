package io.obdavia

import org.apache.log4j.Logger

/**
 * The mapper uses the [OperationData] to instantiate the [Operation]
 * that handles the data.
 */
class OperationDataMapper : OperationFactory {

    /**
     * Returns a new operation built from the given data, picking the class by the runtime type of
     * that data. The checks run top to bottom and the first `is` test that matches decides. If one
     * data class extends another, whichever appears first here handles both, so new branches must
     * keep that order in mind. Data that matches no branch is logged and then rejected with an
     * IllegalArgumentException rather than returned as null, so callers always get a usable
     * operation or an exception.
     */
    override fun createOperation(operationData: OperationData): Operation {

        // Each branch hands the same instance to the constructor unchanged. The smart cast from
        // the `is` test is what lets the constructor receive the narrower type without an explicit
        // cast.
        // The operations whose data class the tree holds, read off their constructors. Which of the
        // stripped branches below each of them stood in is not known, so they are tested first.
        when (operationData) {
            is BinaryPacket -> return AcquireBridgeActivationCodeHandler(operationData)
            is SizedWarningBase -> return BatteryReportCommand(operationData)
            is SizedRequest -> return BoxConnectionResult(operationData)
            is NukiDeviceState -> return CreateInvitationHandler(operationData)
            is CounterBase -> return DoorActivationRequest(operationData)
            is SampleBuffer -> return DoorSensorFirmwareCheck(operationData)
            is IndexedCommand -> return FactoryResetCommand(operationData)
            is AuthorizationData -> return FobFirmwareTransferStep(operationData)
            is DataRecord -> return KeyturnerFirmwareTransfer(operationData)
            is PairingCommand -> return PairingOperation2(operationData)
            is PushAuthorizationList -> return PushNukisCommand(operationData)
            is IdentifiedBase -> return ReadKeyturnerStateCommand(operationData)
            is TimestampMessage -> return UpdateTimeCommand(operationData)
            is TransactionCommand -> return ReadMultiPurposeTransferStatusOperation(operationData)
            is UpdateFingerprintCommand -> return AddFingerprintOperation(operationData)
            is KeypadAuthRequest -> return AddKeypadCodeCommand2(operationData)
            is FixedSizeBuffer -> return BatteryReportCommand2(operationData)
            is KeypadAuth -> return CheckKeypadCodeOperation(operationData)
            is TransactionMessage -> return ConnectionStatusOperation(operationData)
            is IntBasedRequest -> return DoorFirmwareStateHandler(operationData)
            is SecureChannelOption -> return DoorFirmwareUpdateTask(operationData)
            is TransactionRequest -> return DoorSensorFirmwareStatusOperation(operationData)
            is FirmwareInfoResponse -> return DoorSensorFirmwareTransferOperation(operationData)
            is DoorSensorFirmwareUpdateData -> return DoorSensorFirmwareUpdateOperation(operationData)
            is SecureCommand2 -> return DoorSensorMagnetCalibrationOperation(operationData)
            is DeviceStatus -> return DoorSetConfigCommand(operationData)
            is StatusHolder2 -> return FirmwareStatusHandler(operationData)
            is FirmwareUpdateRequest -> return FirmwareTransferOperation(operationData)
            is IntParamBase -> return FobFactoryResetCommand(operationData)
            is DefaultCommand -> return FobZAuthorizationHandler(operationData)
            is TransactionRequest3 -> return GeneralStatisticsOperation(operationData)
            is FlagCodeHolder -> return LogEnableOperation(operationData)
            is DataTransferRequest2 -> return MultiPurposeTransferOperation(operationData)
            is PositionHolder -> return OpenerRemoveKeypadCodeCommand(operationData)
            is FingerprintCommand -> return RemoveFingerprintIdOperation(operationData)
            is TransactionPacket -> return RequestInternalLogEntriesOperation(operationData)
            is ExtendedTransaction -> return SetWifiConfigOperation(operationData)
            is ConfigTransaction -> return SmartLockConnectWifiOperation(operationData)
            is FingerprintTransaction -> return UpdateFingerprintOperation(operationData)
            is IntConstructedBase -> return ReadDoorAdvancedConfigOperation(operationData)
            is ErrorCodeException -> return ReadDoorStateTask(operationData)
        }
        if (operationData is MS2) {
            return LS2(operationData)
        } else if (operationData is a83) {
            // Only a few data types have an alternative operation: this one and those on lines 24,
            // 31, 54 and 59. For these, the type value is checked before the default operation is
            // chosen. A type of 2 or 4 selects the alternative, and every other value, including 0
            // and negatives, falls through to the default on the next return.
            if (usesAlternativeOperation(operationData)) {
                return Pd(operationData)
            }
            return Z73(operationData)
        } else if (operationData is fb3) {
            return eb3(operationData)
        } else if (operationData is W42) {
            // Same split as above. A type of 2 or 4 goes to the alternative operation, and any
            // other type goes to the default one.
            if (usesAlternativeOperation(operationData)) {
                return Kd(operationData)
            }
            return V42(operationData)
        } else if (operationData is u83) {
            return t83(operationData)
        } else if (operationData is Y73) {
            // Same split again. The type value alone decides the operation, so two instances of
            // the same class can be handled by different operations.
            if (usesAlternativeOperation(operationData)) {
                return Od(operationData)
            }
            return X73(operationData)
        } else if (operationData is B44) {
            return A44(operationData)
        } else if (operationData is pu3) {
            return ou3(operationData)
        } else if (operationData is pE3) {
            return oE3(operationData)
        } else if (operationData is jE3) {
            return iE3(operationData)
        } else if (operationData is mC3) {
            return lC3(operationData)
        } else if (operationData is VD3) {
            return UD3(operationData)
        } else if (operationData is ND3) {
            return MD3(operationData)
        } else if (operationData is JD3) {
            return ID3(operationData)
        } else if (operationData is G83) {
            return F83(operationData)
        } else if (operationData is lv3) {
            // Same type-based split as the branches above. The set of types that select the
            // alternative is defined once in usesAlternativeOperation, so changing it there
            // changes all five branches together.
            if (usesAlternativeOperation(operationData)) {
                return ye(operationData)
            }
            return kv3(operationData)
        } else if (operationData is q94) {
            // Last of the branches with an alternative operation. Any branch added later that
            // needs the same behaviour must call usesAlternativeOperation itself, because the
            // other branches never consult the type.
            if (usesAlternativeOperation(operationData)) {
                return Ge(operationData)
            }
            return p94(operationData)
        } else if (operationData is o00) {
            return n00(operationData)
        } else if (operationData is Dd) {
            return Cd(operationData)
        } else if (operationData is S4) {
            return R4(operationData)
        } else if (operationData is ge1) {
            return ee1(operationData)
        } else if (operationData is nc3) {
            return mc3(operationData)
        } else if (operationData is F93) {
            return E93(operationData)
        } else if (operationData is ne1) {
            return me1(operationData)
        } else if (operationData is pe3) {
            return oe3(operationData)
        } else if (operationData is Ne3) {
            return Me3(operationData)
        } else if (operationData is Ce3) {
            return Be3(operationData)
        } else if (operationData is Md3) {
            return Ld3(operationData)
        } else if (operationData is a54) {
            return Z44(operationData)
        } else if (operationData is MD) {
            return LD(operationData)
        } else if (operationData is L33) {
            return K33(operationData)
        } else if (operationData is u54) {
            return t54(operationData)
        } else if (operationData is SU0) {
            return RU0(operationData)
        } else if (operationData is Wx) {
            return Vx(operationData)
        } else if (operationData is bA) {
            return aA(operationData)
        } else if (operationData is nB) {
            return mB(operationData)
        } else if (operationData is hB) {
            return gB(operationData)
        } else if (operationData is vA) {
            return uA(operationData)
        } else if (operationData is ky) {
            return jy(operationData)
        } else if (operationData is eA) {
            return dA(operationData)
        } else if (operationData is mz) {
            return lz(operationData)
        } else if (operationData is xP1) {
            return wP1(operationData)
        } else if (operationData is hD3) {
            return gD3(operationData)
        } else if (operationData is AP1) {
            return zP1(operationData)
        } else if (operationData is IP1) {
            return GP1(operationData)
        } else if (operationData is EP1) {
            return DP1(operationData)
        } else if (operationData is PP1) {
            return OP1(operationData)
        } else if (operationData is LP1) {
            return KP1(operationData)
        } else if (operationData is GU1) {
            return FU1(operationData)
        } else if (operationData is GL) {
            return FL(operationData)
        } else if (operationData is dg1) {
            return cg1(operationData)
        } else if (operationData is mP1) {
            return lP1(operationData)
        } else if (operationData is Id3) {
            return Hd3(operationData)
        } else if (operationData is fu3) {
            return eu3(operationData)
        } else if (operationData is ZV0) {
            return YV0(operationData)
        } else if (operationData is Sd3) {
            return Rd3(operationData)
        } else if (operationData is lf3) {
            return kf3(operationData)
        } else if (operationData is q5) {
            return p5(operationData)
        } else if (operationData is q54) {
            return p54(operationData)
        } else if (operationData is Fc3) {
            return Ec3(operationData)
        } else if (operationData is NY) {
            return MY(operationData)
        } else if (operationData is ce) {
            return be(operationData)
        } else if (operationData is Yd) {
            return Xd(operationData)
        } else if (operationData is Rd) {
            return Qd(operationData)
        } else if (operationData is Ee) {
            return De(operationData)
        } else if (operationData is Vd) {
            return Ud(operationData)
        } else if (operationData is ee) {
            return de(operationData)
        } else if (operationData is ld) {
            return kd(operationData)
        } else if (operationData is Ae) {
            return ze(operationData)
        } else if (operationData is xe) {
            return we(operationData)
        } else if (operationData is Ez) {
            return Dz(operationData)
        } else if (operationData is Mz) {
            return Lz(operationData)
        } else if (operationData is Iz) {
            return Hz(operationData)
        } else if (operationData is fm0) {
            return em0(operationData)
        } else if (operationData is r31) {
            return q31(operationData)
        } else if (operationData is ve3) {
            return ue3(operationData)
        } else if (operationData is i51) {
            return h51(operationData)
        } else if (operationData is d31) {
            return c31(operationData)
        } else if (operationData is lm0) {
            return km0(operationData)
        } else if (operationData is bo0) {
            return ao0(operationData)
        } else if (operationData is N41) {
            return M41(operationData)
        } else if (operationData is L31) {
            return K31(operationData)
        } else if (operationData is Q31) {
            return P31(operationData)
        } else if (operationData is Z31) {
            return Y31(operationData)
        } else if (operationData is Gd) {
            return Fd(operationData)
        } else if (operationData is m41) {
            return l41(operationData)
        } else if (operationData is d41) {
            return c41(operationData)
        } else if (operationData is y41) {
            return x41(operationData)
        } else if (operationData is K41) {
            return J41(operationData)
        } else if (operationData is A51) {
            return z51(operationData)
        } else if (operationData is F41) {
            return E41(operationData)
        } else if (operationData is w51) {
            return v51(operationData)
        } else if (operationData is TH1) {
            return SH1(operationData)
        } else if (operationData is hN1) {
            return gN1(operationData)
        } else if (operationData is DK1) {
            return CK1(operationData)
        } else if (operationData is wN1) {
            return vN1(operationData)
        } else if (operationData is CO1) {
            return BO1(operationData)
        } else if (operationData is gL1) {
            return fL1(operationData)
        } else if (operationData is jJ1) {
            return iJ1(operationData)
        } else if (operationData is QJ1) {
            return PJ1(operationData)
        } else if (operationData is TJ1) {
            return SJ1(operationData)
        } else if (operationData is cK1) {
            return bK1(operationData)
        } else if (operationData is AG1) {
            return zG1(operationData)
        } else if (operationData is XJ1) {
            return WJ1(operationData)
        } else if (operationData is pK1) {
            return oK1(operationData)
        } else if (operationData is HK1) {
            return GK1(operationData)
        } else if (operationData is lN1) {
            return kN1(operationData)
        } else if (operationData is YG1) {
            return XG1(operationData)
        } else if (operationData is CG1) {
            return BG1(operationData)
        } else if (operationData is IM1) {
            return HM1(operationData)
        } else if (operationData is qI1) {
            return pI1(operationData)
        } else if (operationData is LM1) {
            return KM1(operationData)
        } else if (operationData is UI1) {
            return TI1(operationData)
        } else if (operationData is Ge3) {
            return Fe3(operationData)
        } else if (operationData is l5) {
            return k5(operationData)
        } else if (operationData is i54) {
            return h54(operationData)
        } else if (operationData is Bc3) {
            return Ac3(operationData)
        } else if (operationData is h83) {
            return g83(operationData)
        } else if (operationData is Iu3) {
            return Hu3(operationData)
        } else if (operationData is Eu3) {
            return Du3(operationData)
        } else if (operationData is VC0) {
            return UC0(operationData)
        } else if (operationData is YC0) {
            return XC0(operationData)
        } else if (operationData is bD0) {
            return aD0(operationData)
        } else if (operationData is fD0) {
            return eD0(operationData)
        } else if (operationData is iD0) {
            return hD0(operationData)
        } else if (operationData is le3) {
            return ke3(operationData)
        } else if (operationData is Nu3) {
            return Mu3(operationData)
        } else if (operationData is vh3) {
            return uh3(operationData)
        } else if (operationData is tu3) {
            return su3(operationData)
        } else if (operationData is f83) {
            return e83(operationData)
        } else if (operationData is QL2) {
            return PL2(operationData)
        } else if (operationData is oM2) {
            return nM2(operationData)
        } else if (operationData is lM2) {
            return kM2(operationData)
        } else if (operationData is RI2) {
            return QI2(operationData)
        } else if (operationData is y83) {
            return x83(operationData)
        } else if (operationData is QJ2) {
            return PJ2(operationData)
        } else if (operationData is hO2) {
            return gO2(operationData)
        } else if (operationData is ZN2) {
            return YN2(operationData)
        } else if (operationData is dO2) {
            return cO2(operationData)
        } else if (operationData is HP2) {
            return GP2(operationData)
        } else if (operationData is uz) {
            return tz(operationData)
        } else if (operationData is fF2) {
            return eF2(operationData)
        } else if (operationData is zM2) {
            return yM2(operationData)
        } else if (operationData is uP2) {
            return tP2(operationData)
        } else if (operationData is MP2) {
            return LP2(operationData)
        } else if (operationData is DO2) {
            return CO2(operationData)
        } else if (operationData is UM2) {
            return TM2(operationData)
        } else if (operationData is kF2) {
            return jF2(operationData)
        } else if (operationData is lO2) {
            return kO2(operationData)
        } else if (operationData is nN2) {
            return mN2(operationData)
        } else if (operationData is IM2) {
            return HM2(operationData)
        } else if (operationData is DP2) {
            return CP2(operationData)
        } else if (operationData is sF2) {
            return rF2(operationData)
        } else if (operationData is YM2) {
            return XM2(operationData)
        } else if (operationData is jN2) {
            return iN2(operationData)
        } else if (operationData is QM2) {
            return PM2(operationData)
        } else if (operationData is EM2) {
            return DM2(operationData)
        } else if (operationData is zP2) {
            return yP2(operationData)
        } else if (operationData is gN2) {
            return fN2(operationData)
        } else if (operationData is NI2) {
            return MI2(operationData)
        } else if (operationData is wM2) {
            return vM2(operationData)
        } else if (operationData is yG2) {
            return xG2(operationData)
        } else if (operationData is gJ2) {
            return fJ2(operationData)
        } else if (operationData is aJ2) {
            return ZI2(operationData)
        } else if (operationData is dJ2) {
            return cJ2(operationData)
        } else if (operationData is lJ2) {
            return jJ2(operationData)
        } else if (operationData is xJ2) {
            return wJ2(operationData)
        } else if (operationData is uJ2) {
            return tJ2(operationData)
        } else if (operationData is pO2) {
            return oO2(operationData)
        } else if (operationData is uM2) {
            return tM2(operationData)
        } else if (operationData is Cz) {
            return Bz(operationData)
        } else if (operationData is yz) {
            return xz(operationData)
        } else if (operationData is JO2) {
            return IO2(operationData)
        } else if (operationData is rz0) {
            return qz0(operationData)
        } else if (operationData is Az0) {
            return zz0(operationData)
        } else if (operationData is xz0) {
            return wz0(operationData)
        } else if (operationData is Fz0) {
            return Ez0(operationData)
        } else if (operationData is fv0) {
            return ev0(operationData)
        } else if (operationData is k83) {
            return j83(operationData)
        } else if (operationData is Yv0) {
            return Xv0(operationData)
        } else if (operationData is EE0) {
            return DE0(operationData)
        } else if (operationData is AE0) {
            return zE0(operationData)
        } else if (operationData is ME0) {
            return LE0(operationData)
        } else if (operationData is UA0) {
            return TA0(operationData)
        } else if (operationData is hB0) {
            return gB0(operationData)
        } else if (operationData is bG0) {
            return aG0(operationData)
        } else if (operationData is Wq0) {
            return Vq0(operationData)
        } else if (operationData is EA0) {
            return DA0(operationData)
        } else if (operationData is OF0) {
            return NF0(operationData)
        } else if (operationData is gG0) {
            return fG0(operationData)
        } else if (operationData is aF0) {
            return ZE0(operationData)
        } else if (operationData is dB0) {
            return cB0(operationData)
        } else if (operationData is br0) {
            return ar0(operationData)
        } else if (operationData is MB0) {
            return LB0(operationData)
        } else if (operationData is NA0) {
            return MA0(operationData)
        } else if (operationData is XF0) {
            return WF0(operationData)
        } else if (operationData is jr0) {
            return ir0(operationData)
        } else if (operationData is sB0) {
            return rB0(operationData)
        } else if (operationData is oB0) {
            return nB0(operationData)
        } else if (operationData is DB0) {
            return CB0(operationData)
        } else if (operationData is ZA0) {
            return YA0(operationData)
        } else if (operationData is JA0) {
            return IA0(operationData)
        } else if (operationData is TF0) {
            return SF0(operationData)
        } else if (operationData is AB0) {
            return zB0(operationData)
        } else if (operationData is bv0) {
            return av0(operationData)
        } else if (operationData is Iz0) {
            return Hz0(operationData)
        } else if (operationData is Ts0) {
            return Ss0(operationData)
        } else if (operationData is ov0) {
            return nv0(operationData)
        } else if (operationData is iv0) {
            return hv0(operationData)
        } else if (operationData is lv0) {
            return kv0(operationData)
        } else if (operationData is tv0) {
            return rv0(operationData)
        } else if (operationData is Fv0) {
            return Ev0(operationData)
        } else if (operationData is Bv0) {
            return Av0(operationData)
        } else if (operationData is IE0) {
            return HE0(operationData)
        } else if (operationData is Dz0) {
            return Cz0(operationData)
        } else if (operationData is lB0) {
            return kB0(operationData)
        } else if (operationData is rM2) {
            return qM2(operationData)
        } else if (operationData is VL2) {
            return UL2(operationData)
        } else if (operationData is XO2) {
            return WO2(operationData)
        } else if (operationData is QU2) {
            return PU2(operationData)
        } else if (operationData is GB0) {
            return FB0(operationData)
        } else if (operationData is M1) {
            return L1(operationData)
        } else if (operationData is p93) {
            return o93(operationData)
        } else if (operationData is N93) {
            return M93(operationData)
        } else if (operationData is ze3) {
            return ye3(operationData)
        } else if (operationData is ee3) {
            return de3(operationData)
        } else if (operationData is mC0) {
            return lC0(operationData)
        } else if (operationData is qE0) {
            return pE0(operationData)
        } else if (operationData is Dd3) {
            return Cd3(operationData)
        } else if (operationData is NM2) {
            return MM2(operationData)
        } else if (operationData is SA0) {
            return RA0(operationData)
        } else if (operationData is nE0) {
            return mE0(operationData)
        } else if (operationData is CU1) {
            return BU1(operationData)
        } else if (operationData is tD0) {
            return sD0(operationData)
        } else if (operationData is RC0) {
            return QC0(operationData)
        } else if (operationData is lD0) {
            return kD0(operationData)
        } else if (operationData is MB3) {
            return LB3(operationData)
        } else if (operationData is YD3) {
            return XD3(operationData)
        } else if (operationData is ZE3) {
            return YE3(operationData)
        } else if (operationData is IH1) {
            return HH1(operationData)
        } else if (operationData is RD3) {
            return QD3(operationData)
        } else if (operationData is aE3) {
            return ZD3(operationData)
        } else if (operationData is nE3) {
            return mE3(operationData)
        } else if (operationData is qF2) {
            return pF2(operationData)
        } else if (operationData is cN2) {
            return bN2(operationData)
        } else if (operationData is xP2) {
            return wP2(operationData)
        } else if (operationData is CM2) {
            return BM2(operationData)
        } else if (operationData is eN2) {
            return dN2(operationData)
        } else if (operationData is tO2) {
            return sO2(operationData)
        } else if (operationData is hr0) {
            return gr0(operationData)
        } else if (operationData is wB0) {
            return vB0(operationData)
        } else if (operationData is RF0) {
            return QF0(operationData)
        } else if (operationData is HA0) {
            return GA0(operationData)
        } else if (operationData is yB0) {
            return xB0(operationData)
        } else if (operationData is QE0) {
            return PE0(operationData)
        } else if (operationData is AC3) {
            return zC3(operationData)
        } else if (operationData is cH2) {
            return bH2(operationData)
        } else if (operationData is Jt0) {
            return It0(operationData)
        } else if (operationData is fC3) {
            return eC3(operationData)
        } else if (operationData is BG2) {
            return AG2(operationData)
        } else if (operationData is Ws0) {
            return Vs0(operationData)
        } else if (operationData is jD3) {
            return iD3(operationData)
        } else if (operationData is rD3) {
            return qD3(operationData)
        } else if (operationData is nD3) {
            return mD3(operationData)
        } else if (operationData is Te3) {
            return Se3(operationData)
        } else if (operationData is SL0) {
            return RL0(operationData)
        } else if (operationData is bv3) {
            return av3(operationData)
        } else if (operationData is HC3) {
            return GC3(operationData)
        } else if (operationData is GD3) {
            return FD3(operationData)
        } else if (operationData is uD3) {
            return tD3(operationData)
        } else if (operationData is wD3) {
            return vD3(operationData)
        } else if (operationData is bc2) {
            return ac2(operationData)
        } else if (operationData is dc2) {
            return cc2(operationData)
        } else if (operationData is ie1) {
            return le1(operationData)
        } else if (operationData is ke1) {
            return je1(operationData)
        } else if (operationData is oM0) {
            return nM0(operationData)
        } else if (operationData is oO3) {
            return nO3(operationData)
        } else if (operationData is gf3) {
            return ff3(operationData)
        }

        // operation data that is not mapped here is reported before failing
        val xd = IllegalArgumentException("unknown data: " + operationData.javaClass.name)

        // The shared companion logger is read into a local so the three error lines below go
        // through one reference.
        val log = logger

        // The separator lines surround the message so it stands out in the log. Keep all three
        // calls together so the block is never half written.
        log.error("--------------------------------------------------------------")
        // The exception is passed to the logger so its stack trace is recorded before the
        // exception is thrown. A caller that catches and ignores it still leaves a trace in the
        // log. The message embeds the data's toString output, and the exception message carries
        // its class name.
        log.error("CRITICAL: you have supplied an unknown data instance: $operationData", xd)
        log.error("--------------------------------------------------------------")

        // The same instance that was logged is thrown, so the logged stack trace and the one the
        // caller sees match. Nothing is returned on this path.
        throw xd
    }

    // data of types 2 and 4 is handled by a dedicated operation
    fun usesAlternativeOperation(data: OperationData): Boolean {
        // The type is compared against exactly two values. For example, a type of 4 or 2 returns
        // true, while 1, 3 or 0 return false. The method is public, so code outside this class may
        // rely on the same rule. Widening or narrowing the set here also changes which operation
        // the five branches that call it create.
        return data.type == 4 || data.type == 2
    }

    /**
     * The logger is kept in the companion so every mapper instance shares one logger.
     */
    companion object {

        @JvmField
        val logger: Logger = Logger.getLogger(OperationDataMapper::class.java)
    }
}
