/*
 * Maps a type to a name and resolves it with UUID support off, polymorphic syntax on and a null
 * target.
 */
package io.obdavia

public object TypeSupportChecker {
  public fun isSupported(type: KotlinTypeBase): Boolean {
    val matchingOptions = OptionsFactory.createOptions(
      supportKotlinUuid = false,
      supportGeneratedPolymorphicSyntax = true,
    )
    val typeName = TypeMapper.mapType(type)

    return TypeResolver.resolve(matchingOptions, typeName, (null as TypeTargets.Group.Holder?)?.type)
  }
}
