/*
 * Protocol Buffers message with four fields: an unsigned chunk index (field 1) and url, token and
 * payload strings (fields 2 to 4), described by descriptors held in ProtoDescriptors. Non-default
 * instances come from the nested Builder, which marks each set field in a bit mask and copies only
 * marked fields into a new message. PARSER decodes bytes by running a fresh builder's mergeFrom.
 * String fields hold either a String or a ByteString and are turned into a String on first read.
 * Serialized size and hash code are cached after their first computation.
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

public final class ChunkRequest extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Shared all-default message; newBuilder starts from it, and mergeFromChunkRequest returns
     * early when given it.
     */
    public static final ChunkRequest DEFAULT_INSTANCE;
    public static final Parser<ChunkRequest> PARSER;
    /**
     * 0 is the default, and writeTo leaves a 0 index off the wire entirely.
     */
    public int chunkIndex_ = 0;
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Holds a String or a UTF-8 ByteString; it is volatile, so the String that getPayload writes
     * back is visible to other threads.
     */
    public volatile Object payload_ = "";
    public volatile Object token_ = "";
    public volatile Object url_ = "";

    static {
        // Checks at class load that the protobuf runtime accepts code generated for the version
        // given here; an incompatible runtime throws before any instance exists.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "ChunkRequest");
        // Must be assigned before any parse, because the parser's newBuilder call reads
        // DEFAULT_INSTANCE.toBuilder().
        DEFAULT_INSTANCE = new ChunkRequest();
        PARSER = new AbstractParser<ChunkRequest>() {
            @Override
            public ChunkRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder builder = newBuilder();
                // Each failure path attaches the partially built message, so a caller can see what
                // was decoded before the error.
                try {
                    builder.mergeFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // Missing-field and plain I/O errors are converted, so this parser throws
                    // InvalidProtocolBufferException for every failure.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
                // buildPartial skips the required-field check; callers that need it go through
                // build.
                return builder.buildPartial();
            }
        };
    }

    /**
     * Used by Builder.buildPartial; fields keep their initializer defaults until
     * buildPartialFields copies the set ones in.
     */
    public ChunkRequest(GeneratedMessage.Builder<?> builder) {
        super(builder);
    }

    /**
     * Creates an all-default message, which is how DEFAULT_INSTANCE is made.
     */
    public ChunkRequest() {
        this.url_ = "";
        this.token_ = "";
        this.payload_ = "";
    }

    @Override // com.google.protobuf.AbstractMessage, com.google.protobuf.Message
    public final boolean isInitialized() {
        // A cached 1 returns true at once and a cached 0 returns false; -1 falls through, and with
        // no required fields to check the result is stored as true.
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

    public static final Descriptors.Descriptor getDescriptor() {
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_descriptor;
    }

    @Override // com.google.protobuf.GeneratedMessage
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and its Builder on first use.
        return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ChunkRequest.class, Builder.class);
    }

    public int getChunkIndex() {
        return this.chunkIndex_;
    }

    /**
     * A ByteString value is converted to a String on the first read and stored back, so later
     * calls return the cached String directly.
     */
    public String getUrl() {
        Object url = this.url_;
        if (url instanceof String) {
            return (String) url;
        }
        ByteString byteString = (ByteString) url;
        String stringUtf8 = byteString.toStringUtf8();
        this.url_ = stringUtf8;
        return stringUtf8;
    }

    /**
     * Same lazy ByteString-to-String conversion as getUrl.
     */
    public String getToken() {
        Object token = this.token_;
        if (token instanceof String) {
            return (String) token;
        }
        ByteString byteString = (ByteString) token;
        String stringUtf8 = byteString.toStringUtf8();
        this.token_ = stringUtf8;
        return stringUtf8;
    }

    /**
     * Same lazy ByteString-to-String conversion as getUrl.
     */
    public String getPayload() {
        Object payload = this.payload_;
        if (payload instanceof String) {
            return (String) payload;
        }
        ByteString byteString = (ByteString) payload;
        String stringUtf8 = byteString.toStringUtf8();
        this.payload_ = stringUtf8;
        return stringUtf8;
    }

    @Override // com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        int chunkIndex = this.chunkIndex_;
        if (chunkIndex != 0) {
            codedOutputStream.writeUInt32(1, chunkIndex);
        }
        if (!GeneratedMessage.isStringEmpty(this.url_)) {
            GeneratedMessage.writeString(codedOutputStream, 2, this.url_);
        }
        if (!GeneratedMessage.isStringEmpty(this.token_)) {
            GeneratedMessage.writeString(codedOutputStream, 3, this.token_);
        }
        if (!GeneratedMessage.isStringEmpty(this.payload_)) {
            GeneratedMessage.writeString(codedOutputStream, 4, this.payload_);
        }
        // Fields the parser did not recognise are written back unchanged, so they survive a
        // parse-then-serialize round trip.
        getUnknownFields().writeTo(codedOutputStream);
    }

    @Override // com.google.protobuf.AbstractMessageLite
    public int getSerializedSize() {
        // Returns the cached size after the first call; -1 means not yet computed.
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int chunkIndex = this.chunkIndex_;
        // Applies the same skipping rules as writeTo, so the size matches the bytes actually
        // written; chunkIndex 3 costs 2 bytes, one for the tag and one for the varint.
        int size = chunkIndex != 0 ? CodedOutputStream.computeUInt32Size(1, chunkIndex) + 0 : 0;
        if (!GeneratedMessage.isStringEmpty(this.url_)) {
            size += GeneratedMessage.computeStringSize(2, this.url_);
        }
        if (!GeneratedMessage.isStringEmpty(this.token_)) {
            size += GeneratedMessage.computeStringSize(3, this.token_);
        }
        if (!GeneratedMessage.isStringEmpty(this.payload_)) {
            size += GeneratedMessage.computeStringSize(4, this.payload_);
        }
        int serializedSize = size + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.google.protobuf.AbstractMessage
    public boolean equals(Object obj) {
        // Compares through the getters, so ByteString values are converted before comparing; an
        // object of another type is passed to the superclass comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChunkRequest)) {
            return super.equals(obj);
        }
        ChunkRequest chunkRequest = (ChunkRequest) obj;
        if (getChunkIndex() != chunkRequest.getChunkIndex() || !getUrl().equals(chunkRequest.getUrl()) || !getToken().equals(chunkRequest.getToken()) || !getPayload().equals(chunkRequest.getPayload()) || !getUnknownFields().equals(chunkRequest.getUnknownFields())) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.AbstractMessage
    public int hashCode() {
        // 0 means not yet computed, so a hash that really is 0 is recomputed on every call.
        int memoizedHash = this.memoizedHashCode;
        if (memoizedHash != 0) {
            return memoizedHash;
        }
        // Starts from the descriptor's hash, then mixes in each field number (times 37) and field
        // value (times 53), and finally the unknown fields (times 29).
        int hashCode = ((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getChunkIndex()) * 37) + 2) * 53) + getUrl().hashCode()) * 37) + 3) * 53) + getToken().hashCode()) * 37) + 4) * 53) + getPayload().hashCode()) * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    @Override // com.google.protobuf.AbstractMessageLite, com.google.protobuf.MessageLite, com.google.protobuf.Message
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * For the default instance, toBuilder returns a plain empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns a builder preloaded with the non-default fields of the given message.
     */
    public static Builder newBuilder(ChunkRequest chunkRequest) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromChunkRequest(chunkRequest);
    }

    @Override // com.google.protobuf.AbstractMessageLite, com.google.protobuf.MessageLite, com.google.protobuf.Message
    public Builder toBuilder() {
        // The default instance has nothing to merge, so it skips the merge.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromChunkRequest(this);
    }

    @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessage, com.google.protobuf.AbstractMessageLite
    public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
        // Creates a builder attached to a parent builder, which it notifies of changes.
        return new Builder(builderParent);
    }

    /**
     * Mutable builder in which bits 1, 2, 4 and 8 of bitField0_ mark chunkIndex, url, token and
     * payload as explicitly set; only marked fields reach a built message.
     */
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements MessageOrBuilder {
        public int bitField0_;
        public int chunkIndex_;
        /**
         * Like the message fields, each string field holds a String or a ByteString.
         */
        public Object payload_;
        public Object token_;
        public Object url_;

        @Override // com.google.protobuf.GeneratedMessage
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ChunkRequest.class, Builder.class);
        }

        public Builder() {
            this.url_ = "";
            this.token_ = "";
            this.payload_ = "";
        }

        public Builder(AbstractMessage.BuilderParent builderParent) {
            super(builderParent);
            this.url_ = "";
            this.token_ = "";
            this.payload_ = "";
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder
        public Builder clear() {
            super.clear();
            this.bitField0_ = 0;
            this.chunkIndex_ = 0;
            this.url_ = "";
            this.token_ = "";
            this.payload_ = "";
            return this;
        }

        @Override // com.google.protobuf.GeneratedMessage.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessage.BuilderParent, com.google.protobuf.MessageOrBuilder, com.google.protobuf.Message.Builder
        public Descriptors.Descriptor getDescriptorForType() {
            return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkRequest_descriptor;
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.MessageLiteOrBuilder, com.google.protobuf.MessageOrBuilder
        public ChunkRequest getDefaultInstanceForType() {
            return ChunkRequest.getDefaultInstance();
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder
        public ChunkRequest build() {
            // The new message starts with its cache at -1 and has no required fields, so the check
            // passes and the exception branch is not reached from here.
            ChunkRequest result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder
        public ChunkRequest buildPartial() {
            ChunkRequest chunkRequest = new ChunkRequest(this);
            // With no bits set the new message already holds every default, so copying is skipped.
            if (this.bitField0_ != 0) {
                buildPartialFields(chunkRequest);
            }
            onBuilt();
            return chunkRequest;
        }

        /**
         * Copies each field whose bit is set; for example bitField0_ 6 (2 or 4) copies url and
         * token and leaves chunkIndex at 0 and payload empty.
         */
        public final void buildPartialFields(ChunkRequest chunkRequest) {
            int fromBitField0 = this.bitField0_;
            if ((fromBitField0 & 1) != 0) {
                chunkRequest.chunkIndex_ = this.chunkIndex_;
            }
            if ((fromBitField0 & 2) != 0) {
                chunkRequest.url_ = this.url_;
            }
            if ((fromBitField0 & 4) != 0) {
                chunkRequest.token_ = this.token_;
            }
            if ((fromBitField0 & 8) != 0) {
                chunkRequest.payload_ = this.payload_;
            }
        }

        @Override // com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.MessageLiteOrBuilder, com.google.protobuf.MessageOrBuilder
        public final boolean isInitialized() {
            // No field is required, so a builder always counts as initialized.
            return true;
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.Message.Builder
        public Builder mergeFrom(Message message) {
            // A message of the same type takes the field-wise merge; any other message goes
            // through the base class's reflective merge.
            if (message instanceof ChunkRequest) {
                return mergeFromChunkRequest((ChunkRequest) message);
            }
            super.mergeFrom(message);
            return this;
        }

        @Override // com.google.protobuf.AbstractMessageLite.Builder, com.google.protobuf.AbstractMessage.Builder, com.google.protobuf.AbstractMessage.BuilderParent, com.google.protobuf.Message.Builder
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            // getClass() throws NullPointerException for a null registry before any bytes are
            // read.
            extensionRegistryLite.getClass();
            boolean done = false;
            try {
                while (!done) {
                    // A tag is the field number shifted left 3 bits, joined with the wire type: 8
                    // is field 1 as varint (1<<3|0), while 18, 26 and 34 are fields 2 to 4 as
                    // length-delimited (for example 2<<3|2 is 18); 0 means end of input.
                    int readTag = codedInputStream.readTag();
                    if (readTag == 0) {
                        done = true;
                    } else if (readTag == 8) {
                        // A repeated occurrence overwrites the earlier value, so the last one read
                        // wins.
                        this.chunkIndex_ = codedInputStream.readUInt32();
                        this.bitField0_ |= 1;
                    } else if (readTag == 18) {
                        // Invalid UTF-8 raises InvalidProtocolBufferException instead of being
                        // stored.
                        this.url_ = codedInputStream.readStringRequireUtf8();
                        this.bitField0_ |= 2;
                    } else if (readTag == 26) {
                        this.token_ = codedInputStream.readStringRequireUtf8();
                        this.bitField0_ |= 4;
                    } else if (readTag == 34) {
                        this.payload_ = codedInputStream.readStringRequireUtf8();
                        this.bitField0_ |= 8;
                    } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // If the protobuf exception wraps an IOException, that IOException is rethrown to
                // match this method's declared exception.
                throw e.unwrapIOException();
            } finally {
                // Runs on failure too, so a parent builder still learns of the fields read before
                // the error.
                onChanged();
            }
            return this;
        }

        public Builder mergeFromChunkRequest(ChunkRequest chunkRequest) {
            if (chunkRequest == ChunkRequest.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite: merging a message whose chunkIndex is 0 keeps
            // this builder's current index, so merging can never reset a field to its default.
            if (chunkRequest.getChunkIndex() != 0) {
                setChunkIndex(chunkRequest.getChunkIndex());
            }
            if (!chunkRequest.getUrl().isEmpty()) {
                // The getUrl call above has already stored the String form in the source message,
                // so a String is copied here.
                this.url_ = chunkRequest.url_;
                this.bitField0_ |= 2;
                onChanged();
            }
            if (!chunkRequest.getToken().isEmpty()) {
                this.token_ = chunkRequest.token_;
                this.bitField0_ |= 4;
                onChanged();
            }
            if (!chunkRequest.getPayload().isEmpty()) {
                this.payload_ = chunkRequest.payload_;
                this.bitField0_ |= 8;
                onChanged();
            }
            // Unknown fields from both sides are merged and kept, not replaced.
            mergeUnknownFields(chunkRequest.getUnknownFields());
            onChanged();
            return this;
        }

        public Builder setChunkIndex(int value) {
            // The bit is set even for an explicit 0, so buildPartialFields copies that value as
            // well.
            this.chunkIndex_ = value;
            this.bitField0_ |= 1;
            onChanged();
            return this;
        }
    }

    public static ChunkRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override // com.google.protobuf.MessageLite, com.google.protobuf.Message
    public Parser<ChunkRequest> getParserForType() {
        return PARSER;
    }

    @Override // com.google.protobuf.GeneratedMessage, com.google.protobuf.AbstractMessageLite, com.google.protobuf.MessageLiteOrBuilder
    public ChunkRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
