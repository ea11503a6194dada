/*
 * Decides whether two types are structurally equal through a type system context. Argument
 * comparison unwraps each side: two simple types go to the full check, while flexible types must
 * match on both lower and upper bounds. The full check in turn recurses into each non-star
 * argument, so nested generics are compared to any depth.
 */
package io.obdavia

object TypeEquality2 {
    fun areTypesEqual(context: TypeSystemContext, first: DeviceMessageSink, second: DeviceMessageSink): Boolean {
        // Shape checks come first: argument count, nullable marking, definitely-not-null status
        // and constructor. Any mismatch returns false without touching the arguments.
        if (context.argumentsCount(first) == context.argumentsCount(second) &&
            context.isMarkedNullable(first) == context.isMarkedNullable(second) &&
            (context.asDefinitelyNotNullType(first) == null) == (context.asDefinitelyNotNullType(second) == null) &&
            context.areEqualTypeConstructors(context.typeConstructor(first), context.typeConstructor(second))
        ) {
            if (context.identicalArguments(first, second)) return true

            val size = context.argumentsCount(first)
            for (i in 0 until size) {
                val argument1 = context.getArgument(first, i)
                val argument2 = context.getArgument(second, i)
                // A star and a non-star in the same slot make the types unequal, while two stars
                // match without comparing variance or type.
                if (context.isStarProjection(argument1) != context.isStarProjection(argument2)) return false
                if (!context.isStarProjection(argument1)) {
                    if (context.getVariance(argument1) != context.getVariance(argument2)) return false
                    if (!areEqualArguments(context, context.getType(argument1), context.getType(argument2))) return false
                }
            }
            return true
        }
        return false
    }

    fun equalTypes(context: TypeSystemContext, a: InlineList, b: InlineList): Boolean =
        areEqualArguments(context, a, b)

    fun areEqualArguments(context: TypeSystemContext, first: InlineList, second: InlineList): Boolean {
        if (first === second) return true

        val singleType1 = context.asSimpleType(first)
        val singleType2 = context.asSimpleType(second)
        if (singleType1 != null && singleType2 != null) {
            return areTypesEqual(context, singleType1, singleType2)
        }

        // Unless both sides are simple, both must be flexible, and a null from either cast gives
        // false.
        val flexibleType1 = context.asFlexibleType(first) ?: return false
        val flexibleType2 = context.asFlexibleType(second) ?: return false
        return areTypesEqual(context, context.lowerBound(flexibleType1), context.lowerBound(flexibleType2)) &&
            areTypesEqual(context, context.upperBound(flexibleType1), context.upperBound(flexibleType2))
    }
}
