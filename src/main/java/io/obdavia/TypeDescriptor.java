/*
 * Describes a type by its origin, type parameters, visibility and nullability, and returns a
 * descriptor for given type arguments.
 */
package io.obdavia;

import java.util.List;

public interface TypeDescriptor extends TypeParameterOwner {
    ItemListContainer getOrigin();

    @Override
    List<TypeParameter> getTypeParameters();

    VisibilityInfo getVisibility();

    boolean isNullable();

    TypeDescriptor withArguments(TypeArgumentMap arguments);

    @Override // io.obdavia.TypeParameterOwner
    Item getItem();
}
