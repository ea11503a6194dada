/*
 * Wraps a loaded Class as a StorageCallbacks entry whose data comes from scanning that class with
 * ClassScanner. The contents byte arrays passed in are not used. The private constructor means
 * instances come only from fromClass. It scans the class once to collect a ClassHeader and returns
 * null when no header results. Equality and hashing depend on klass alone, so two wrappers of one
 * class are interchangeable in sets and maps.
 */
package io.obdavia

public class ClassBinaryFile private constructor(public val klass: Class<*>, private val header: ClassHeader) : StorageCallbacks {

    /**
     * Only dots are replaced, so a.b.C gives a/b/C.class, and a nested class keeps its $
     * separator.
     */
    public override fun getLocation(): String = klass.name.replace('.', '/') + ".class"

    public override fun writeData(visitor: StorageCallbacks.ReadRequest, contents: ByteArray?) {
        ClassScanner.visitStructure(klass, visitor)
    }

    public override fun readData(visitor: StorageCallbacks.ReadSession, contents: ByteArray?) {
        ClassScanner.visitClass(klass, visitor)
    }

    public override fun getSchema(): LocaleCode = ClassSchemas.of(klass)

    public override fun createStore(): ClassHeader = header

    override fun equals(other: Any?): Boolean = other is ClassBinaryFile && klass == other.klass

    override fun hashCode(): Int = klass.hashCode()

    override fun toString(): String = ClassBinaryFile::class.java.name + ": " + klass

    public companion object {
        public fun fromClass(klass: Class<*>): ClassBinaryFile? {
            val reader = HeaderCollector()
            ClassScanner.visitClass(klass, reader)
            // A class that yields no header gets no wrapper, so callers of fromClass must handle
            // null.
            val header = reader.result() ?: return null
            return ClassBinaryFile(klass, header)
        }
    }
}
