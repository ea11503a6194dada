package io.obdavia

/**
 * A key for accessibility properties used in the semantics tree.
 *
 * @param name The name useful for debugging
 * @param mergePolicy determines how property values are merged when there are both ancestor and
 * descendants in the semantics tree marking the same property. By default the ancestor's value
 * is kept unless it is null.
 */
@Suppress("PropertyKeyName")
class SemanticsPropertyKey<T>(
    val name: String,
    mergePolicy: (parentValue: T, childValue: T) -> T = { parentValue, childValue ->
        parentValue ?: childValue
    }
) {
    // Because the setter is private, these constructors are the only way to set
    // isImportantForAccessibility. The primary constructor leaves it false.
    constructor(name: String, isImportantForAccessibility: Boolean) : this(name) {
        this.isImportantForAccessibility = isImportantForAccessibility
    }

    constructor(
        name: String,
        isImportantForAccessibility: Boolean,
        mergePolicy: (parentValue: T, childValue: T) -> T
    ) : this(name, mergePolicy) {
        this.isImportantForAccessibility = isImportantForAccessibility
    }

    /**
     * Whether the property with this key is important for accessibility.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var isImportantForAccessibility: Boolean = false
        private set

    private val mergePolicy: (parentValue: T, childValue: T) -> T = mergePolicy

    fun merge(parentValue: T, childValue: T): T {
        return mergePolicy(parentValue, childValue)
    }

    // Lets the key act as a delegated property, so an assignment stores value in thisRef under
    // this key.
    operator fun setValue(thisRef: PreferenceWriter, property: ResourceHolderSource<*>, value: T) =
        thisRef.put(this, value)

    override fun toString(): String {
        return "AccessibilityKey: $name"
    }
}
