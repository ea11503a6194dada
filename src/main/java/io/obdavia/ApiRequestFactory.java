/*
 * Starts an operation and returns the API request carried by its command packet, or null when
 * start() yields no packet or the packet has no request.
 */
package io.obdavia;

public class ApiRequestFactory {
    public static ApiRequest getSecureSession(Operation operation) {
        CommandPacket commandPacket = operation.start();
        if (commandPacket == null) {
            return null;
        }
        // The check runs only after start(), so a non-signed operation has already been started
        // when this throws.
        if (!(operation instanceof SignedRequestContext)) {
            throw new IllegalStateException("non-secure operations for api are not supported");
        }
        if(commandPacket.getApiRequest() != null) {
            return commandPacket.getApiRequest();
        }
        return null;
    }
}
