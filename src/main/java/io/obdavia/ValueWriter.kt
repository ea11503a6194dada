package io.obdavia

object ValueWriter {
    /**
     * Encodes the given value with [serializer] through a streaming encoder
     * that writes to [writer].
     *
     * @param [data] value to encode and write.
     */
    @JvmStatic
    public fun <T> writeValue(target: JsonFormat, writer: TextWriter, serializer: ValueSerializer<in T>, data: T) {
        // A fresh encoder with one empty slot per EncodingMode is created for each call, so no
        // state carries over between writes.
        StreamingEncoder(writer, target, EncodingMode.OBJ, arrayOfNulls<ElementEncoder>(EncodingMode.values().size)).write(serializer, data)
    }
}
