/*
 * Turns a request into encrypted bytes by choosing, from the type of the given secure operation,
 * which authentication id and type to use, then passing them with the request's BLE command to
 * crypto.encryptFrame. The type checks run in a fixed order, the first matching type wins, and any
 * other type is rejected.
 */
package io.obdavia;

/**
 * CryptoProvider implementation that encrypts the commands of secure operations.
 */
public class SecureEncryptor implements CryptoProvider {

    /**
     * Fetched once when the encryptor is built, from the app provider's storage.
     */
    public final CryptoOperations crypto = AppContext.getProvider().getStorage();


    @Override
    public byte[] encrypt(final BaseCommand command, final byte[] authenticationId, final int authenticationType) {
        // A null command throws UnsupportedOperationException; otherwise the frame is built from
        // the command's id and its built payload.
        if (command == null) {
            throw new UnsupportedOperationException();
        }
        return this.crypto.encryptFrame(authenticationType, authenticationId, command.getCommandId(), command.buildPayload());
    }

    /**
     * Encrypt the command of a request with the credentials of a secure operation.
     * @param nukiRequest the request holding the command
     * @param command the secure operation
     * @return byte array with the encrypted message
     */
    public byte[] encryptCommand(final CommandPacket nukiRequest, final OperationData command) {
        // Each branch passes the operation's getPayload bytes as the authentication id and a
        // per-class int as the authentication type: getVersion, getOptionalId, getDefaultValue,
        // getDefault or getAuthorizationId.
        if (command instanceof SecureCommand) {
            final SecureCommand secureCommand = (SecureCommand) command;

            return this.encrypt(nukiRequest.getBleRequest(), secureCommand.getPayload(),
                    secureCommand.getVersion());
        } else if (command instanceof ChallengeCommand2) {
            final ChallengeCommand2 challengeCommand = (ChallengeCommand2) command;

            return this.encrypt(nukiRequest.getBleRequest(), challengeCommand.getPayload(), challengeCommand.getOptionalId());
        } else if (command instanceof FobSecureOperationData) {
            final FobSecureOperationData fobCommand = (FobSecureOperationData) command;

            return this.encrypt(nukiRequest.getBleRequest(), fobCommand.getPayload(), fobCommand.getDefaultValue());
        } else if (command instanceof BaseState) {
            final BaseState nukiCommand = (BaseState) command;
            return this.encrypt(nukiRequest.getBleRequest(), nukiCommand.getPayload(), nukiCommand.getDefault());
        } else if (command instanceof SecureCommand2) {
            final SecureCommand2 command1 = (SecureCommand2) command;
            return this.encrypt(nukiRequest.getBleRequest(), command1.getPayload(), command1.getAuthorizationId());
        } else {
            // A null operation also lands here, since instanceof is false for null.
            throw new IllegalArgumentException("encryption is only possible for secure (bridge) operations, given: " + command);
        }
    }
}
