/*
 * Wraps Java elements as source elements that report no containing file.
 */
package io.obdavia

internal object JavaSourceFactory : Converter2 {

    /**
     * Input must be a JavaFixedField; any other JavaElement makes the cast throw
     * ClassCastException.
     */
    override fun convert(javaElement: JavaElement): SourceElement = JavaSourceElement(javaElement as JavaFixedField)

    class JavaSourceElement(override val javaElement: JavaFixedField)
        : SourceElement {

        override val containingFile: SourceFile
            get() = SourceFile.NO_SOURCE_FILE

        override fun toString() = JavaSourceElement::class.java.name + ": " + javaElement
    }
}
