/*
 * Protocol-buffer message with three fields, content bytes (field 1), name (field 2) and path
 * (field 3), plus a Builder that fills them. Bytes come in through PARSER, which feeds a fresh
 * Builder's mergeFrom and turns the result into a message with buildPartial; messages go back out
 * through writeTo, sized by getSerializedSize. The Builder marks each field it sets in bitField
 * and copies only marked fields into the new message, so unset fields keep the empty defaults the
 * message constructors assign. The serialized size, the hash and the initialization check are each
 * computed once and cached on the message.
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

public final class FirmwareDownloadFinished extends GeneratedMessage implements MessageOrBuilder {
    /** The marker type of the access constructors; it has no instances and is always passed as null. */
    public static final class FirmwareDownloadFinishedAccess {
        private FirmwareDownloadFinishedAccess() {
        }
    }

    /**
     * Shared empty message; toBuilder compares against it by identity, and mergeFields returns
     * early when handed it.
     */
    public static final FirmwareDownloadFinished DEFAULT_INSTANCE;
    public static final Parser<FirmwareDownloadFinished> PARSER;
    public ByteString content;
    /**
     * Holds either a String or a ByteString; the same applies to path.
     */
    public volatile Object name;
    public volatile Object path;
    /**
     * -1 means not yet checked, 1 means initialized, 0 means not initialized.
     */
    public byte memoizedIsInitialized;

    static {
        // Runs while the class loads, before DEFAULT_INSTANCE exists; it checks that the protobuf
        // runtime in use can serve this class and throws during class loading if not.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "",
                "FirmwareDownloadFinished");
        // Must exist before PARSER is used, because parsePartialFrom calls newBuilder, which goes
        // through DEFAULT_INSTANCE.toBuilder().
        DEFAULT_INSTANCE = new FirmwareDownloadFinished();
        PARSER = new AbstractParser<FirmwareDownloadFinished>() {
            // Every failure path attaches whatever buildPartial could assemble so far to the
            // thrown exception, and UninitializedMessageException and plain IOException are both
            // turned into InvalidProtocolBufferException, so callers catch a single type.
            @Override
            public FirmwareDownloadFinished parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = FirmwareDownloadFinished.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
    }

    /**
     * Two-argument form that buildPartial calls with a null marker; it only delegates.
     */
    public FirmwareDownloadFinished(GeneratedMessage.Builder builder, FirmwareDownloadFinishedAccess access) {
        this(builder);
    }

    /**
     * Sets the empty defaults after super(builder); buildFields then overwrites only the fields
     * the builder marked.
     */
    public FirmwareDownloadFinished(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.content = ByteString.EMPTY;
        this.name = "";
        this.path = "";
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * No-arg form that DEFAULT_INSTANCE is built with in this class; it leaves content, name and
     * path empty.
     */
    public FirmwareDownloadFinished() {
        this.content = ByteString.EMPTY;
        this.name = "";
        this.path = "";
        this.memoizedIsInitialized = (byte) -1;
        ByteString byteString = ByteString.EMPTY;
        this.content = byteString;
        this.name = "";
        this.path = "";
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_descriptor;
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_fieldAccessorTable.ensureFieldAccessorsInitialized(FirmwareDownloadFinished.class, Builder.class);
    }

    public ByteString getContent() {
        return this.content;
    }

    /**
     * Returns the cached String, or decodes a stored ByteString as UTF-8 and writes the String
     * back, so later calls skip decoding; two threads racing here each decode, but both store the
     * same text.
     */
    public String getName() {
        Object name = this.name;
        if (name instanceof String) {
            return (String) name;
        }
        ByteString byteString = (ByteString) name;
        String stringUtf8 = byteString.toStringUtf8();
        this.name = stringUtf8;
        return stringUtf8;
    }

    /**
     * Same lazy decode-and-cache as getName, applied to path.
     */
    public String getPath() {
        Object path = this.path;
        if (path instanceof String) {
            return (String) path;
        }
        ByteString byteString = (ByteString) path;
        String stringUtf8 = byteString.toStringUtf8();
        this.path = stringUtf8;
        return stringUtf8;
    }

    /**
     * The message has no required fields, so the first call just records 1 and returns true;
     * nothing in this class stores 0.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * Empty content, name or path is omitted, so a default message writes only its unknown fields;
     * fields go out in order 1, 2, 3, matching the sum in getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.content.isEmpty()) {
            output.writeBytes(1, this.content);
        }
        if (!GeneratedMessage.isStringEmpty(this.name)) {
            GeneratedMessage.writeString(output, 2, this.name);
        }
        if (!GeneratedMessage.isStringEmpty(this.path)) {
            GeneratedMessage.writeString(output, 3, this.path);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Cached in memoizedSize, with -1 meaning not yet computed; a message with every field empty
     * and no unknown fields comes out as 0.
     */
    @Override
    public int getSerializedSize() {
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Each present field adds its tag, its length prefix and its payload: for example 3
        // content bytes cost 1 tag byte plus 1 length byte plus 3, giving 5.
        int size = !this.content.isEmpty() ? 0 + CodedOutputStream.computeBytesSize(1, this.content) : 0;
        if (!GeneratedMessage.isStringEmpty(this.name)) {
            size += GeneratedMessage.computeStringSize(2, this.name);
        }
        if (!GeneratedMessage.isStringEmpty(this.path)) {
            size += GeneratedMessage.computeStringSize(3, this.path);
        }
        int serializedSize = size + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Compares through the getters, so a name held as a ByteString equals one held as a String
     * with the same text; objects of other types fall back to super.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FirmwareDownloadFinished)) {
            return super.equals(obj);
        }
        FirmwareDownloadFinished firmwareDownloadFinished = (FirmwareDownloadFinished) obj;
        return getContent().equals(firmwareDownloadFinished.getContent()) && getName().equals(firmwareDownloadFinished.getName()) && getPath().equals(firmwareDownloadFinished.getPath()) && getUnknownFields().equals(firmwareDownloadFinished.getUnknownFields());
    }

    /**
     * Cached in memoizedHashCode with 0 meaning not yet computed, so a hash that really comes out
     * as 0 is recomputed on every call. Each field mixes in 37 plus its field number and then 53
     * plus its value hash, and unknown fields close with a factor of 29; equals and hashCode read
     * the same getters, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int memoizedHash = this.memoizedHashCode;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        int hashCode = ((((((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + getContent().hashCode()) * 37) + 2) * 53) + getName().hashCode()) * 37) + 3) * 53) + getPath().hashCode()) * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    // Raw field access for the builder
    public static Object rawPath(FirmwareDownloadFinished firmwareDownloadFinished) {
        // Returns the stored object without decoding, so the builder may receive a ByteString.
        return firmwareDownloadFinished.path;
    }

    public static Object rawName(FirmwareDownloadFinished firmwareDownloadFinished) {
        return firmwareDownloadFinished.name;
    }

    /**
     * These setters write straight into a message and skip the memo caches; buildFields calls them
     * only on a message just constructed in buildPartial, before any size or hash is cached.
     */
    public static void setRawPath(FirmwareDownloadFinished firmwareDownloadFinished, Object path) {
        firmwareDownloadFinished.path = path;
    }

    public static void setRawName(FirmwareDownloadFinished firmwareDownloadFinished, Object name) {
        firmwareDownloadFinished.name = name;
    }

    public static void setRawContent(FirmwareDownloadFinished firmwareDownloadFinished, ByteString byteString) {
        firmwareDownloadFinished.content = byteString;
    }

    /**
     * Starts from the default instance, so toBuilder hands back a fresh, empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * New Builder holding the given message's non-empty fields and its unknown fields.
     */
    public static Builder newBuilder(FirmwareDownloadFinished firmwareDownloadFinished) {
        return DEFAULT_INSTANCE.toBuilder().mergeFields(firmwareDownloadFinished);
    }

    @Override
    public Builder toBuilder() {
        // The identity check skips a merge that would copy nothing from the default instance.
        return this == DEFAULT_INSTANCE ? new Builder((FirmwareDownloadFinishedAccess) null) : new Builder((FirmwareDownloadFinishedAccess) null).mergeFields(this);
    }

    /**
     * Builder created under a parent builder, for use when this message is nested in another.
     */
    @Override
    public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
        return new Builder(builderParent, null);
    }

    @Override
    public Parser<FirmwareDownloadFinished> getParserForType() {
        return PARSER;
    }

    @Override
    public FirmwareDownloadFinished getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static FirmwareDownloadFinished defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * bitField bits 1, 2 and 4 mark content, name and path as set; for example after setContent
     * and a parsed name bitField is 3, so buildFields copies those two and path stays empty.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements MessageOrBuilder {
        public int bitField;
        public ByteString content;
        /**
         * String or ByteString; mergeFields copies it raw from the other message.
         */
        public Object name;
        public Object path;

        // Copies the fields marked in bitField into the message
        public final void buildFields(FirmwareDownloadFinished result) {
            int from_bitField_ = bitField;
            if ((from_bitField_ & 1) != 0) {
                FirmwareDownloadFinished.setRawContent(result, content);
            }
            if ((from_bitField_ & 2) != 0) {
                FirmwareDownloadFinished.setRawName(result, name);
            }
            if ((from_bitField_ & 4) != 0) {
                FirmwareDownloadFinished.setRawPath(result, path);
            }
        }

        /**
         * Starts with the same empty defaults as the message, so a Builder that sets nothing
         * builds a message with empty content, name and path.
         */
        public Builder() {
            this.content = ByteString.EMPTY;
            this.name = "";
            this.path = "";
        }

        public Builder(AbstractMessage.BuilderParent builderParent) {
            super(builderParent);
            this.content = ByteString.EMPTY;
            this.name = "";
            this.path = "";
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_fieldAccessorTable.ensureFieldAccessorsInitialized(FirmwareDownloadFinished.class, Builder.class);
        }

        /**
         * Resets bitField as well as the values, so the next built message receives no copied
         * fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            this.bitField = 0;
            this.content = ByteString.EMPTY;
            this.name = "";
            this.path = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_FirmwareDownloadFinished_descriptor;
        }

        @Override
        public FirmwareDownloadFinished getDefaultInstanceForType() {
            return FirmwareDownloadFinished.defaultInstance();
        }

        /**
         * Same as buildPartial plus the initialization check on the result.
         */
        @Override
        public FirmwareDownloadFinished build() {
            FirmwareDownloadFinished result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        /**
         * No initialization check here; with bitField at 0 buildFields is skipped and the message
         * keeps its constructor defaults, and onBuilt runs after the fields are in place.
         */
        @Override
        public FirmwareDownloadFinished buildPartial() {
            FirmwareDownloadFinished result = new FirmwareDownloadFinished(this, null);
            if (this.bitField != 0) {
                buildFields(result);
            }
            onBuilt();
            return result;
        }

        /**
         * A tag is field number times 8 plus wire type, and all three fields are length-delimited
         * (type 2): 1*8+2 = 10, 2*8+2 = 18, 3*8+2 = 26. Tag 0 means end of input; any other tag
         * goes to parseUnknownField, which keeps it among the unknown fields, and a false return
         * stops the loop. A field seen twice keeps the later value.
         */
        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // Throws NullPointerException for a null registry before any input is read.
            extensionRegistry.getClass();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.content = input.readBytes();
                                this.bitField |= 1;
                            } else if (tag == 18) {
                                // readStringRequireUtf8 rejects invalid UTF-8 by throwing, so a
                                // parsed name is always a String.
                                this.name = input.readStringRequireUtf8();
                                this.bitField |= 2;
                            } else if (tag == 26) {
                                this.path = input.readStringRequireUtf8();
                                this.bitField |= 4;
                            } else if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Hands back the underlying IOException when the failure came from the
                        // stream itself.
                        throw e.unwrapIOException();
                    }
                }
            } finally {
                // Runs even when parsing throws, so the fields read before the failure stay in the
                // builder and the change is still reported.
                onChanged();
            }
            return this;
        }

        /**
         * Only non-empty values from other overwrite this builder: with name "a" here and other's
         * name empty, name stays "a". Name and path are copied raw, so a ByteString stays
         * undecoded, and unknown fields are merged rather than replaced.
         */
        public Builder mergeFields(FirmwareDownloadFinished other) {
            if (other == FirmwareDownloadFinished.defaultInstance()) {
                return this;
            }
            if (!other.getContent().isEmpty()) {
                setContent(other.getContent());
            }
            if (!other.getName().isEmpty()) {
                this.name = FirmwareDownloadFinished.rawName(other);
                this.bitField |= 2;
                onChanged();
            }
            if (!other.getPath().isEmpty()) {
                this.path = FirmwareDownloadFinished.rawPath(other);
                this.bitField |= 4;
                onChanged();
            }
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public Builder setContent(ByteString value) {
            // Throws NullPointerException for null before anything changes.
            value.getClass();
            this.content = value;
            this.bitField |= 1;
            onChanged();
            return this;
        }

        /**
         * Messages of this type take the field-by-field path; any other Message goes through the
         * superclass's descriptor-based merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof FirmwareDownloadFinished) {
                return mergeFields((FirmwareDownloadFinished) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Marker-taking forms only delegate; toBuilder and newBuilderForType call them with null.
         */
        public Builder(AbstractMessage.BuilderParent parent, FirmwareDownloadFinishedAccess access) {
            this(parent);
        }

        public Builder(FirmwareDownloadFinishedAccess access) {
            this();
        }
    }
}
