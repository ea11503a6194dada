package io.obdavia

/**
 * The private constructor means only the three nested classes can extend this type.
 */
abstract class JvmType private constructor() {
    /**
     * Wraps one primitive sort. Instances are compared by identity, since equals is not
     * overridden.
     */
    class PrimitiveType(private val sort: JvmPrimitiveType) : JvmType() {
        /**
         * Returns the Java primitive type of this primitive JVM type.
         *
         * @return the Java primitive type of this primitive JVM type.
         */
        fun getSort(): JvmPrimitiveType {
            return sort
        }
    }

    /**
     * Holds the class's internal name exactly as given. It is not checked or converted.
     */
    class ObjectType(private val internalName: String) : JvmType() {
        /**
         * Return the internal name of the object.
         *
         * @return the internal name of the object.
         */
        fun getInternalName(): String {
            return internalName
        }
    }

    /**
     * The element type may itself be an ArrayType, so each extra array dimension adds another
     * level of nesting.
     */
    class ArrayType(private val elementType: JvmType) : JvmType() {
        /**
         * Return the element JVM type of this array JVM type.
         *
         * @return the element JVM type of this array JVM type.
         */
        fun getElementType(): JvmType {
            return elementType
        }
    }

    /**
     * One shared instance per primitive sort. Every getter below always returns that same
     * instance. A PrimitiveType built directly with its public constructor is a different object.
     */
    companion object {
        /** The `boolean` JVM type. */
        private val BOOLEAN_TYPE = PrimitiveType(JvmPrimitiveType.BOOLEAN)

        /** The `char` JVM type. */
        private val CHAR_TYPE = PrimitiveType(JvmPrimitiveType.CHAR)

        /** The `byte` JVM type. */
        private val BYTE_TYPE = PrimitiveType(JvmPrimitiveType.BYTE)

        /** The `short` JVM type. */
        private val SHORT_TYPE = PrimitiveType(JvmPrimitiveType.SHORT)

        /** The `int` JVM type. */
        private val INT_TYPE = PrimitiveType(JvmPrimitiveType.INT)

        /** The `float` JVM type. */
        private val FLOAT_TYPE = PrimitiveType(JvmPrimitiveType.FLOAT)

        /** The `long` JVM type. */
        private val LONG_TYPE = PrimitiveType(JvmPrimitiveType.LONG)

        /** The `double` JVM type. */
        private val DOUBLE_TYPE = PrimitiveType(JvmPrimitiveType.DOUBLE)

        /**
         * Returns the `boolean` primitive JVM type.
         *
         * @return the Java `boolean` primitive JVM type.
         */
        fun getBooleanType(): PrimitiveType {
            return BOOLEAN_TYPE
        }

        /**
         * Returns the `char` primitive JVM type.
         *
         * @return the Java `char` primitive JVM type.
         */
        fun getCharType(): PrimitiveType {
            return CHAR_TYPE
        }

        /**
         * Returns the `byte` primitive JVM type.
         *
         * @return the Java `byte` primitive JVM type.
         */
        fun getByteType(): PrimitiveType {
            return BYTE_TYPE
        }

        /**
         * Returns the `short` primitive JVM type.
         *
         * @return the Java `short` primitive JVM type.
         */
        fun getShortType(): PrimitiveType {
            return SHORT_TYPE
        }

        /**
         * Returns the `int` primitive JVM type.
         *
         * @return the Java `int` primitive JVM type.
         */
        fun getIntType(): PrimitiveType {
            return INT_TYPE
        }

        /**
         * Returns the `float` primitive JVM type.
         *
         * @return the Java `float` primitive JVM type.
         */
        fun getFloatType(): PrimitiveType {
            return FLOAT_TYPE
        }

        /**
         * Returns the `long` primitive JVM type.
         *
         * @return the Java `long` primitive JVM type.
         */
        fun getLongType(): PrimitiveType {
            return LONG_TYPE
        }

        /**
         * Returns the `double` primitive JVM type.
         *
         * @return the Java `double` primitive JVM type.
         */
        fun getDoubleType(): PrimitiveType {
            return DOUBLE_TYPE
        }
    }

    override fun toString(): String {
        // The text form is produced by JvmTypeFactory, not by this class.
        return JvmTypeFactory.toString(this)
    }
}
