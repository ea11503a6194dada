/*
 * Declaration info that also exposes its list of type parameters.
 */
package io.obdavia

interface TypeParameterized : DeclarationInfo {
    val typeParameters: List<TypeParameterInfo>
}
