package io.obdavia;

/**
 * Encrypts a command for a secure operation's channel, with the authorization's id and type
 * (SecureEncryptor).
 */
public interface CryptoProvider {

    byte[] encrypt(BaseCommand command, byte[] authenticationId, int authenticationType);
}
