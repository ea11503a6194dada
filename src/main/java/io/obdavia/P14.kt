/*
 * Builds a chain of outer-class type nodes by slicing a type's argument list across a classifier
 * and its successive containers. Also collects the type parameters a classifier sees, including
 * those of enclosing declarations.
 */
package io.obdavia

fun getOuterType(type: Item): OuterClassType? =
    buildOuterType(type, type.typeConstructor().declaration() as? ItemListContainer, 0)

fun buildOuterType(
    type: Item,
    classifier: ItemListContainer?,
    startIndex: Int
): OuterClassType? {
    if (classifier == null || ErrorChecks.isError(classifier)) return null

    // Arguments from startIndex up to capacity belong to this classifier. For example, with 3
    // arguments and 1 declared here, this level takes [0,1) and recurses from 1; there, 2 declared
    // outer parameters give a capacity of 3.
    val capacity = startIndex + classifier.declaredTypeParameters.size

    // The last level takes every remaining argument, and it reports a count mismatch without
    // stopping.
    if (!classifier.hasItems) {
        if (capacity != type.arguments().size) {
            ClassErrors.report(classifier)
        }
        return OuterClassType(classifier, type.arguments().subList(startIndex, type.arguments().size), null)
    }

    val arguments: List<TypeArgument> = type.arguments().subList(startIndex, capacity)
    val unfreeze = classifier.unfreeze() as? ItemListContainer
    return OuterClassType(classifier, arguments, buildOuterType(type, unfreeze, capacity))
}

fun createTypeParameterRef(
    typeParameter: TypeParam,
    container: AnnotationContext,
    index: Int,
): TypeParamRef =
    TypeParamRef(typeParameter, container, index)

fun getAllTypeParameters(classifier: ItemListContainer): List<TypeParam> {
    val declared = classifier.declaredTypeParameters

    if (!classifier.hasItems && classifier.unfreeze() !is Extractor) {
        return declared
    }

    // Parent parameters are gathered while the parents are Extractor, skipping type aliases. They
    // are then joined with the first ClassDescriptor parent's configuration parameters and
    // appended after the declared ones.
    val inherited = DescriptorUtils.parents(classifier)
        .takeWhile { it is Extractor }
        .filter { it !is TypeAliasDescriptor }
        .flatMap { (it as Extractor).typeParameters.asSequence() }
        .toList()

    val outerParameters = DescriptorUtils.parents(classifier)
        .firstOrNull { it is ClassDescriptor }
        ?.let { (it as ClassDescriptor).configuration?.getParameters() }
        ?: emptyList()

    if (inherited.isEmpty() && outerParameters.isEmpty()) {
        return classifier.declaredTypeParameters
    }

    val inheritedSet = inherited + outerParameters
    val inheritedList = inheritedSet.map { createTypeParameterRef(it, classifier, declared.size) }

    return declared + inheritedList
}
