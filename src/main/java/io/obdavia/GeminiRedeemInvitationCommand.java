package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Redeems an invitation on the smart lock (CommandTable.REDEEM_GEMINI_INVITE): the installation id (UTF-8, 36
 * bytes, zero-padded) and the lock's 32-byte challenge.
 */
public class GeminiRedeemInvitationCommand extends BaseCommand {

    public final byte[] installationId;
    public final byte[] challenge;

    public GeminiRedeemInvitationCommand(String installationId, byte[] challenge) {
        this.installationId = installationId.getBytes(StandardCharsets.UTF_8);
        this.challenge = challenge;
    }

    @Override
    public short getCommandId() {
        return CommandTable.REDEEM_GEMINI_INVITE;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(installationId, 0, Math.min(36, installationId.length));
        for (int i = installationId.length; i < 36; i++) {
            buffer.put((byte) 0);
        }
        buffer.put(challenge, 0, 32);
    }
}
