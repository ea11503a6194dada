/*
 * Collects the config values through public fields or setters, then writes them in one pass in
 * serialize. The wire order differs from the declaration order: the name, both floats and settingC
 * come first, then the three flag bytes, then settingD through settingK, the challenge and the
 * PIN. The payload is 32 + 8 + 1 + 3 + 2 + 6 + 2 + 32 + 2 = 88 bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Writes the opener's config (CommandTable.SET_CONFIG): the writable fields of its config read (21,
 * LockConfigurationResponse) in the read's order, then the opener's challenge and the security PIN (2 bytes), as
 * OpenerConfigParams names them.
 */
public class OpenerConfigPayload extends BaseCommand {

    public final byte[] challenge;
    public final short securityPin;
    public String name = "";
    public boolean flagsA;
    public boolean flagsB;
    public boolean flagsC;
    public float settingA;
    public float settingB;
    public byte settingC;
    public short settingD;
    public byte settingE;
    public byte settingF;
    public byte settingG;
    public byte settingH;
    public byte settingI;
    public byte settingJ;
    public short settingK;

    public OpenerConfigPayload(byte[] challenge, short securityPin) {
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public short getCommandId() {
        return CommandTable.SET_CONFIG;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // The name fills a fixed 32-byte field.
        putFixedString(buffer, name, 32);
        buffer.putFloat(settingA);
        buffer.putFloat(settingB);
        buffer.put(settingC);
        // Each flag becomes one byte, 1 for true and 0 for false, and the flags come after
        // settingC, not before the floats.
        buffer.put((byte) (flagsA ? 1 : 0));
        buffer.put((byte) (flagsB ? 1 : 0));
        buffer.put((byte) (flagsC ? 1 : 0));
        // The shorts and floats use whatever byte order the caller's buffer is set to.
        buffer.putShort(settingD);
        buffer.put(settingE);
        buffer.put(settingF);
        buffer.put(settingG);
        buffer.put(settingH);
        buffer.put(settingI);
        buffer.put(settingJ);
        buffer.putShort(settingK);
        // Exactly 32 bytes of the challenge are written. A shorter array makes ByteBuffer.put
        // throw IndexOutOfBoundsException.
        buffer.put(challenge, 0, 32);
        buffer.putShort(securityPin);
    }

    /**
     * A null name is stored as an empty string, so serialize never receives null through this
     * setter.
     */
    public void setName(String name) { this.name = name != null ? name : ""; }
    public void setFlagsA(boolean flagsA) { this.flagsA = flagsA; }
    public void setFlagsB(boolean flagsB) { this.flagsB = flagsB; }
    public void setFlagsC(boolean flagsC) { this.flagsC = flagsC; }
    public void setSettingA(float settingA) { this.settingA = settingA; }
    public void setSettingB(float settingB) { this.settingB = settingB; }
    public void setSettingC(byte settingC) { this.settingC = settingC; }
    public void setSettingD(short settingD) { this.settingD = settingD; }
    public void setSettingE(byte settingE) { this.settingE = settingE; }
    public void setSettingF(byte settingF) { this.settingF = settingF; }
    public void setSettingG(byte settingG) { this.settingG = settingG; }
    public void setSettingH(byte settingH) { this.settingH = settingH; }
    public void setSettingI(byte settingI) { this.settingI = settingI; }
    public void setSettingJ(byte settingJ) { this.settingJ = settingJ; }
    public void setSettingK(short settingK) { this.settingK = settingK; }
}
