/*
 * Protocol Buffers message with an optional int32 (field 1), an optional bool (field 2) and three
 * repeated int32 lists (fields 3 to 5), plus extension support. Values are gathered in the nested
 * Builder, which tracks set fields in its own presence bits; buildPartial then passes them into a
 * new message through the static setters. PARSER reads bytes by filling a fresh Builder, while
 * writeTo and getSerializedSize must stay in step field by field. Size, hash and initialization
 * state are each cached on the message after their first computation.
 */
package io.obdavia;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.util.List;

public final class IntegerListMessage extends GeneratedMessage.ExtendableMessage<IntegerListMessage> implements GeneratedMessage.ExtendableMessageOrBuilder<IntegerListMessage> {
   /**
    * Shared empty instance created in the static block; newBuilder() starts from it and
    * mergeFromInstance treats it as a source with nothing to merge.
    */
   public static final IntegerListMessage defaultInstance;
   /**
    * Bit 1 marks primaryValue as set and bit 2 marks flag; the lists carry no bit here and count
    * as present when non-empty.
    */
   public int presence;
   public int primaryValue = 0;
   public boolean flag = false;
   public Internal.IntList groupOneIds = GeneratedMessage.emptyIntList();
   public Internal.IntList groupTwoIds = GeneratedMessage.emptyIntList();
   public Internal.IntList groupThreeIds = GeneratedMessage.emptyIntList();
   /**
    * Cache for isInitialized: -1 not yet computed, 0 false, 1 true.
    */
   public byte memoizedInitialized = -1;
   public static final Parser<IntegerListMessage> PARSER;

   static {
      // Checks the generated code against the protobuf runtime before defaultInstance and PARSER
      // are created; an incompatible runtime makes class initialization fail.
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 33, 0, "", "EnumRules");
      defaultInstance = new IntegerListMessage();
      // Every failure type is turned into an InvalidProtocolBufferException carrying whatever the
      // builder had read so far; success returns buildPartial, so no initialization check is made
      // here.
      PARSER = new AbstractParser<IntegerListMessage>() {
         @Override
         public IntegerListMessage parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = IntegerListMessage.newBuilder();

            try {
               builder.mergeFrom(stream, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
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

   public static IntegerListMessage getDefaultInstance() {
      return defaultInstance;
   }

   public static Builder newBuilder() {
      // The default instance's toBuilder yields a blank Builder.
      return defaultInstance.toBuilder();
   }

   public static Builder newBuilder(IntegerListMessage prototype) {
      return defaultInstance.toBuilder().mergeFromInstance(prototype);
   }

   /**
    * These static accessors let the nested Builder read and write the message's fields directly
    * while building it.
    */
   public static int getPresence(IntegerListMessage message) {
      return message.presence;
   }

   public static Internal.IntList getGroupThreeIds(IntegerListMessage message) {
      return message.groupThreeIds;
   }

   public static Internal.IntList getGroupOneIds(IntegerListMessage message) {
      return message.groupOneIds;
   }

   public static Internal.IntList getGroupTwoIds(IntegerListMessage message) {
      return message.groupTwoIds;
   }

   public static void setPresence(IntegerListMessage message, int presence) {
      message.presence = presence;
   }

   public static void setPrimaryValue(IntegerListMessage message, int primaryValue) {
      message.primaryValue = primaryValue;
   }

   public static void setFlag(IntegerListMessage message, boolean flag) {
      message.flag = flag;
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return ProtoMessages.PRORESPONSE;
   }

   public static void setGroupThreeIds(IntegerListMessage message, Internal.IntList groupThreeIds) {
      message.groupThreeIds = groupThreeIds;
   }

   public static void setGroupOneIds(IntegerListMessage message, Internal.IntList groupOneIds) {
      message.groupOneIds = groupOneIds;
   }

   public static void setGroupTwoIds(IntegerListMessage message, Internal.IntList groupTwoIds) {
      message.groupTwoIds = groupTwoIds;
   }

   /**
    * Fresh empty lists for Builder.clear(); GeneratedMessage's empty list is not modifiable, so
    * the builder copies it before the first add.
    */
   public static Internal.IntList newEmptyGroupOneIds() {
      return GeneratedMessage.emptyIntList();
   }

   public static Internal.IntList newEmptyGroupTwoIds() {
      return GeneratedMessage.emptyIntList();
   }

   /**
    * Returns a modifiable copy, which the Builder casts back to Internal.IntList.
    */
   public static Internal.ProtobufList mutableCopyOfGroupThreeIds(Internal.ProtobufList list) {
      return GeneratedMessage.makeMutableCopy(list);
   }

   public static Internal.IntList newEmptyGroupThreeIds() {
      return GeneratedMessage.emptyIntList();
   }

   public static Internal.IntList emptyGroupOneIds() {
      return GeneratedMessage.emptyIntList();
   }

   public static Internal.ProtobufList mutableCopyOfGroupOneIds(Internal.ProtobufList list) {
      return GeneratedMessage.makeMutableCopy(list);
   }

   public static Internal.IntList emptyGroupTwoIds() {
      return GeneratedMessage.emptyIntList();
   }

   public static Internal.ProtobufList mutableCopyOfGroupTwoIds(Internal.ProtobufList list) {
      return GeneratedMessage.makeMutableCopy(list);
   }

   public static Internal.IntList emptyGroupThreeIds() {
      return GeneratedMessage.emptyIntList();
   }

   /**
    * Used for the default instance: all three lists start empty and presence is 0, so serializing
    * it writes none of its own fields.
    */
   public IntegerListMessage() {
      this.groupOneIds = GeneratedMessage.emptyIntList();
      this.groupTwoIds = GeneratedMessage.emptyIntList();
      this.groupThreeIds = GeneratedMessage.emptyIntList();
   }

   /**
    * Called by Builder.buildPartial; field values are filled in afterwards by copyFieldsTo.
    */
   public IntegerListMessage(GeneratedMessage.ExtendableBuilder<IntegerListMessage, ?> builder) {
      super(builder);
   }

   @Override
   public Parser<IntegerListMessage> getParserForType() {
      return PARSER;
   }

   @Override
   public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ProtoMessages.PRORESPONSE_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(IntegerListMessage.class, Builder.class);
   }

   @Override
   public IntegerListMessage getDefaultInstanceForType() {
      return getDefaultInstance();
   }

   @Override
   public Builder newBuilderForType() {
      return newBuilder();
   }

   @Override
   public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent, null);
   }

   @Override
   public Builder toBuilder() {
      // The default instance has nothing to copy, so a blank Builder is returned directly.
      if (this == defaultInstance) {
         return new Builder((MessageBuilderHelper) null);
      }
      return new Builder((MessageBuilderHelper) null).mergeFromInstance(this);
   }

   /**
    * Reports the presence bit, not whether the value is non-zero: an explicitly set 0 still counts
    * as present.
    */
   public boolean hasPrimaryValue() {
      return (this.presence & 1) != 0;
   }

   public int getPrimaryValue() {
      return this.primaryValue;
   }

   public boolean hasFlag() {
      return (this.presence & 2) != 0;
   }

   public boolean getFlag() {
      return this.flag;
   }

   /**
    * Returns the stored list itself, with no copy.
    */
   public List<Integer> getGroupOneIdsList() {
      return this.groupOneIds;
   }

   public int getGroupTwoIdsCount() {
      return this.groupTwoIds.size();
   }

   public List<Integer> getGroupTwoIdsList() {
      return this.groupTwoIds;
   }

   public int getGroupThreeIdsCount() {
      return this.groupThreeIds.size();
   }

   public List<Integer> getGroupThreeIdsList() {
      return this.groupThreeIds;
   }

   public int getGroupOneIdsCount() {
      return this.groupOneIds.size();
   }

   @Override
   public final boolean isInitialized() {
      // Only extensions are checked; the outcome is cached in memoizedInitialized so later calls
      // skip the check.
      byte isInitialized = this.memoizedInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else if (!this.extensionsAreInitialized()) {
         this.memoizedInitialized = 0;
         return false;
      } else {
         this.memoizedInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Own fields go first in ascending field number, then extensions, then unknown fields.
      ExtensionSerializer extensionWriter = this.newExtensionSerializer();
      // Optional fields are written only when their presence bit is set, even if the value is 0 or
      // false.
      if ((this.presence & 1) != 0) {
         output.writeInt32(1, this.primaryValue);
      }

      if ((this.presence & 2) != 0) {
         output.writeBool(2, this.flag);
      }

      int i;
      // Lists are written unpacked: one tag plus one varint per element, and nothing for an empty
      // list.
      for(i = 0; i < this.groupOneIds.size(); ++i) {
         output.writeInt32(3, this.groupOneIds.getInt(i));
      }

      for(i = 0; i < this.groupTwoIds.size(); ++i) {
         output.writeInt32(4, this.groupTwoIds.getInt(i));
      }

      for(i = 0; i < this.groupThreeIds.size(); ++i) {
         output.writeInt32(5, this.groupThreeIds.getInt(i));
      }

      // 536870912 is one past the largest legal field number, so every extension is written here.
      extensionWriter.writeUntil(536870912, output);
      this.getUnknownFields().writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed; the result is cached in memoizedSize.
      int memoizedSize = this.memoizedSize;
      if (memoizedSize != -1) {
         return memoizedSize;
      } else {
         memoizedSize = 0;
         if ((this.presence & 1) != 0) {
            memoizedSize += CodedOutputStream.computeInt32Size(1, this.primaryValue);
         }

         if ((this.presence & 2) != 0) {
            memoizedSize += CodedOutputStream.computeBoolSize(2, this.flag);
         }

         int dataSize = 0;
         int i;
         for(i = 0; i < this.groupOneIds.size(); ++i) {
            int element = this.groupOneIds.getInt(i);
            dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
         }

         // Adding the list size counts one tag byte per element, matching the unpacked layout of
         // writeTo, since tags for fields 3 to 5 fit in one byte; e.g. groupOneIds [1, 300] adds 1
         // + 2 data bytes plus 2 tag bytes, 5 in all.
         memoizedSize = memoizedSize + dataSize + this.getGroupOneIdsList().size();
         dataSize = 0;

         for(i = 0; i < this.groupTwoIds.size(); ++i) {
            int element = this.groupTwoIds.getInt(i);
            dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
         }

         memoizedSize = memoizedSize + dataSize + this.getGroupTwoIdsList().size();
         dataSize = 0;

         for(i = 0; i < this.groupThreeIds.size(); ++i) {
            int element = this.groupThreeIds.getInt(i);
            dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
         }

         memoizedSize += dataSize;
         memoizedSize = memoizedSize + this.getGroupThreeIdsList().size() + this.extensionsSerializedSize() + this.getUnknownFields().getSerializedSize();
         this.memoizedSize = memoizedSize;
         return memoizedSize;
      }
   }

   @Override
   public boolean equals(Object obj) {
      // Presence must match first, and optional values are compared only when set; lists, unknown
      // fields and extensions must all be equal too.
      if (obj == this) {
         return true;
      } else if (!(obj instanceof IntegerListMessage)) {
         // Any other Message type goes to the superclass comparison.
         return super.equals(obj);
      } else {
         IntegerListMessage response = (IntegerListMessage)obj;
         if (this.hasPrimaryValue() != response.hasPrimaryValue()) {
            return false;
         } else if (this.hasPrimaryValue() && this.getPrimaryValue() != response.getPrimaryValue()) {
            return false;
         } else if (this.hasFlag() != response.hasFlag()) {
            return false;
         } else if (this.hasFlag() && this.getFlag() != response.getFlag()) {
            return false;
         } else if (!this.getGroupOneIdsList().equals(response.getGroupOneIdsList())) {
            return false;
         } else if (!this.getGroupTwoIdsList().equals(response.getGroupTwoIdsList())) {
            return false;
         } else if (!this.getGroupThreeIdsList().equals(response.getGroupThreeIdsList())) {
            return false;
         } else if (!this.getUnknownFields().equals(response.getUnknownFields())) {
            return false;
         } else if (!this.getExtensionFields().equals(response.getExtensionFields())) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // 0 means not yet computed, so a hash that really is 0 is recomputed on every call.
      int memoizedHashCode = this.memoizedHashCode;
      if (memoizedHashCode != 0) {
         return memoizedHashCode;
      } else {
         // Each set field mixes in its field number (times 37) and then its value (times 53);
         // unset optional fields and empty lists leave the hash unchanged, consistent with equals.
         int hash = 779 + getDescriptor().hashCode();
         if (this.hasPrimaryValue()) {
            hash = (hash * 37 + 1) * 53 + this.getPrimaryValue();
         }

         if (this.hasFlag()) {
            hash = (hash * 37 + 2) * 53 + Internal.hashBoolean(this.getFlag());
         }

         if (this.getGroupOneIdsCount() > 0) {
            hash = (hash * 37 + 3) * 53 + this.getGroupOneIdsList().hashCode();
         }

         if (this.getGroupTwoIdsCount() > 0) {
            hash = (hash * 37 + 4) * 53 + this.getGroupTwoIdsList().hashCode();
         }

         if (this.getGroupThreeIdsCount() > 0) {
            hash = (hash * 37 + 5) * 53 + this.getGroupThreeIdsList().hashCode();
         }

         hash = hashFields(hash, this.getExtensionFields());
         hash = hash * 29 + this.getUnknownFields().hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public IntegerListMessage(GeneratedMessage.ExtendableBuilder builder, MessageBuilderHelper helper) {
      this(builder);
   }

   /**
    * Mutable counterpart that gathers values; presence bits 1 and 2 mark the optional fields, and
    * bits 4, 8 and 16 record that groupOneIds, groupTwoIds and groupThreeIds have been written.
    */
   public static final class Builder extends GeneratedMessage.ExtendableBuilder<IntegerListMessage, Builder> implements GeneratedMessage.ExtendableMessageOrBuilder<IntegerListMessage> {
      public int presence;
      public int primaryValue;
      public boolean flag;
      public Internal.IntList groupOneIds;
      public Internal.IntList groupTwoIds;
      public Internal.IntList groupThreeIds;

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return ProtoMessages.PRORESPONSE_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(IntegerListMessage.class, Builder.class);
      }

      /**
       * Lists begin as the unmodifiable empty list and are copied on their first add.
       */
      public Builder() {
         this.groupOneIds = IntegerListMessage.emptyGroupOneIds();
         this.groupTwoIds = IntegerListMessage.emptyGroupTwoIds();
         this.groupThreeIds = IntegerListMessage.emptyGroupThreeIds();
      }

      public Builder(AbstractMessage.BuilderParent parent) {
         super(parent);
         this.groupOneIds = IntegerListMessage.emptyGroupOneIds();
         this.groupTwoIds = IntegerListMessage.emptyGroupTwoIds();
         this.groupThreeIds = IntegerListMessage.emptyGroupThreeIds();
      }

      @Override
      public Builder clear() {
         // Returns every own field and presence bit to the default-instance state after the
         // superclass reset.
         super.clear();
         this.presence = 0;
         this.primaryValue = 0;
         this.flag = false;
         this.groupOneIds = IntegerListMessage.newEmptyGroupOneIds();
         this.groupTwoIds = IntegerListMessage.newEmptyGroupTwoIds();
         this.groupThreeIds = IntegerListMessage.newEmptyGroupThreeIds();
         return this;
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
         return ProtoMessages.PRORESPONSE;
      }

      @Override
      public IntegerListMessage getDefaultInstanceForType() {
         return IntegerListMessage.getDefaultInstance();
      }

      @Override
      public final boolean isInitialized() {
         // Same rule as the message: only extensions are checked.
         return this.extensionsAreInitialized();
      }

      @Override
      public IntegerListMessage build() {
         // build() differs from buildPartial() only by throwing UninitializedMessageException when
         // extensions are incomplete.
         IntegerListMessage destination = this.buildPartial();
         if (!destination.isInitialized()) {
            throw AbstractMessage.Builder.newUninitializedMessageException(destination);
         } else {
            return destination;
         }
      }

      @Override
      public IntegerListMessage buildPartial() {
         IntegerListMessage destination = new IntegerListMessage(this);
         // With no presence bits set nothing is copied, and the message keeps its empty defaults.
         if (this.presence != 0) {
            this.copyFieldsTo(destination);
         }

         this.onBuilt();
         return destination;
      }

      /**
       * Passes each set value into dest; lists are frozen and shared rather than copied, so any
       * later builder edit copies first through the ensure...IsMutable methods and leaves the
       * built message's list untouched. Only bits 1 and 2 go into dest.presence, since the message
       * judges lists by emptiness.
       */
      public final void copyFieldsTo(IntegerListMessage dest) {
         int fromBitField = this.presence;
         int toBitField = 0;
         if ((fromBitField & 1) != 0) {
            IntegerListMessage.setPrimaryValue(dest, this.primaryValue);
            toBitField |= 1;
         }

         if ((fromBitField & 2) != 0) {
            IntegerListMessage.setFlag(dest, this.flag);
            toBitField |= 2;
         }

         if ((fromBitField & 4) != 0) {
            this.groupOneIds.makeImmutable();
            IntegerListMessage.setGroupOneIds(dest, this.groupOneIds);
         }

         if ((fromBitField & 8) != 0) {
            this.groupTwoIds.makeImmutable();
            IntegerListMessage.setGroupTwoIds(dest, this.groupTwoIds);
         }

         if ((fromBitField & 16) != 0) {
            this.groupThreeIds.makeImmutable();
            IntegerListMessage.setGroupThreeIds(dest, this.groupThreeIds);
         }

         // OR keeps any bits dest already had.
         IntegerListMessage.setPresence(dest, IntegerListMessage.getPresence(dest) | toBitField);
      }

      @Override
      public Builder mergeFrom(Message other) {
         // Same-type messages use the field-by-field merge; other Message types fall back to the
         // superclass merge.
         if (other instanceof IntegerListMessage) {
            return this.mergeFromInstance((IntegerListMessage)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      public Builder mergeFromInstance(IntegerListMessage other) {
         // Merging the default instance changes nothing, so it returns at once.
         if (other == IntegerListMessage.getDefaultInstance()) {
            return this;
         } else {
            // Scalars set in other overwrite this builder's values; unset ones leave them as they
            // are.
            if (other.hasPrimaryValue()) {
               this.setPrimaryValue(other.getPrimaryValue());
            }

            if (other.hasFlag()) {
               this.setFlag(other.getFlag());
            }

            // A non-empty list is appended: if this builder's list is empty it adopts other's list
            // (frozen, no copy), else it copies on write and adds, e.g. builder [1, 2] merged with
            // [3] gives [1, 2, 3].
            if (!IntegerListMessage.getGroupOneIds(other).isEmpty()) {
               if (this.groupOneIds.isEmpty()) {
                  this.groupOneIds = IntegerListMessage.getGroupOneIds(other);
                  this.groupOneIds.makeImmutable();
                  this.presence |= 4;
               } else {
                  this.ensureGroupOneIdsIsMutable();
                  this.groupOneIds.addAll(IntegerListMessage.getGroupOneIds(other));
               }

               this.onChanged();
            }

            if (!IntegerListMessage.getGroupTwoIds(other).isEmpty()) {
               if (this.groupTwoIds.isEmpty()) {
                  this.groupTwoIds = IntegerListMessage.getGroupTwoIds(other);
                  this.groupTwoIds.makeImmutable();
                  this.presence |= 8;
               } else {
                  this.ensureGroupTwoIdsIsMutable();
                  this.groupTwoIds.addAll(IntegerListMessage.getGroupTwoIds(other));
               }

               this.onChanged();
            }

            if (!IntegerListMessage.getGroupThreeIds(other).isEmpty()) {
               if (this.groupThreeIds.isEmpty()) {
                  this.groupThreeIds = IntegerListMessage.getGroupThreeIds(other);
                  this.groupThreeIds.makeImmutable();
                  this.presence |= 16;
               } else {
                  this.ensureGroupThreeIdsIsMutable();
                  this.groupThreeIds.addAll(IntegerListMessage.getGroupThreeIds(other));
               }

               this.onChanged();
            }

            // Extensions and unknown fields are merged last.
            this.mergeExtensionFields(other);
            this.mergeUnknownFields(other.getUnknownFields());
            this.onChanged();
            return this;
         }
      }

      @Override
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // A null registry is rejected at once with NullPointerException.
         if (extensionRegistry == null) {
            throw new NullPointerException();
         } else {
            try {
               boolean done = false;

               // Reads tag by tag until end of input (tag 0) or until parseUnknownField returns
               // false.
               while(!done) {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // A tag is (field number << 3) | wire type: 8 is field 1 as a varint and 16 is
                  // field 2 as a varint.
                  case 8:
                     this.primaryValue = input.readInt32();
                     this.presence |= 1;
                     break;
                  case 16:
                     this.flag = input.readBool();
                     this.presence |= 2;
                     break;
                  // Each list accepts both encodings: tag 24 is one unpacked element of field 3,
                  // and tag 26 = (3 << 3) | 2 is a packed run.
                  case 24: {
                     int value = input.readInt32();
                     this.ensureGroupOneIdsIsMutable();
                     this.groupOneIds.addInt(value);
                     break;
                  }
                  case 26: {
                     int length = input.readRawVarint32();
                     // The length prefix becomes a read limit, elements are read until it is
                     // reached, and popLimit then restores the outer limit.
                     int limit = input.pushLimit(length);
                     this.ensureGroupOneIdsIsMutable();

                     while(input.getBytesUntilLimit() > 0) {
                        this.groupOneIds.addInt(input.readInt32());
                     }

                     input.popLimit(limit);
                     break;
                  }
                  case 32: {
                     int value = input.readInt32();
                     this.ensureGroupTwoIdsIsMutable();
                     this.groupTwoIds.addInt(value);
                     break;
                  }
                  case 34: {
                     int length = input.readRawVarint32();
                     int limit = input.pushLimit(length);
                     this.ensureGroupTwoIdsIsMutable();

                     while(input.getBytesUntilLimit() > 0) {
                        this.groupTwoIds.addInt(input.readInt32());
                     }

                     input.popLimit(limit);
                     break;
                  }
                  case 40: {
                     int value = input.readInt32();
                     this.ensureGroupThreeIdsIsMutable();
                     this.groupThreeIds.addInt(value);
                     break;
                  }
                  case 42: {
                     int length = input.readRawVarint32();
                     int limit = input.pushLimit(length);
                     this.ensureGroupThreeIdsIsMutable();

                     while(input.getBytesUntilLimit() > 0) {
                        this.groupThreeIds.addInt(input.readInt32());
                     }

                     input.popLimit(limit);
                     break;
                  }
                  default:
                     // Extensions and unrecognized tags are kept by the superclass; a false return
                     // ends the loop.
                     if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               // Rethrows the underlying IOException when the protobuf exception wraps one.
               throw e.unwrapIOException();
            } finally {
               // Runs even on failure, so values read before the error stay in the builder for
               // PARSER to attach.
               this.onChanged();
            }

            return this;
         }
      }

      /**
       * Setting any value, including 0, sets presence bit 1 so the field is serialized.
       */
      public Builder setPrimaryValue(int value) {
         this.primaryValue = value;
         this.presence |= 1;
         this.onChanged();
         return this;
      }

      public Builder setFlag(boolean value) {
         this.flag = value;
         this.presence |= 2;
         this.onChanged();
         return this;
      }

      /**
       * Copies the list if it is not modifiable, then sets bit 4, so every add path records the
       * list as present.
       */
      private void ensureGroupOneIdsIsMutable() {
         if (!this.groupOneIds.isModifiable()) {
            this.groupOneIds = (Internal.IntList) IntegerListMessage.mutableCopyOfGroupOneIds(this.groupOneIds);
         }

         this.presence |= 4;
      }

      private void ensureGroupTwoIdsIsMutable() {
         if (!this.groupTwoIds.isModifiable()) {
            this.groupTwoIds = (Internal.IntList) IntegerListMessage.mutableCopyOfGroupTwoIds(this.groupTwoIds);
         }

         this.presence |= 8;
      }

      private void ensureGroupThreeIdsIsMutable() {
         if (!this.groupThreeIds.isModifiable()) {
            this.groupThreeIds = (Internal.IntList) IntegerListMessage.mutableCopyOfGroupThreeIds(this.groupThreeIds);
         }

         this.presence |= 16;
      }

      public Builder(AbstractMessage.BuilderParent parent, MessageBuilderHelper helper) {
         this(parent);
      }

      public Builder(MessageBuilderHelper helper) {
         this();
      }
   }
}
