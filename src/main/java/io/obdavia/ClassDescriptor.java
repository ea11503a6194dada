/*
 * Describes a class to code that inspects it. It extends Descriptor and ItemListContainer,
 * narrowing getItems to type parameters and fixing the return types of getReturnType, getModality,
 * getVisibility and getSourceElement. The other methods expose related descriptors, constructors,
 * types and boolean flags; getDefaultTypeWithArguments additionally takes a TypeSubstitutor.
 */
package io.obdavia;

import java.util.Collection;
import java.util.List;

public interface ClassDescriptor extends Descriptor, ItemListContainer
{
	ClassDescriptor getOriginal();

	Collection<ClassDescriptor> getSubclasses();

	Collection<StepperNode> getConstructors();

	StepperNode getDefaultConstructor();

	MutableStateValue getCompanionObjectType();

	@Override
	List<TypeParameter> getItems();

	KotlinType getDefaultType();

	KotlinType getDefaultTypeWithArguments(TypeSubstitutor typeSubstitutor);

	ClassKind getKind();

	@Override
	Credentials getReturnType();

	@Override
	AnnotationContext getModality();

	@Override
	DescriptorVisibility getVisibility();

	boolean isData();

	boolean isValue();

	List<MutableStateValue> getValueParameters();

	boolean isActual();

	boolean isExpect();

	@Override
	SourceElement getSourceElement();

	KotlinType getSuperType();

	ChoiceResult<Credentials> getStaticScopeMembers();

	KotlinType getThisAsType();

	boolean isSealed();

	ClassDescriptor getBaseDescriptor();
}
