/*
 * Declares a storage callback contract made of a location, a schema code, and nested request,
 * session, reader and writer interfaces. Byte arrays enter through writeData with a ReadRequest or
 * through readData with a ReadSession.
 */
package io.obdavia

interface StorageCallbacks {

    val location: String
    fun getSchema(): LocaleCode

    interface ReadRequest {
        /**
         * prepareWrite yields a plain ReadSession, while prepareRead yields ReadSessionExt, which
         * adds an indexed begin.
         */
        fun prepareWrite(type: DeviceType, key: String, value: Any): ReadSession

        fun prepareRead(type: DeviceType, key: String): ReadSessionExt
    }

    interface ReadSessionExt : ReadSession {
        fun beginReadAt(index: Int, code: LocaleCode, source: SourceElement): ConnectionWriter?
    }

    interface ReadSession {
        /**
         * The begin methods may return no writer, so callers must handle null.
         */
        fun beginRead(code: LocaleCode, source: SourceElement): ConnectionWriter?
        fun finish()
    }

    interface ChunkReader {
        fun close()
        fun readChunk(code: LocaleCode, type: DeviceType)
        fun readRecord(record: Record)
        fun readValue(value: Any)
        fun openWriter(code: LocaleCode): ConnectionWriter?
    }

    interface ConnectionWriter {
        /**
         * Opening a channel returns another nullable ConnectionWriter, so writers can nest.
         */
        fun openChannel(type: DeviceType, code: LocaleCode): ConnectionWriter?
        fun openReader(type: DeviceType): ChunkReader?
        fun writeRecord(type: DeviceType, record: Record?)
        fun writeValue(type: DeviceType, value: Any?)
        fun writeRange(type: DeviceType, code: LocaleCode?, otherType: DeviceType)
        fun flush()
    }

    fun writeData(request: ReadRequest, data: ByteArray)
    fun readData(session: ReadSession, data: ByteArray)

    fun createStore(): Schema
}
