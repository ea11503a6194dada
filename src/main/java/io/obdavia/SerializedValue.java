/*
 * Externalizable holder that writes one type byte and then the wrapped object in that type's own
 * format. On reading, it picks the reader from the type byte, and readResolve hands back the
 * wrapped object instead of the holder. The type byte must match the object's class for both
 * directions to work.
 */
package io.obdavia;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StreamCorruptedException;

public final class SerializedValue implements Externalizable {

    public byte type;

    public Object value;

    public SerializedValue() {
        /* Required for externalization */
    }

    public SerializedValue(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Supports type codes 1 to 8 and 11 to 13; any other code, including 9 and 10, throws
     * StreamCorruptedException.
     */
    public static Object readValue(byte type, ObjectInput in)
            throws IOException, ClassNotFoundException {
        switch (type) {
            case 1:
                return FirstSerializedType.read(in);
            case 2:
                return SecondSerializedType.read(in);
            case 3:
                return ThirdSerializedType.read(in);
            case 4:
                return FourthSerializedType.readExternal(in);
            case 5:
                return FifthSerializedType.read(in);
            case 6:
                return SixthSerializedType.readExternal(in);
            case 7:
                return SeventhSerializedType.read(in);
            case 8:
                return EighthSerializedType.readExternal(in);
            case 11:
                return EleventhSerializedType.read(in);
            case 12:
                return TwelfthSerializedType.read(in);
            case 13:
                return ThirteenthSerializedType.read(in);
            default:
                throw new StreamCorruptedException("Unknown serialized type");
        }
    }

    public static void writeValue(byte type, Object value, ObjectOutput out)
            throws IOException {
        // The type byte is written before the switch, so an unknown type throws after one byte has
        // already reached the stream.
        out.writeByte(type);
        switch (type) {
            // Each case casts the value to its type's class, so a mismatched type code and value
            // throw ClassCastException.
            case 1:
                ((FirstSerializedType) value).write(out);
                break;
            case 2:
                ((SecondSerializedType) value).write(out);
                break;
            case 3:
                ((ThirdSerializedType) value).write(out);
                break;
            case 4:
                ((FourthSerializedType) value).writeExternal(out);
                break;
            case 5:
                ((FifthSerializedType) value).write(out);
                break;
            case 6:
                ((SixthSerializedType) value).writeExternal(out);
                break;
            case 7:
                ((SeventhSerializedType) value).write(out);
                break;
            case 8:
                ((EighthSerializedType) value).writeExternal(out);
                break;
            case 11:
                ((EleventhSerializedType) value).write(out);
                break;
            case 12:
                ((TwelfthSerializedType) value).writeExternal(out);
                break;
            case 13:
                ((ThirteenthSerializedType) value).writeExternal(out);
                break;
            default:
                throw new InvalidClassException("Unknown serialized type");
        }
    }

    /**
     * Replaces this holder with the wrapped value on deserialization.
     */
    private Object readResolve() {
        return value;
    }

    @Override
    public void readExternal(ObjectInput objectInput)
            throws IOException, ClassNotFoundException {
        // The type is read first and stored, so the field matches the stream even if readValue
        // then throws.
        type = objectInput.readByte();
        value = readValue(type, objectInput);
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput)
            throws IOException {
        writeValue(type, value, objectOutput);
    }
}
