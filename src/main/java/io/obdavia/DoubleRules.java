/*
 * Stores a set of optional double-valued fields as an extendable protocol buffer message, together
 * with a mutable Builder. The fields are one single value, two pairs that each keep one of two
 * bound members, two allowed/forbidden value lists, a boolean NaN flag and one more double list.
 * Values reach a Builder through setters, through mergeRules from another message, or through
 * mergeFrom reading the wire format. buildPartial then copies the builder's fields into a new
 * message, remapping presence bits and freezing the lists. The message writes itself with writeTo
 * and memoizes its size, hash code and initialization result. Each bound pair shares one value
 * slot selected by an int case number, so setting one member of a pair replaces the other.
 */
package io.obdavia;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Instances come from Builder.buildPartial or are the shared default instance. Presence of the two
 * optional scalars is tracked in bitField0, lists count as present when non-empty, and each bound
 * pair is tracked by its case number.
 */
public final class DoubleRules extends
		com.google.protobuf.GeneratedMessage.ExtendableMessage<
				DoubleRules> implements
		com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<DoubleRules> {
	/**
	 * Passes the builder to the superclass only; the field values are copied in afterwards by
	 * buildPartialBitField and buildPartialOneofs.
	 */
	public DoubleRules(com.google.protobuf.GeneratedMessage.ExtendableBuilder<DoubleRules, ?> builder) {
		super(builder);
	}

	/**
	 * Used for the default instance: every list starts as the shared empty list, scalars stay at
	 * zero or false and both case numbers stay 0, so no field reads as set.
	 */
	public DoubleRules() {
		inValues_ = emptyDoubleList();
		notInValues_ = emptyDoubleList();
		listValues_ = emptyDoubleList();
	}

	/**
	 * Keeps its own copy of every message field plus a presence mask whose bit layout differs from
	 * the message's; buildPartial turns this state into a message.
	 */
	public static final class Builder extends
			com.google.protobuf.GeneratedMessage.ExtendableBuilder<
					io.obdavia.DoubleRules, Builder> implements
			com.google.protobuf.GeneratedMessage.ExtendableMessageOrBuilder<io.obdavia.DoubleRules> {

		@Override
		public FieldAccessorTable internalGetFieldAccessorTable() {
			return DescriptorHolder.fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							io.obdavia.DoubleRules.class,
							Builder.class);
		}

		// Construct using io.obdavia.DoubleRules.newBuilder()
		public Builder() {}

		public Builder(BuilderParent parent) {
			super(parent);
		}

		/**
		 * Resets every field to what the default instance holds, so a cleared builder builds a
		 * message equal to the default. The lists are replaced by the empty list rather than
		 * emptied in place, which leaves any message that received the old list untouched.
		 */
		@Override
		public Builder clear() {
			super.clear();
			bitField0 = 0;
			equalTo_ = 0D;
			inValues_ = emptyDoubleList();
			notInValues_ = emptyDoubleList();
			ignoreNaN_ = false;
			listValues_ = emptyDoubleList();
			lessThanCase = 0;
			lessThanValue = null;
			greaterThanCase = 0;
			greaterThanValue = null;
			return this;
		}

		@Override
		public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
			return DescriptorHolder.descriptor;
		}

		@Override
		public io.obdavia.DoubleRules getDefaultInstanceForType() {
			return io.obdavia.DoubleRules.getDefaultInstance();
		}

		/**
		 * Builds through buildPartial, then throws when isInitialized is false, which here depends
		 * only on extensions.
		 */
		@Override
		public io.obdavia.DoubleRules build() {
			io.obdavia.DoubleRules result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		/**
		 * Copies the masked fields only when some builder presence bit is set, but copies both
		 * case pairs every time.
		 */
		@Override
		public io.obdavia.DoubleRules buildPartial() {
			io.obdavia.DoubleRules result = new io.obdavia.DoubleRules(this);
			if (bitField0 != 0) { buildPartialBitField(result); }
			buildPartialOneofs(result);
			onBuilt();
			return result;
		}

		/**
		 * Translates builder presence bits into message bits: builder 0x1 (equalTo) stays 0x1 and
		 * builder 0x80 (ignoreNaN) becomes 0x2, e.g. a builder mask of 0x81 yields a message mask
		 * of 0x3. The list bits 0x20, 0x40 and 0x100 only decide whether a list is handed over.
		 */
		public final void buildPartialBitField(io.obdavia.DoubleRules result) {
			int from_bitField0 = bitField0;
			int to_bitField0 = 0;
			if (((from_bitField0 & 0x00000001) != 0)) {
				result.equalTo_ = equalTo_;
				to_bitField0 |= 0x00000001;
			}
			if (((from_bitField0 & 0x00000020) != 0)) {
				// The list is frozen before the message shares it, so a later builder edit goes
				// through ensureInValuesIsMutable, which makes a copy instead of changing the
				// message's list.
				inValues_.makeImmutable();
				result.inValues_ = inValues_;
			}
			if (((from_bitField0 & 0x00000040) != 0)) {
				notInValues_.makeImmutable();
				result.notInValues_ = notInValues_;
			}
			if (((from_bitField0 & 0x00000080) != 0)) {
				result.ignoreNaN_ = ignoreNaN_;
				to_bitField0 |= 0x00000002;
			}
			if (((from_bitField0 & 0x00000100) != 0)) {
				listValues_.makeImmutable();
				result.listValues_ = listValues_;
			}
			// ORed into the message mask rather than assigned, keeping any bits the message
			// already holds.
			result.bitField0 |= to_bitField0;
		}

		/**
		 * The value slots are Objects holding boxed Doubles; copying each case number together
		 * with its slot keeps a value tied to the member that set it.
		 */
		public final void buildPartialOneofs(io.obdavia.DoubleRules result) {
			result.lessThanCase = lessThanCase;
			result.lessThanValue = lessThanValue;
			result.greaterThanCase = greaterThanCase;
			result.greaterThanValue = greaterThanValue;
		}

		/**
		 * With no other checks, a builder counts as initialized exactly when its extensions are.
		 */
		@Override
		public final boolean isInitialized() {
			if (!extensionsAreInitialized()) {
				return false;
			}
			return true;
		}

		@Override
		public Builder mergeFrom(com.google.protobuf.Message other) {
			if (other instanceof io.obdavia.DoubleRules) {
				return mergeRules((io.obdavia.DoubleRules)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		/**
		 * Merges field by field: set scalars and set bound members overwrite this builder's
		 * values, lists are appended, and unset or empty fields in other change nothing. The
		 * default instance is skipped outright since it carries nothing to merge.
		 */
		public Builder mergeRules(io.obdavia.DoubleRules other) {
			if (other == io.obdavia.DoubleRules.getDefaultInstance()) return this;
			if (other.hasEqualTo()) { setEqualTo(other.getEqualTo()); }
			if (!other.inValues_.isEmpty()) {
				// When this list is empty, other's list is adopted by reference and frozen instead
				// of copied, and the first later edit copies it. Otherwise the values are
				// appended, e.g. [1.0] merged with [2.0, 3.0] gives [1.0, 2.0, 3.0].
				if (inValues_.isEmpty()) {
					inValues_ = other.inValues_;
					inValues_.makeImmutable();
					bitField0 |= 0x00000020;
				} else {
					ensureInValuesIsMutable();
					inValues_.addAll(other.inValues_);
				}
				onChanged();
			}
			if (!other.notInValues_.isEmpty()) {
				if (notInValues_.isEmpty()) {
					notInValues_ = other.notInValues_;
					notInValues_.makeImmutable();
					bitField0 |= 0x00000040;
				} else {
					ensureNotInValuesIsMutable();
					notInValues_.addAll(other.notInValues_);
				}
				onChanged();
			}
			if (other.hasIgnoreNaN()) { setIgnoreNaN(other.getIgnoreNaN()); }
			if (!other.listValues_.isEmpty()) {
				if (listValues_.isEmpty()) {
					listValues_ = other.listValues_;
					listValues_.makeImmutable();
					bitField0 |= 0x00000100;
				} else {
					ensureListValuesIsMutable();
					listValues_.addAll(other.listValues_);
				}
				onChanged();
			}
					// Only a set member is copied, replacing whichever member of the pair this
					// builder held; an unset pair in other leaves this builder's pair alone.
					switch (other.getLessThanCase()) {
						case LT: {
							setLessThan(other.getLessThan());
							break;
						}
						case LTE: {
							setLessThanEqual(other.getLessThanEqual());
							break;
						}
					}
					switch (other.getGreaterThanCase()) {
						case GT: {
							setGreaterThan(other.getGreaterThan());
							break;
						}
						case GTE: {
							setGreaterThanEqual(other.getGreaterThanEqual());
							break;
						}
					}
			// Extension and unknown fields are merged after the known fields.
			this.mergeExtensionFields(other);
			this.mergeUnknownFields(other.getUnknownFields());
			onChanged();
			return this;
		}

		/**
		 * Reads tags until end of input (tag 0) or an end-group tag, storing each known field and
		 * passing every other tag to parseUnknownField. A tag is the field number shifted left by
		 * three, ORed with the wire type, so 9 is field 1 as a fixed 64-bit value and 50 is field
		 * 6 as a length-delimited packed block. A null registry is rejected before any byte is
		 * read.
		 */
		@Override
		public Builder mergeFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry
		) throws java.io.IOException {
			if (extensionRegistry == null) {
				throw new NullPointerException();
			}
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0: {
							done = true;
							break;
						}
						default: {
							if (!super.parseUnknownField(input, extensionRegistry, tag)) {
								done = true; // was an endgroup tag
							}
							break;
						} // default
						case 9: {
							equalTo_ = input.readDouble();
							bitField0 |= 0x00000001;
							break;
						} // case 9
						// Fields 2 and 3 share lessThanValue; a later tag replaces an earlier one,
						// so reading 17 then 25 leaves the inclusive member (case 3) set.
						case 17: {
							lessThanValue = input.readDouble();
							lessThanCase = 2;
							break;
						} // case 17
						case 25: {
							lessThanValue = input.readDouble();
							lessThanCase = 3;
							break;
						} // case 25
						// Fields 4 and 5 share greaterThanValue in the same way, with the last tag
						// read winning.
						case 33: {
							greaterThanValue = input.readDouble();
							greaterThanCase = 4;
							break;
						} // case 33
						case 41: {
							greaterThanValue = input.readDouble();
							greaterThanCase = 5;
							break;
						} // case 41
						// Unpacked form: one tag per element, each value appended to the list.
						case 49: {
							double value = input.readDouble();
							ensureInValuesIsMutable();
							inValues_.addDouble(value);
							break;
						} // case 49
						// Packed form: a varint byte length followed by raw 8-byte doubles, e.g. a
						// length of 24 yields three values. pushLimit stops the loop at the
						// block's end, and popLimit restores the enclosing limit so reading
						// resumes after the block.
						case 50: {
							int length = input.readRawVarint32();
							int limit = input.pushLimit(length);
							// The preallocation is capped at 4096 bytes, i.e. 512 doubles, so a
							// large declared length reserves no more than that before data is
							// read; the list still grows as values arrive.
							int alloc = length > 4096 ? 4096 : length;
							ensureInValuesIsMutable(alloc / 8);
							while (input.getBytesUntilLimit() > 0) {
								inValues_.addDouble(input.readDouble());
							}
							input.popLimit(limit);
							break;
						} // case 50
						case 57: {
							double value = input.readDouble();
							ensureNotInValuesIsMutable();
							notInValues_.addDouble(value);
							break;
						} // case 57
						case 58: {
							int length = input.readRawVarint32();
							int limit = input.pushLimit(length);
							int alloc = length > 4096 ? 4096 : length;
							ensureNotInValuesIsMutable(alloc / 8);
							while (input.getBytesUntilLimit() > 0) {
								notInValues_.addDouble(input.readDouble());
							}
							input.popLimit(limit);
							break;
						} // case 58
						// Field 8 is a varint-encoded bool.
						case 64: {
							ignoreNaN_ = input.readBool();
							bitField0 |= 0x00000080;
							break;
						} // case 64
						case 73: {
							double value = input.readDouble();
							ensureListValuesIsMutable();
							listValues_.addDouble(value);
							break;
						} // case 73
						case 74: {
							int length = input.readRawVarint32();
							int limit = input.pushLimit(length);
							int alloc = length > 4096 ? 4096 : length;
							ensureListValuesIsMutable(alloc / 8);
							while (input.getBytesUntilLimit() > 0) {
								listValues_.addDouble(input.readDouble());
							}
							input.popLimit(limit);
							break;
						} // case 74
					} // switch (tag)
				} // while (!done)
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				// Rethrows an IOException that arrived wrapped in the protobuf exception as the
				// plain IOException.
				throw e.unwrapIOException();
			} finally {
				// Runs on failure too, so fields stored before the error are still reported as a
				// change.
				onChanged();
			} // finally
			return this;
		}

		// Oneof "less than": 2 = lt, 3 = lte, 0 = not set
		public int lessThanCase = 0;
		/**
		 * Holds a boxed Double for whichever less-than member lessThanCase names, and has meaning
		 * only while that case is nonzero.
		 */
		public Object lessThanValue;

		/**
		 * Setting either member switches the case number and overwrites the shared slot, so
		 * setLessThan after setLessThanEqual drops the inclusive value.
		 */
		public Builder setLessThan(double value) {
			lessThanCase = 2;
			lessThanValue = value;
			onChanged();
			return this;
		}

		public Builder setLessThanEqual(double value) {
			lessThanCase = 3;
			lessThanValue = value;
			onChanged();
			return this;
		}

		// Oneof "greater than": 4 = gt, 5 = gte, 0 = not set
		public int greaterThanCase = 0;
		public Object greaterThanValue;

		public Builder setGreaterThan(double value) {
			greaterThanCase = 4;
			greaterThanValue = value;
			onChanged();
			return this;
		}

		public Builder setGreaterThanEqual(double value) {
			greaterThanCase = 5;
			greaterThanValue = value;
			onChanged();
			return this;
		}

		/**
		 * Builder presence mask: 0x1 equalTo, 0x20 inValues, 0x40 notInValues, 0x80 ignoreNaN,
		 * 0x100 listValues; buildPartialBitField maps these to the message layout.
		 */
		public int bitField0;

		public double equalTo_ ;
		public Builder setEqualTo(double value) {

			equalTo_ = value;
			bitField0 |= 0x00000001;
			onChanged();
			return this;
		}

		public com.google.protobuf.Internal.DoubleList
				inValues_ = emptyDoubleList();
		/**
		 * Copy-on-write guard: replaces a frozen or shared list with a mutable copy before any
		 * add, and marks the list present.
		 */
		private void ensureInValuesIsMutable() {
			if (!inValues_.isModifiable()) {
				inValues_ = GeneratedMessage.makeMutableCopy(
						inValues_);
			}
			bitField0 |= 0x00000020;
		}
		/**
		 * Same as the guard above, but the copy reserves at least minCapacity entries; an already
		 * mutable list is kept as it is.
		 */
		public final void ensureInValuesIsMutable(int minCapacity) {
			if (!inValues_.isModifiable()) {
				inValues_ = GeneratedMessage.makeMutableCopy(
						inValues_,
						minCapacity);
			}
			bitField0 |= 0x00000020;
		}

		public boolean ignoreNaN_ ;
		public Builder setIgnoreNaN(boolean value) {

			ignoreNaN_ = value;
			bitField0 |= 0x00000080;
			onChanged();
			return this;
		}

		public com.google.protobuf.Internal.DoubleList
				listValues_ = emptyDoubleList();
		private void ensureListValuesIsMutable() {
			if (!listValues_.isModifiable()) {
				listValues_ = GeneratedMessage.makeMutableCopy(
						listValues_);
			}
			bitField0 |= 0x00000100;
		}
		private void ensureListValuesIsMutable(int minCapacity) {
			if (!listValues_.isModifiable()) {
				listValues_ = GeneratedMessage.makeMutableCopy(
						listValues_,
						minCapacity);
			}
			bitField0 |= 0x00000100;
		}

		public com.google.protobuf.Internal.DoubleList
				notInValues_ = emptyDoubleList();
		private void ensureNotInValuesIsMutable() {
			if (!notInValues_.isModifiable()) {
				notInValues_ = GeneratedMessage.makeMutableCopy(
						notInValues_);
			}
			bitField0 |= 0x00000040;
		}
		public final void ensureNotInValuesIsMutable(int minCapacity) {
			if (!notInValues_.isModifiable()) {
				notInValues_ = GeneratedMessage.makeMutableCopy(
						notInValues_,
						minCapacity);
			}
			bitField0 |= 0x00000040;
		}
	}

	static {
		// Runs at class load and checks the protobuf runtime against the version this class
		// declares, before the default instance exists, so a mismatch stops class initialization.
		RuntimeVersion.validateProtobufGencodeVersion(
				RuntimeVersion.RuntimeDomain.PUBLIC,
				/* major= */ 4,
				/* minor= */ 33,
				/* patch= */ 0,
				/* suffix= */ "",
				"DoubleRules");
		// The shared default instance, made by the no-argument constructor with every field unset.
		defaultInstance = new DoubleRules();
	}

	public static final io.obdavia.DoubleRules getDefaultInstance() {
		return defaultInstance;
	}

	public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
		return DescriptorHolder.descriptor;
	}

	/**
	 * Parses by merging into a fresh builder; on any failure the thrown exception carries the
	 * partial message built from what was read before the error.
	 */
	public static final Parser<io.obdavia.DoubleRules> parser = new AbstractParser<io.obdavia.DoubleRules>() {
		@Override
		public io.obdavia.DoubleRules parsePartialFrom(CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			Builder builder = newBuilder();
			try {
				builder.mergeFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(builder.buildPartial());
			} catch (UninitializedMessageException e) {
				throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e)
						.setUnfinishedMessage(builder.buildPartial());
			}
			// Uses buildPartial rather than build, so a message with uninitialized extensions is
			// still returned.
			return builder.buildPartial();
		}
	};

	@Override
	public com.google.protobuf.Parser<io.obdavia.DoubleRules> getParserForType() {
		return parser;
	}

	@Override
	public io.obdavia.DoubleRules getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public FieldAccessorTable internalGetFieldAccessorTable() {
		return DescriptorHolder.fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						io.obdavia.DoubleRules.class,
						Builder.class);
	}

	/**
	 * Message presence mask: 0x1 equalTo, 0x2 ignoreNaN; lists have no bit.
	 */
	public int bitField0;
	public double equalTo_;

	public boolean hasEqualTo() {
		return ((bitField0 & 0x00000001) != 0);
	}

	public double getEqualTo() {
		return equalTo_;
	}

	/**
	 * Returns the stored value only when the inclusive member is set, so 0 comes back both for an
	 * unset pair and for a pair holding the strict member.
	 */
	public double getLessThanEqual() {
		if (lessThanCase == 3) {
			return (Double) lessThanValue;
		}
		return 0D;
	}

	public double getLessThan() {
		if (lessThanCase == 2) {
			return (Double) lessThanValue;
		}
		return 0D;
	}

	public double getGreaterThanEqual() {
		if (greaterThanCase == 5) {
			return (Double) greaterThanValue;
		}
		return 0D;
	}

	public double getGreaterThan() {
		if (greaterThanCase == 4) {
			return (Double) greaterThanValue;
		}
		return 0D;
	}

	public com.google.protobuf.Internal.DoubleList
			inValues_ = emptyDoubleList();
	/**
	 * Returns the field itself; this method makes no copy.
	 */
	public java.util.List<Double>
			getInValuesList() {
		return inValues_;
	}
	public int getInValuesCount() {
		return inValues_.size();
	}

	public com.google.protobuf.Internal.DoubleList
			listValues_ = emptyDoubleList();
	public java.util.List<Double>
			getListValuesList() {
		return listValues_;
	}
	public int getListValuesCount() {
		return listValues_.size();
	}

	public com.google.protobuf.Internal.DoubleList
			notInValues_ = emptyDoubleList();
	public java.util.List<Double>
			getNotInValuesList() {
		return notInValues_;
	}
	public int getNotInValuesCount() {
		return notInValues_.size();
	}

	public boolean ignoreNaN_;

	public boolean hasIgnoreNaN() {
		return ((bitField0 & 0x00000002) != 0);
	}

	public boolean getIgnoreNaN() {
		return ignoreNaN_;
	}

	/**
	 * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true.
	 */
	public byte memoizedIsInitialized = -1;

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		if (!extensionsAreInitialized()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	/**
	 * Writes in field-number order: each set scalar, the set member of each pair, and lists
	 * unpacked with one tag per element. Extensions follow, then unknown fields. The byte count
	 * must agree with getSerializedSize.
	 */
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
		com.google.protobuf.GeneratedMessage.ExtendableMessage<io.obdavia.DoubleRules>.ExtensionSerializer extensionWriter = newExtensionSerializer();
		if (((bitField0 & 0x00000001) != 0)) {
			output.writeDouble(1, equalTo_);
		}
		if (lessThanCase == 2) {
			output.writeDouble(2, (Double) lessThanValue);
		}
		if (lessThanCase == 3) {
			output.writeDouble(3, (Double) lessThanValue);
		}
		if (greaterThanCase == 4) {
			output.writeDouble(4, (Double) greaterThanValue);
		}
		if (greaterThanCase == 5) {
			output.writeDouble(5, (Double) greaterThanValue);
		}
		for (int i = 0; i < inValues_.size(); i++) {
			output.writeDouble(6, inValues_.getDouble(i));
		}
		for (int i = 0; i < notInValues_.size(); i++) {
			output.writeDouble(7, notInValues_.getDouble(i));
		}
		if (((bitField0 & 0x00000002) != 0)) {
			output.writeBool(8, ignoreNaN_);
		}
		for (int i = 0; i < listValues_.size(); i++) {
			output.writeDouble(9, listValues_.getDouble(i));
		}
		// 536870912 is 2^29, one above the largest allowed field number, so every extension is
		// written here.
		extensionWriter.writeUntil(536870912, output);
		getUnknownFields().writeTo(output);
	}

	/**
	 * Sums the same fields writeTo emits and caches the total in memoizedSize, where -1 means not
	 * yet computed.
	 */
	@Override
	public int getSerializedSize() {
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		if (((bitField0 & 0x00000001) != 0)) {
			size += com.google.protobuf.CodedOutputStream
					.computeDoubleSize(1, equalTo_);
		}
		if (lessThanCase == 2) {
			size += com.google.protobuf.CodedOutputStream
					.computeDoubleSize(2, (Double) lessThanValue);
		}
		if (lessThanCase == 3) {
			size += com.google.protobuf.CodedOutputStream
					.computeDoubleSize(3, (Double) lessThanValue);
		}
		if (greaterThanCase == 4) {
			size += com.google.protobuf.CodedOutputStream
					.computeDoubleSize(4, (Double) greaterThanValue);
		}
		if (greaterThanCase == 5) {
			size += com.google.protobuf.CodedOutputStream
					.computeDoubleSize(5, (double)
							greaterThanValue);
		}
		{
			int dataSize = 0;
			// Each unpacked double costs 8 data bytes plus a 1-byte tag, since field numbers below
			// 16 fit in one tag byte; e.g. three values take 27 bytes.
			dataSize = 8 * getInValuesList().size();
			size += dataSize;
			size += 1 * getInValuesList().size();
		}
		{
			int dataSize = 0;
			dataSize = 8 * getNotInValuesList().size();
			size += dataSize;
			size += 1 * getNotInValuesList().size();
		}
		if (((bitField0 & 0x00000002) != 0)) {
			size += com.google.protobuf.CodedOutputStream
					.computeBoolSize(8, ignoreNaN_);
		}
		{
			int dataSize = 0;
			dataSize = 8 * getListValuesList().size();
			size += dataSize;
			size += 1 * getListValuesList().size();
		}
		size += extensionsSerializedSize();
		size += getUnknownFields().getSerializedSize();
		memoizedSize = size;
		return size;
	}

	/**
	 * Doubles are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ; presence
	 * flags must match before values are compared.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof io.obdavia.DoubleRules)) {
			// Any other type is left to the superclass comparison.
			return super.equals(obj);
		}
		io.obdavia.DoubleRules other = (io.obdavia.DoubleRules) obj;

		if (hasEqualTo() != other.hasEqualTo()) return false;
		if (hasEqualTo()) {
			if (java.lang.Double.doubleToLongBits(getEqualTo())
					!= java.lang.Double.doubleToLongBits(
					other.getEqualTo()))
				return false;
		}
		if (!getInValuesList()
				.equals(other.getInValuesList())) return false;
		if (!getNotInValuesList()
				.equals(other.getNotInValuesList())) return false;
		if (hasIgnoreNaN() != other.hasIgnoreNaN()) return false;
		if (hasIgnoreNaN()) {
			if (getIgnoreNaN()
					!= other.getIgnoreNaN()) return false;
		}
		if (!getListValuesList()
				.equals(other.getListValuesList())) return false;
		// The pair's case must match first; then only the member both sides hold is compared, and
		// two unset pairs match.
		if (!getLessThanCase().equals(other.getLessThanCase())) {
			return false;
		}
		switch (lessThanCase) {
			case 3:
				if (java.lang.Double.doubleToLongBits(getLessThanEqual())
						!= java.lang.Double.doubleToLongBits(
						other.getLessThanEqual()))
					return false;
				break;
			case 2:
				if (java.lang.Double.doubleToLongBits(getLessThan())
						!= java.lang.Double.doubleToLongBits(
						other.getLessThan()))
					return false;
				break;
			case 0:
			default:
		}
		if (!getGreaterThanCase().equals(other.getGreaterThanCase())) {
			return false;
		}
		switch (greaterThanCase) {
			case 5:
				if (java.lang.Double.doubleToLongBits(getGreaterThanEqual())
						!= java.lang.Double.doubleToLongBits(
						other.getGreaterThanEqual()))
					return false;
				break;
			case 4:
				if (java.lang.Double.doubleToLongBits(getGreaterThan())
						!= java.lang.Double.doubleToLongBits(
						other.getGreaterThan()))
					return false;
				break;
			case 0:
			default:
		}
		// Unknown and extension fields must also match.
		if (!getUnknownFields().equals(other.getUnknownFields())) return false;
		if (!getExtensionFields().equals(other.getExtensionFields()))
			return false;
		return true;
	}

	/**
	 * Cached in memoizedHashCode, with 0 meaning not computed, so a hash that works out to 0 is
	 * recomputed on every call. Each present field mixes in its field number and value, covering
	 * the fields equals compares, so equal messages hash equally.
	 */
	@Override
	public int hashCode() {
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		int hash = 41;
		hash = (19 * hash) + getDescriptor().hashCode();
		if (hasEqualTo()) {
			hash = (37 * hash) + 1;
			hash = (53 * hash) + Internal.hashLong(
					java.lang.Double.doubleToLongBits(
							getEqualTo()));
		}
		// Empty lists are skipped, which agrees with equals since any two empty lists are equal.
		if (getInValuesCount() > 0) {
			hash = (37 * hash) + 6;
			hash = (53 * hash) + getInValuesList().hashCode();
		}
		if (getNotInValuesCount() > 0) {
			hash = (37 * hash) + 7;
			hash = (53 * hash) + getNotInValuesList().hashCode();
		}
		if (hasIgnoreNaN()) {
			hash = (37 * hash) + 8;
			hash = (53 * hash) + Internal.hashBoolean(
					getIgnoreNaN());
		}
		if (getListValuesCount() > 0) {
			hash = (37 * hash) + 9;
			hash = (53 * hash) + getListValuesList().hashCode();
		}
		switch (lessThanCase) {
			case 3:
				hash = (37 * hash) + 3;
				hash = (53 * hash) + Internal.hashLong(
						java.lang.Double.doubleToLongBits(
								getLessThanEqual()));
				break;
			case 2:
				hash = (37 * hash) + 2;
				hash = (53 * hash) + Internal.hashLong(
						java.lang.Double.doubleToLongBits(
								getLessThan()));
				break;
			case 0:
			default:
		}
		switch (greaterThanCase) {
			case 5:
				hash = (37 * hash) + 5;
				hash = (53 * hash) + Internal.hashLong(
						java.lang.Double.doubleToLongBits(
								getGreaterThanEqual()));
				break;
			case 4:
				hash = (37 * hash) + 4;
				hash = (53 * hash) + Internal.hashLong(
						java.lang.Double.doubleToLongBits(
								getGreaterThan()));
				break;
			case 0:
			default:
		}
		hash = hashFields(hash, getExtensionFields());
		hash = (29 * hash) + getUnknownFields().hashCode();
		memoizedHashCode = hash;
		return hash;
	}

	@Override
	public Builder newBuilderForType() { return newBuilder(); }

	/**
	 * Starting from the default instance yields an empty new Builder.
	 */
	public static Builder newBuilder() {
		return defaultInstance.toBuilder();
	}

	/**
	 * An empty builder merged with the prototype, so its set fields and non-empty lists are copied
	 * in.
	 */
	public static Builder newBuilder(io.obdavia.DoubleRules prototype) {
		return defaultInstance.toBuilder().mergeRules(prototype);
	}

	/**
	 * The default instance needs no merge; any other instance goes into a new builder through
	 * mergeRules, whose lists stay shared and frozen until the builder edits them.
	 */
	@Override
	public Builder toBuilder() {
		return this == defaultInstance
				? new Builder() : new Builder().mergeRules(this);
	}

	@Override
	public Builder newBuilderForType(
			BuilderParent parent) {
		Builder builder = new Builder(parent);
		return builder;
	}

	public static final DoubleRules defaultInstance;

	// Oneof "less than": 2 = lt, 3 = lte, 0 = not set
	public int lessThanCase = 0;

	public Object lessThanValue;

	/**
	 * Maps lessThanCase through forNumber; any number other than 0, 2 or 3 gives null.
	 */
	@SuppressWarnings("Immutable")
	public LessThanType getLessThanCase() {
		return LessThanType.forNumber(lessThanCase);
	}

	// Oneof "greater than": 4 = gt, 5 = gte, 0 = not set
	public int greaterThanCase = 0;

	public Object greaterThanValue;

	@SuppressWarnings("Immutable")
	public GreaterThanType getGreaterThanCase() {
		return GreaterThanType.forNumber(greaterThanCase);
	}

	/**
	 * Names the less-than case numbers; each member's number equals its wire field number.
	 */
	public enum LessThanType implements com.google.protobuf.Internal.EnumLite,
			com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
		LT(2),
		LTE(3),
		LESSTHAN_NOT_SET(0);
		private final int value;

		private LessThanType(int value) {
			this.value = value;
		}

		/**
		 * @param value The number of the enum to look for.
		 * @return The enum associated with the given number.
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static LessThanType valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Maps a case number to its constant, returning null for any number outside the three
		 * listed.
		 */
		public static LessThanType forNumber(int value) {
			switch (value) {
				case 2: return LT;
				case 3: return LTE;
				case 0: return LESSTHAN_NOT_SET;
				default: return null;
			}
		}

		public int getNumber() {
			return this.value;
		}
	}

	/**
	 * Same role for greaterThanCase, with 4 and 5 naming the two members.
	 */
	public enum GreaterThanType implements com.google.protobuf.Internal.EnumLite,
			com.google.protobuf.AbstractMessageLite.InternalOneOfEnum {
		GT(4),
		GTE(5),
		GREATERTHAN_NOT_SET(0);
		private final int value;

		private GreaterThanType(int value) {
			this.value = value;
		}

		/**
		 * @param value The number of the enum to look for.
		 * @return The enum associated with the given number.
		 * @deprecated Use {@link #forNumber(int)} instead.
		 */
		@Deprecated
		public static GreaterThanType valueOf(int value) {
			return forNumber(value);
		}

		/**
		 * Returns null for numbers other than 4, 5 and 0.
		 */
		public static GreaterThanType forNumber(int value) {
			switch (value) {
				case 4: return GT;
				case 5: return GTE;
				case 0: return GREATERTHAN_NOT_SET;
				default: return null;
			}
		}

		public int getNumber() {
			return this.value;
		}
	}
}
