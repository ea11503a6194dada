package io.obdavia

/**
 * A list of [AnnotationEntry] items.
 */
interface AnnotationList : Iterable<AnnotationEntry> {

  /**
   * Convenience method to find if the list contains a specific annotation [fqName].
   */
  fun hasAnnotation(fqName: FqName): Boolean =
    findAnnotation(fqName) != null

  /**
   * Convenience method to find an annotation [fqName].
   *
   * @param fqName the qualified name of the annotation such as `kotlin.Deprecated`.
   */
  fun findAnnotation(fqName: FqName): AnnotationEntry? =
    find { it.fqName == fqName }

  /**
   * Return true if there are no items in this list.
   */
  fun isEmpty(): Boolean

  companion object {

    /** An empty annotation list. */
    private val EMPTY: AnnotationList = object : AnnotationList {
      // Overridden to skip iteration; the empty list always answers null.
      override fun findAnnotation(fqName: FqName): AnnotationEntry? =
        null

      override fun isEmpty(): Boolean =
        true

      override fun iterator(): Iterator<AnnotationEntry> =
        emptyList<AnnotationEntry>().iterator()

      override fun toString(): String =
        "EMPTY"
    }

    /**
     * Returns an annotation list for the specified [annotations], or the empty list when there are none.
     */
    fun of(annotations: List<AnnotationEntry>): AnnotationList = when {
      // Empty input always yields the shared EMPTY instance, so no new list is allocated.
      annotations.isEmpty() -> EMPTY
      else -> AnnotationListImpl(annotations)
    }

    /** Returns an empty annotation list. */
    fun empty(): AnnotationList =
      EMPTY
  }
}
