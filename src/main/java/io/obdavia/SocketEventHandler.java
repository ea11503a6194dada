/*
 * Bridges a raw socket connection to a higher-level listener. It registers itself as the
 * connection's listener, maps connection lifecycle callbacks to listener calls with a disconnect
 * reason, and routes incoming events to the operation that ItemList returns for their device id.
 * Secured events are decoded as plain or encrypted messages according to their payload channel,
 * turned into responses by ResponseFactory and passed on. Decode failures are reported with
 * numeric codes. Outgoing secured messages are encrypted with the operation's SecureCommand data
 * before sending. The listener sees every incoming event first through handleAppEvent and can
 * consume it.
 */
package io.obdavia;

import io.obdavia.core.communication.ble.CommandPayloadUnknownException;
import io.obdavia.core.communication.connection.channels.websocket.event.DeviceOperationEvent;
import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SecuredEvent;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.SecuredMessage;
import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;

import java.util.Locale;

import org.apache.log4j.Logger;

/*
Allows the app to handle events coming on the Socket connection and to know the status of the connection*/
public class SocketEventHandler implements SocketConnection, RawSocketConnection.Listener {

    public static final Logger LOG = Logger.getLogger(SocketEventHandler.class);

    public final RawSocketConnection connection;
    public final SocketConnection.SocketConnectionListener listener;
    public final CryptoProvider cryptor;
    public final ItemList operationManager;

    public SocketEventHandler(
            RawSocketConnection connection, SocketConnection.SocketConnectionListener listener, CryptoProvider cryptor,
            ItemList operationManager) {
        if (connection == null) {
            throw new IllegalStateException("event manager needs a connection");
        }
        // From here on the raw connection delivers its callbacks, such as onSocketEvent and
        // onRetry, to this handler.
        connection.setListener(this);
        this.connection = connection;
        this.listener = listener;
        this.cryptor = cryptor;
        this.operationManager = operationManager;
    }

    /**
     * A raw connect only counts as connecting for the listener; onSocketConnected is sent when
     * onOperationReady arrives.
     */
    @Override
    public void onConnected() {
        listener.onSocketConnecting();
    }

    @Override
    public void onOperationReady() {
        listener.onSocketConnected();
    }

    @Override
    public void onUpgradeRequired() {
        listener.onSocketClosed(DisconnectReason.UPGRADE_REQUIRED);
    }

    /**
     * A write problem is reported in two steps, in order: first as a write failure, then as a
     * close with reason WRITE.
     */
    @Override
    public void onWriteRequired() {
        listener.onSocketWriteFailed();
        listener.onSocketClosed(DisconnectReason.WRITE);
    }

    @Override
    public void onConnectionClosed() {
        listener.onSocketDisconnected();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * If handleAppEvent returns true, the event is consumed and no further routing happens.
     */
    @Override
    public void onSocketEvent(SocketEvent message) {
        if (listener.handleAppEvent(message)) {
            return;
        }

        if (message instanceof SecuredEvent) {
            handleSecuredEvent((SecuredEvent) message);
        } else {
            Operation operation;
            // Error codes 8 and 9 carry no device, so they go to the item looked up with 0, and
            // are dropped after a warning if there is none.
            if (message.getErrorCode() == 8
                    || message.getErrorCode() == 9) {
                operation = operationManager.getItem(0);
                if (operation == null) {
                    LOG.warn("received socket error for unknown nuki device");
                    return;
                }
                listener.onSocketError(operation, message.getErrorCode());
            } else {
                // Events without a device id keep id 0. The listener is called even when no
                // operation is found, but a warning is logged only when id is 0.
                int id = 0;
                if (message instanceof DeviceOperationEvent) {
                    id = ((DeviceOperationEvent) message).getDeviceId();
                }
                operation = operationManager.getItem(id);
                if (id == 0 && operation == null) {
                    LOG.warn("received socket event for unknown nuki with resulting null-operation: " + message);
                } else if (LOG.isTraceEnabled()) {
                    LOG.trace("found socket event for nuki " + id + ": " + message + ", resulted in operation: " + operation);
                }

                listener.onDefaultEventReceived(operation, message);
            }
        }
    }

    @Override
    public void connect() {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void onSocketDisconnect(int statusCode) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("received socket disconnect with status " + statusCode);
        }

        listener.onSocketDisconnected();
    }

    @Override
    public void sendMessage(Operation operation, SocketMessage message) {
        // Only secured messages are encrypted, and for them the operation's data must be a
        // SecureCommand or the cast throws. All other messages are sent as given.
        if (message instanceof SecuredMessage) {
            SecureCommand operationSource = (SecureCommand) operation.getData();
            SecuredMessage securedRequest = (SecuredMessage) message;

            BaseCommand request = securedRequest.getRequest();
            if (request == null) {
                LOG.warn("you have supplied a null request with socket request " + message);
                return;
            }

            // The trace check guards buildPayload, so the payload is only built for logging when
            // trace output is on.
            if (LOG.isTraceEnabled()) {
                byte[] data = request.buildPayload();
                LOG.trace(String.format(Locale.US, "sending type 0x%02X with %d bytes of data: %s",
                        request.getCommandId(), data.length, VersionFormatter.toHexString(data)));
            }

            // The SecureCommand's payload and version go to the cryptor, and the result replaces
            // the message payload before the send.
            byte[] encrypted = cryptor.encrypt(request, operationSource.getPayload(), operationSource.getVersion());

            securedRequest.setPayload(encrypted);
        }

        connection.send(message);
    }

    /**
     * A retry request from the raw connection is answered by reconnecting at once.
     */
    @Override
    public void onRetry() {
        connection.reconnect();
    }

    @Override
    public void onConflict() {
        listener.onSocketClosed(DisconnectReason.CONFLICT);
    }

    @Override
    public void onUnauthorized() {
        listener.onSocketClosed(DisconnectReason.UNAUTHORIZED);
    }

    /**
     * Successful keyturner responses for an operation whose mode is not "secure" skip decoding and
     * go straight to onKeyturnerEventReceived; unsuccessful ones fall through to normal decoding.
     */
    public final void handleSecuredEvent(final SecuredEvent event) {
        final Operation operation = operationManager.getItem(event.getDeviceId());
        if (operation != null && !"secure".equals(operation.data.getMode()) && event instanceof KeyturnerResponse) {
            final KeyturnerResponse keyturnerResponse = (KeyturnerResponse) event;
            if (keyturnerResponse.isSuccess2()) {
                listener.onKeyturnerEventReceived(operation, event);
                return;
            }
        }
        if (operation == null) {
            LOG.warn("received secure event without current operation: " + event);
            return;
        }

        final byte[] authId;
        final int authIdSkip;
        final boolean needsDecryption;
        // payload channel 2 carries encrypted data, channel 3 plain data
        if (event.getAppId() == 2) {
            needsDecryption = true;
            // For encrypted data, the operation's SecureCommand payload and version become the
            // auth id and skip count given to EncryptedMessageReader.
            authId = ((SecureCommand) operation.data).getPayload();
            authIdSkip = ((SecureCommand) operation.data).getVersion();
        } else if (event.getAppId() == 3) {
            needsDecryption = false;
            authId = null;
            authIdSkip = 0;
        }
        else {
            LOG.warn("event " + event + " supplied a bogus value for payload channel: " + event.getAppId());
            return;
        }

        // A missing payload becomes an empty array. Error code 5 is reported as a rejection and
        // codes 1 or 6 as a failure, and each returns here. Any other code goes on to read the
        // empty payload.
        byte[] payload = event.getPayload();
        if (payload == null) {
            payload = new byte[0];
            if (event instanceof SocketEvent) {
                if (((SocketEvent) event).getErrorCode() == 5) {
                    listener.onSecuredEventRejected(operation, event);
                    return;
                }
                if (((SocketEvent) event).getErrorCode() == 1
                        || ((SocketEvent) event).getErrorCode() == 6) {
                    listener.onSocketEventFailure(operation, event, ((SocketEvent) event).getErrorCode());
                    return;
                }
            }
        }

        // Plain channel: PlainMessageReader splits out the command id and data, and a read failure
        // is reported with code 26.
        if (!needsDecryption) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("received sse message for which no decryption is necessary: " + event);
            }

            new PlainMessageReader(null, null) {
                @Override
                public void onMessage(short commandId, byte[] data) {
                    createSecuredMessage(commandId, data, event);
                }

                @Override
                public void onReadFailure() {
                    getLogger().warn("received message read failure for socket event: " + event);
                    getListener(SocketEventHandler.this).onSocketEventFailure(operation, event, 26);
                }
            }.read(payload);
            return;
        }

        // Encrypted channel: an auth id mismatch is reported as 25 and a decryption failure as 24,
        // while a decoded message takes the same path as a plain one.
        new EncryptedMessageReader(authId, authIdSkip) {
            @Override
            public void onMessage(short commandId, byte[] data, int completionFlags) {
                createSecuredMessage(commandId, data, event);
            }

            @Override
            public void onAuthMismatch() {
                getLogger().warn("received auth id failure for socket event: " + event);
                getListener(SocketEventHandler.this).onSocketEventFailure(operation, event, 25);
            }

            @Override
            public void onDecryptFailed() {
                getListener(SocketEventHandler.this).onSocketEventFailure(operation, event, 24);
            }
        }.receive(payload);
    }

    // Accessors for anonymous inner classes.
    public static Logger getLogger() {
        return LOG;
    }

    public static SocketConnectionListener getListener(SocketEventHandler eventHandler) {
        return eventHandler.listener;
    }

    /**
     * Looks the operation up again by device id and passes its position in the ItemList to
     * ResponseFactory along with the command id and data.
     */
    public void createSecuredMessage(short commandId, byte[] data, SecuredEvent event) {
        final Operation operation = operationManager.getItem(event.getDeviceId());
        final int index = operationManager.indexOf(operation);

        try {
            BleResponse secured = ResponseFactory.create(commandId, data, 4, index);
            listener.onSecuredEventReceived(operation, event, secured);
        } catch (CommandPayloadUnknownException e) {
            LOG.warn(String.format(Locale.ENGLISH, "received unknown data for ble message creation: type %04X, data: %s", commandId,
                            VersionFormatter.toHexString(data)), e
                          );
        } catch (Exception e) {
            LOG.warn(
                    String.format(Locale.ENGLISH,
                                  "failed to create message via sse, reporting payload failure to operation: type %04X, data: %s",
                                  commandId, VersionFormatter.toHexString(data)
                                 ), e
                    );
            listener.onSocketEventFailure(operation, event, 26);
            AppContext.getErrorReporter().recordException(e);
        }
    }
}
