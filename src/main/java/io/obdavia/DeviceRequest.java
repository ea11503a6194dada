package io.obdavia;

import io.obdavia.bridge.data.BridgeAuthorization;

import java.util.Arrays;

/**
 * Operation data of an endpoint request whose own data class the tree does not hold: the request
 * (the endpoint method's name), the device it addresses (an Authorization, a bridge, a keypad, a
 * fob, a bare MAC address or nukiId, whose nukiId, address and device type it carries) and the caller's
 * further arguments in call order.
 */
public class DeviceRequest extends SecureCommand {

    public final String request;
    public final Object target;
    public final Object[] arguments;
    public int deviceType = -1;

    public DeviceRequest(String request, Object target, int transactionId, Object... arguments) {
        super(transactionId);
        this.request = request;
        this.target = target;
        this.arguments = arguments;
        if (target instanceof Authorization) {
            Authorization authorization = (Authorization) target;
            setNukiId(authorization.getNukiId());
            setMacAddress(authorization.getMacAddress());
            deviceType = authorization.getDeviceType();
        } else if (target instanceof BridgeAuthorization) {
            setNukiId(((BridgeAuthorization) target).getBridgeId());
            setMacAddress(((BridgeAuthorization) target).getMac());
        } else if (target instanceof DeviceInfo3) {
            setNukiId(((DeviceInfo3) target).nukiId);
            deviceType = ((DeviceInfo3) target).getDeviceType();
        } else if (target instanceof CommunicationHelper) {
            setMacAddress(((CommunicationHelper) target).getFobAddress());
        } else if (target instanceof DoorSensorAuthorization) {
            setNukiId(((DoorSensorAuthorization) target).getDoorSensorId());
            setMacAddress(((DoorSensorAuthorization) target).getMacAddress());
        } else if (target instanceof Integer) {
            setNukiId((Integer) target);
        } else if (target instanceof String) {
            setMacAddress((String) target);
        }
    }

    /** The argument at the given position of the endpoint call (the target and transaction id not counted). */
    public Object argument(int index) {
        return arguments[index];
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "DeviceRequest{" + request + ", transactionId=" + transactionId + ", nukiId=" + nukiId
                + ", arguments=" + Arrays.deepToString(arguments) + "}";
    }
}
