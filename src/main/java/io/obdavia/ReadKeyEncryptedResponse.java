/*
 * Defines a protobuf message holding a key id (field 1, uint32) and an encrypted key (field 2,
 * bytes), plus the Builder that parses and assembles it. PARSER feeds the input into a fresh
 * Builder through mergeFrom and returns buildPartial. The Builder records in bitField0 which
 * fields were set, and buildPartial copies only those onto a new message. The message caches its
 * serialized size and hash code, and nothing clears those caches if its public fields are changed
 * later. defaultInstance is shared and holds id 0 and an empty key.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReadKeyEncryptedResponse extends GeneratedMessage implements MessageOrBuilder {
    public static final Parser<ReadKeyEncryptedResponse> PARSER;
    public static final ReadKeyEncryptedResponse defaultInstance;
    /**
     * Empty ByteString means absent, so it is neither serialized nor merged.
     */
    public ByteString encryptedKey;
    /**
     * Zero means absent: it is not written, not merged, and copied only if the builder's bit 1 is
     * set.
     */
    public int keyId = 0;
    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not initialized.
     */
    public byte memoizedIsInitialized;

    static {
        // Checks at class load that the protobuf runtime on the classpath is compatible with this
        // generated code, and throws otherwise.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "ReadKeyEncryptedResponse");
        // Built before PARSER because newBuilder and the parser both start from defaultInstance.
        defaultInstance = new ReadKeyEncryptedResponse();
        PARSER = new AbstractParser<ReadKeyEncryptedResponse>() {
            @Override
            public ReadKeyEncryptedResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                    throws InvalidProtocolBufferException {
                ReadKeyEncryptedResponse.Builder builder = ReadKeyEncryptedResponse.newBuilder();
                try {
                    // Every failure below attaches the partially read message to the exception, so
                    // callers can inspect the fields parsed before the error; plain IOExceptions
                    // are wrapped as InvalidProtocolBufferException.
                    builder.mergeFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
                // Returns without the initialization check that build() does.
                return builder.buildPartial();
            }
        };
    }

    public ReadKeyEncryptedResponse() {
        this.encryptedKey = ByteString.EMPTY;
        this.memoizedIsInitialized = -1;
    }

    public ReadKeyEncryptedResponse(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.encryptedKey = ByteString.EMPTY;
        this.memoizedIsInitialized = -1;
    }

    /**
     * Used by Builder.copyFieldsTo to fill a freshly constructed message; it does not reset
     * memoizedSize or memoizedHashCode.
     */
    public static void assignEncryptedKey(ReadKeyEncryptedResponse readKeyEncryptedResponse, ByteString encryptedKey) {
        readKeyEncryptedResponse.encryptedKey = encryptedKey;
    }

    public static void assignKeyId(ReadKeyEncryptedResponse readKeyEncryptedResponse, int keyId) {
        readKeyEncryptedResponse.keyId = keyId;
    }

    public static ReadKeyEncryptedResponse getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_descriptor;
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Starts from an empty builder and merges in only the non-default values of the given message.
     */
    public static Builder newBuilderFrom(ReadKeyEncryptedResponse readKeyEncryptedResponse) {
        return defaultInstance.toBuilder().mergeFromResponse(readKeyEncryptedResponse);
    }


    @Override
    public ReadKeyEncryptedResponse getDefaultInstanceForType() {
        return defaultInstance;
    }

    public ByteString getEncryptedKey() {
        return this.encryptedKey;
    }

    /**
     * Two messages are equal when keyId, the encrypted key bytes and the unknown fields all match;
     * objects of other types are passed to the superclass comparison.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ReadKeyEncryptedResponse)) {
            return super.equals(object);
        }
        ReadKeyEncryptedResponse readKeyEncryptedResponse = (ReadKeyEncryptedResponse)object;
        if (this.getKeyId() != readKeyEncryptedResponse.getKeyId()) {
            return false;
        }
        if (!this.getEncryptedKey().equals(readKeyEncryptedResponse.getEncryptedKey())) {
            return false;
        }
        return this.getUnknownFields().equals(readKeyEncryptedResponse.getUnknownFields());
    }

    public int getKeyId() {
        return this.keyId;
    }

    @Override
    public Parser<ReadKeyEncryptedResponse> getParserForType() {
        return PARSER;
    }

    /**
     * Defaults are skipped, matching writeTo. Example: keyId 5 takes 1 tag byte plus 1 varint
     * byte, which is 2; a 3-byte key takes 1 tag byte, 1 length byte and 3 data bytes, which is 5;
     * the total is 7 plus any unknown fields.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        int cachedSize = this.memoizedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        int keyId = this.keyId;
        if (keyId != 0) {
            size = 0 + CodedOutputStream.computeUInt32Size(1, keyId);
        }
        if (!this.encryptedKey.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, this.encryptedKey);
        }
        size += this.getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Mixes the descriptor hash, each field number and each field value. Zero doubles as "not
     * computed", so a hash that comes out as 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        hash = (779 + ReadKeyEncryptedResponse.getDescriptor().hashCode()) * 37 + 1;
        hash = hash * 53 + this.getKeyId();
        hash = hash * 37 + 2;
        hash = hash * 53 + this.getEncryptedKey().hashCode();
        hash = hash * 29 + this.getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ReadKeyEncryptedResponse.class, Builder.class);
    }

    /**
     * The message has no required fields, so this code only ever stores and returns true.
     */
    @Override
    public final boolean isInitialized() {
        int initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
        return new Builder(builderParent, null);
    }

    /**
     * The shared default instance yields an empty builder directly; any other message is copied by
     * mergeFromResponse, which copies only non-default values.
     */
    @Override
    public Builder toBuilder() {

        if(this == defaultInstance){
            return new Builder((DefaultConstructorMarker) null);
        }
        return new Builder((DefaultConstructorMarker) null).mergeFromResponse(this);

    }

    /**
     * Writes fields in field-number order, skipping the same defaults as getSerializedSize so the
     * written bytes match the computed size.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int keyId = this.keyId;
        if (keyId != 0) {
            codedOutputStream.writeUInt32(1, keyId);
        }
        if (!this.encryptedKey.isEmpty()) {
            codedOutputStream.writeBytes(2, this.encryptedKey);
        }
        this.getUnknownFields().writeTo(codedOutputStream);
    }

    // The marker parameter only selects this overload; it is always null.
    public ReadKeyEncryptedResponse(GeneratedMessage.Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public static final class Builder
            extends GeneratedMessage.Builder<Builder> implements MessageOrBuilder {
        /**
         * Bit 1 marks keyId as set and bit 2 marks encryptedKey as set; only marked fields are
         * copied by buildPartial.
         */
        public int bitField0;
        public ByteString encryptedKey;
        public int keyId;

        public Builder() {
            this.encryptedKey = ByteString.EMPTY;
        }

        public Builder(AbstractMessage.BuilderParent builderParent) {
            super(builderParent);
            this.encryptedKey = ByteString.EMPTY;
        }

        public Builder(AbstractMessage.BuilderParent builderParent, DefaultConstructorMarker marker) {
            this(builderParent);
        }

        public Builder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws only if the built message reports it is not initialized, which this message's
         * isInitialized does not do unless memoizedIsInitialized was set to 0 from outside.
         */
        @Override
        public ReadKeyEncryptedResponse build() {
            ReadKeyEncryptedResponse readKeyEncryptedResponse = this.buildPartial();
            if (!readKeyEncryptedResponse.isInitialized()) {
                throw Builder.newUninitializedMessageException(readKeyEncryptedResponse);
            }
            return readKeyEncryptedResponse;
        }

        /**
         * When no bit is set, the copy is skipped and the new message keeps its defaults; onBuilt
         * notifies any parent builder.
         */
        @Override
        public ReadKeyEncryptedResponse buildPartial() {
            ReadKeyEncryptedResponse readKeyEncryptedResponse = new ReadKeyEncryptedResponse(this, null);
            if (this.bitField0 != 0) {
                this.copyFieldsTo(readKeyEncryptedResponse);
            }
            this.onBuilt();
            return readKeyEncryptedResponse;
        }

        /**
         * A field is copied because its bit is set, not because of its value. Calling setKeyId(0)
         * sets bit 1 and copies 0, which looks the same as never setting it.
         */
        public final void copyFieldsTo(ReadKeyEncryptedResponse readKeyEncryptedResponse) {
            int bits = this.bitField0;
            if ((bits & 1) != 0) {
                ReadKeyEncryptedResponse.assignKeyId(readKeyEncryptedResponse, this.keyId);
            }
            if ((bits & 2) != 0) {
                ReadKeyEncryptedResponse.assignEncryptedKey(readKeyEncryptedResponse, this.encryptedKey);
            }
        }

        /**
         * Resets the values and the set-bits, so a reused builder builds a message with default
         * values.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.bitField0 = 0;
            this.keyId = 0;
            this.encryptedKey = ByteString.EMPTY;
            return this;
        }

        @Override
        public ReadKeyEncryptedResponse getDefaultInstanceForType() {
            return ReadKeyEncryptedResponse.getDefaultInstance();
        }

        @Override
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            // throw null raises a NullPointerException, so callers must pass a registry even
            // though this message has no extensions.
            if (extensionRegistryLite == null) {
                throw null;
            }
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // A tag is the field number shifted left 3, combined with the wire type:
                        // 1<<3|0 is 8 and 2<<3|2 is 18. A tag of 0 means end of input.
                        int tag = codedInputStream.readTag();
                        if (tag != 0) {
                            // Tag 8: field 1 as varint; tag 18: field 2 as length-delimited bytes.
                            if (tag == 8) {
                                // readUInt32 returns a Java int, so wire values above 2147483647
                                // appear negative; for example, 4294967295 reads as -1. A repeated
                                // field overwrites any earlier value, so the last one wins.
                                this.keyId = codedInputStream.readUInt32();
                                this.bitField0 |= 1;
                                continue;
                            }
                            if (tag == 18) {
                                this.encryptedKey = codedInputStream.readBytes();
                                this.bitField0 |= 2;
                                continue;
                            }
                            // Other tags are kept as unknown fields; a false return, such as an
                            // end-group tag, ends the loop.
                            if (this.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        // Exposes an underlying IOException if one was wrapped, otherwise rethrows
                        // the protobuf exception.
                        throw invalidProtocolBufferException.unwrapIOException();
                    }
                } catch (Throwable throwable) {
                    // Notifies listeners even on failure, because fields read before the error
                    // were already stored in this builder.
                    this.onChanged();
                    throw throwable;
                }
            }
            this.onChanged();
            return this;
        }



        /**
         * Messages of the same type take the direct field merge; any other Message goes through
         * the superclass's descriptor-based merge.
         */
        @Override
        public Builder mergeFrom(Message message) {
            if (message instanceof ReadKeyEncryptedResponse) {
                return this.mergeFromResponse((ReadKeyEncryptedResponse)message);
            }
            super.mergeFrom(message);
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_descriptor;
        }

        /**
         * Merge follows proto3 rules: only non-default values overwrite. Merging a message with
         * keyId 0 into a builder holding 7 leaves 7. The identity check skips work for the shared
         * default.
         */
        public Builder mergeFromResponse(ReadKeyEncryptedResponse readKeyEncryptedResponse) {
            if (readKeyEncryptedResponse == ReadKeyEncryptedResponse.getDefaultInstance()) {
                return this;
            }
            if (readKeyEncryptedResponse.getKeyId() != 0) {
                this.setKeyId(readKeyEncryptedResponse.getKeyId());
            }
            if (!readKeyEncryptedResponse.getEncryptedKey().isEmpty()) {
                this.setEncryptedKey(readKeyEncryptedResponse.getEncryptedKey());
            }
            this.mergeUnknownFields(readKeyEncryptedResponse.getUnknownFields());
            this.onChanged();
            return this;
        }

        /**
         * A null argument throws NullPointerException through throw null.
         */
        public Builder setEncryptedKey(ByteString byteString) {
            if (byteString == null) {
                throw null;
            }
            this.encryptedKey = byteString;
            this.bitField0 |= 2;
            this.onChanged();
            return this;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ReadKeyEncryptedResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ReadKeyEncryptedResponse.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Negative ints are accepted and serialized as large uint32 values; -1 takes 5 varint
         * bytes.
         */
        public Builder setKeyId(int keyId) {
            this.keyId = keyId;
            this.bitField0 |= 1;
            this.onChanged();
            return this;
        }
    }
}
