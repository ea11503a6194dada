/*
 * Mutable holder of five opener parameter fields, each with a getter and a setter; the command
 * number is passed to TypedResponseBase.
 */
package io.obdavia;

public class OpenerParameters extends TypedResponseBase {
    /**
     * All fields stay zero until the matching setter runs.
     */
    public byte flags;
    public int length;
    public short level;
    public byte mode;
    public int offset;

    public OpenerParameters(int command) {
        super(command);
    }

    /**
     * Reads the mode field that setMode writes; the getter and setter names differ.
     */
    public byte getParameterMode() {
        return this.mode;
    }

    public byte getFlags() {
        return this.flags;
    }

    public short getLevel() {
        return this.level;
    }

    public int getLength() {
        return this.length;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
