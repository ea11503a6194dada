/*
 * Holds one protocol buffer message with a single unsigned 32-bit field, chunkIndex, as field
 * number 1. Messages are made through the nested Builder: setters record the value and a presence
 * bit, buildPartial copies set values into a new message, and the static PARSER reads the wire
 * format by feeding a fresh builder. A value of 0 is the default, is never written, and is skipped
 * when merging. Serialized size and hash code are computed once and cached on the message.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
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
import java.util.Objects;

public final class ChunkIndex extends GeneratedMessage implements MessageOrBuilder {
   public int chunkIndex = 0;
   /**
    * Cache for isInitialized: -1 unchecked, 1 initialized, 0 not.
    */
   public byte memoizedIsInitialized = -1;
   public static final ChunkIndex DEFAULT_INSTANCE;
   public static final Parser<ChunkIndex> PARSER;

   public ChunkIndex(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
   }

   public ChunkIndex() {
   }

   static {
      // Checks the protobuf runtime against the generated code before the default instance and
      // parser are created.
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "ChunkIndex");
      DEFAULT_INSTANCE = new ChunkIndex();
      PARSER = new AbstractParser<ChunkIndex>() {
         public ChunkIndex parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            ChunkIndex.Builder builder = ChunkIndex.createBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               // Each failure carries the partly read message, so callers can inspect what was
               // parsed.
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };
   }

   public static ChunkIndex getDefault() {
      return DEFAULT_INSTANCE;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_descriptor;
   }

   public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_fieldAccessorTable.ensureFieldAccessorsInitialized(ChunkIndex.class, Builder.class);
   }

   public int getChunkIndex() {
      return this.chunkIndex;
   }

   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // There are no required fields, so the first check stores 1 and returns true.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   public void writeTo(CodedOutputStream output) throws IOException {
      // 0 is the default and is omitted, so a message with chunkIndex 0 serializes to just its
      // unknown fields.
      if (this.chunkIndex != 0) {
         // For 5 this writes the tag byte 8 and the varint byte 5, two bytes in all; a negative
         // int is written as its unsigned value and takes five varint bytes.
         output.writeUInt32(1, this.chunkIndex);
      }

      this.getUnknownFields().writeTo(output);
   }

   public int getSerializedSize() {
      int size = this.memoizedSize;
      // memoizedSize is -1 until the first call; later calls return the cached result.
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.chunkIndex != 0) {
            // Field 1 tag plus varint: 2 bytes for 5, 3 bytes for 300.
            size += CodedOutputStream.computeUInt32Size(1, this.chunkIndex);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof ChunkIndex)) {
         // Other kinds of message fall back to the generic comparison.
         return super.equals(obj);
      } else {
         ChunkIndex other = (ChunkIndex)obj;
         if (this.getChunkIndex() != other.getChunkIndex()) {
            return false;
         } else {
            return this.getUnknownFields().equals(other.getUnknownFields());
         }
      }
   }

   public int hashCode() {
      // 0 doubles as the not-yet-computed marker, so a hash that really comes out as 0 is
      // recomputed on each call.
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         // Mixes the descriptor, field number 1, the value and the unknown fields with fixed
         // multipliers, so equal messages give equal hashes.
         hash = (19 * hash) + getDescriptor().hashCode();
         hash = (37 * hash) + 1;
         hash = (53 * hash) + this.getChunkIndex();
         hash = (29 * hash) + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public static Builder createBuilder(ChunkIndex prototype) {
      // Starts from an empty builder and copies the prototype's nonzero value and unknown fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFromChunkIndex(prototype);
   }

   public ChunkIndex getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public Builder toBuilder() {
      // The default instance has nothing to copy, so it gets a bare builder.
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFromChunkIndex(this);
   }

   public Builder newBuilderForType() {
      return createBuilder();
   }

   public Builder newBuilderForType(AbstractMessage.BuilderParent builderParent) {
      return new Builder(builderParent);
   }

   public static Builder createBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public Parser<ChunkIndex> getParserForType() {
      return PARSER;
   }

   public ChunkIndex(com.google.protobuf.GeneratedMessage.Builder builder, SyntheticConstructorTag tag) {
      this(builder);
   }

   /**
    * Lets Builder.copyFields write the value into a newly built message.
    */
   public static void setChunkIndex(ChunkIndex index, int chunkIndex) {
      index.chunkIndex = chunkIndex;
   }

   /**
    * Collects a value before building; bit 0 of bitField records whether setChunkIndex or parsing
    * set chunkIndex.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements MessageOrBuilder {
      public int bitField;
      public int chunkIndex;

      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_fieldAccessorTable.ensureFieldAccessorsInitialized(ChunkIndex.class, Builder.class);
      }

      public Builder() {
         super();
      }

      public Builder(AbstractMessage.BuilderParent parent) {
         super(parent);
      }

      public Builder clear() {
         super.clear();
         // Clearing the presence bit makes the next buildPartial keep the message default of 0.
         this.bitField = 0;
         this.chunkIndex = 0;
         return this;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return ProtoDescriptors.internal_static_io_obdavia_sdk_mqtt_v1_ChunkIndex_descriptor;
      }

      public ChunkIndex getDefaultInstanceForType() {
         return ChunkIndex.getDefault();
      }

      public ChunkIndex build() {
         ChunkIndex result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      public ChunkIndex buildPartial() {
         ChunkIndex result = new ChunkIndex(this, null);
         // With no bit set nothing is copied, and the new message keeps chunkIndex 0.
         if (this.bitField != 0) {
            this.copyFields(result);
         }

         this.onBuilt();
         return result;
      }

      public final void copyFields(ChunkIndex result) {
         int fromBitField = this.bitField;
         if ((fromBitField & 1) != 0) {
            ChunkIndex.setChunkIndex(result, this.chunkIndex);
         }

      }

      public Builder mergeFrom(Message other) {
         if (other instanceof ChunkIndex) {
            return this.mergeFromChunkIndex((ChunkIndex)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public Builder mergeFromChunkIndex(ChunkIndex other) {
         // Merging the shared default changes nothing; a nonzero value overwrites this builder's
         // value, while 0 leaves it as it is.
         if (other == ChunkIndex.getDefault()) {
            return this;
         } else {
            if (other.getChunkIndex() != 0) {
               this.setChunkIndex(other.getChunkIndex());
            }

            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
         }
      }

      public Builder setChunkIndex(int value) {
         this.chunkIndex = value;
         this.bitField |= 1;
         this.onChanged();
         return this;
      }

      public final boolean isInitialized() {
         return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         Objects.requireNonNull(extensionRegistry);
         boolean done = false;

         try {
            while(!done) {
               int tag = input.readTag();
               // Tag 8 is field 1 with the varint wire type; tag 0 means the input ended.
               switch (tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.chunkIndex = input.readUInt32();
                     this.bitField |= 1;
                     break;
                  default:
                     // Other tags are kept as unknown fields; parseUnknownField returns false at
                     // an end-group tag, which also stops the loop.
                     if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                     }
               }
            }
         } catch (InvalidProtocolBufferException e) {
            throw e.unwrapIOException();
         } finally {
            // Runs even on failure, so listeners see the fields read before the error.
            this.onChanged();
         }

         return this;
      }

      public Builder(SyntheticConstructorTag tag) {
         this();
      }

      public Builder(AbstractMessage.BuilderParent builderParent, SyntheticConstructorTag tag) {
         this(builderParent);
      }
   }
}
